// Stand-in for the cocos2d-android engine: a node whose sprites share one texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private final CCTexture2D texture;

	protected CCSpriteSheet(CCTexture2D texture) {
		this.texture = texture;
	}

	/** The capacity is only a hint and is not used here. */
	public static CCSpriteSheet spriteSheet(String file, int capacity) {
		return new CCSpriteSheet(CCTextureCache.sharedTextureCache().addImage(file));
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
