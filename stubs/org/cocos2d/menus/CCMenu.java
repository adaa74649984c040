// Stand-in for the cocos2d-android engine: a layer holding menu items (touches are not simulated).
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
	protected CCMenu(CCMenuItem... items) {
		for (CCMenuItem item : items)
			addChild(item);
	}

	/** The items become the menu's children, keeping their tags. */
	public static CCMenu menu(CCMenuItem... items) {
		// Unlike cocos2d, the menu is not moved to the window's centre.
		return new CCMenu(items);
	}
}
