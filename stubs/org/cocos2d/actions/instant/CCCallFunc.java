// Stand-in for the cocos2d-android engine: an instant action calling a public no-argument method by name.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.Selector;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	private final Selector selector;
	private boolean done;

	protected CCCallFunc(Object target, String selector) {
		super(0);
		this.selector = new Selector(target, selector);
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = false;
	}

	/** Takes no time: the first step makes the call. */
	@Override
	public void step(float dt) {
		// cocos2d makes this call as the action starts; this stub waits for the first step.
		if (!done) {
			done = true;
			selector.invoke();
		}
	}

	@Override
	public boolean isDone() {
		return done;
	}
}
