// Stand-in for the cocos2d-android engine: a node showing (a part of) a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCSpriteFrame displayFrame;

	/** A sprite of the whole image read from the app's assets. */
	public static CCSprite sprite(String file) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
		return new CCSprite(texture, CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	/** A sprite of a part of the sheet's texture; its size is the rect's. */
	public CCSprite(CCSpriteSheet sheet, CGRect rect) {
		this(sheet.getTexture(), rect);
	}

	/**
	 * No quad or texture coordinates are built and nothing is drawn; the engine's sprite sets up
	 * its vertices from the rect.
	 */
	protected CCSprite(CCTexture2D texture, CGRect rect) {
		setDisplayFrame(CCSpriteFrame.frame(texture, rect, CGPoint.make(0, 0)));
	}

	public CCTexture2D getTexture() {
		return displayFrame.getTexture();
	}

	/** Shows the frame; the content size becomes the frame's rect size. */
	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame = frame;
		CGRect rect = frame.getRect();
		setContentSize(CGSize.make(rect.size.width, rect.size.height));
	}

	public CCSpriteFrame getDisplayFrame() {
		return displayFrame;
	}
}
