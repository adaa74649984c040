// Stand-in for the cocos2d-android engine: a menu item shown by normal, selected and disabled images.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage;
	private final CCSprite selectedImage;
	private final CCSprite disabledImage;

	/** The item is sized by the normal image; disabled may be null. */
	public CCMenuItemImage(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String selector) {
		super(target, selector);
		normalImage = normal;
		selectedImage = selected;
		disabledImage = disabled;
		// The images are never added as children or swapped; cocos2d shows the selected or
		// disabled one as the item's state changes.
		setContentSize(normal.getContentSize());
	}

	public static CCMenuItemImage item(String normal, String selected, CCNode target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, CCNode target,
			String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), CCSprite.sprite(disabled),
				target, selector);
	}
}
