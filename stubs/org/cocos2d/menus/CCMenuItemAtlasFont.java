// Stand-in for the cocos2d-android engine: a menu item showing a CCLabelAtlas.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;

public class CCMenuItemAtlasFont extends CCMenuItem {
	private final CCLabelAtlas label;

	protected CCMenuItemAtlasFont(CCLabelAtlas label, CCNode target, String selector) {
		super(target, selector);
		// The label is never added as a child or drawn, unlike cocos2d.
		this.label = label;
		setContentSize(label.getContentSize());
	}

	public static CCMenuItemAtlasFont item(String text, String charMapFile, int itemWidth, int itemHeight,
			char startChar, CCNode target, String selector) {
		return new CCMenuItemAtlasFont(CCLabelAtlas.label(text, charMapFile, itemWidth, itemHeight, startChar),
				target, selector);
	}
}
