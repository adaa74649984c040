// Stand-in for the cocos2d-android engine: text drawn from a char map image of fixed-size cells.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabelAtlas extends CCNode {
	private final int itemWidth;
	private final int itemHeight;
	private String string;

	protected CCLabelAtlas(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		CCTextureCache.sharedTextureCache().addImage(charMapFile);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		setString(text);
	}

	/** The char map image must exist in the assets; startChar is not needed as nothing is drawn. */
	public static CCLabelAtlas label(String text, String charMapFile, int itemWidth, int itemHeight, char startChar) {
		return new CCLabelAtlas(text, charMapFile, itemWidth, itemHeight, startChar);
	}

	public void setString(String text) {
		string = text;
		setContentSize(CGSize.make(text.length() * itemWidth, itemHeight));
	}

	public String getString() {
		return string;
	}

	/** The text length times the cell width. */
	public float getWidth() {
		return string.length() * itemWidth;
	}
}
