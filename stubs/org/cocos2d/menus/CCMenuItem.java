// Stand-in for the cocos2d-android engine: a menu entry that calls target.selector(sender).
package org.cocos2d.menus;

import org.cocos2d.actions.Selector;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Selector selector;
	private boolean isEnabled = true;
	private boolean isSelected;

	/** The target's public method selector(Object sender) is looked up here. */
	protected CCMenuItem(Object target, String selector) {
		this.selector = target != null && selector != null ? new Selector(target, selector, Object.class) : null;
	}

	/** What a tap does: calls the target's selector with this item, only while enabled. */
	public void activate() {
		if (isEnabled && selector != null)
			selector.invoke(this);
	}

	public void selected() {
		isSelected = true;
	}

	public void unselected() {
		isSelected = false;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}
}
