// Stand-in for the cocos2d-android engine: something a node runs over time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	/** Resets the action's own state, so one action object can be run again and again. */
	public void startWithTarget(CCNode node) {
		target = node;
	}

	/** Called when the action ends or is stopped; the target is let go. */
	public void stop() {
		target = null;
	}

	public CCNode getTarget() {
		return target;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();
}
