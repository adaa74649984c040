// Stand-in for the cocos2d-android engine: the running actions, stepped by CCDirector.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
	private static final CCActionManager shared = new CCActionManager();

	private final ArrayList<CCAction> actions = new ArrayList<>();

	public static CCActionManager sharedManager() {
		return shared;
	}

	/** Starts the action on the target; it advances while the target is running. */
	public void addAction(CCAction action, CCNode target) {
		action.startWithTarget(target);
		actions.add(action);
	}

	public void removeAllActions(CCNode target) {
		for (CCAction a : new ArrayList<>(actions)) {
			if (a.getTarget() == target)
				remove(a);
		}
	}

	public void removeAllActions() {
		for (CCAction a : new ArrayList<>(actions))
			remove(a);
	}

	private void remove(CCAction action) {
		if (actions.remove(action))
			action.stop();
	}

	/** Steps each action over a copy of the list: a callback may stop actions or start new ones. */
	public void update(float dt) {
		for (CCAction a : new ArrayList<>(actions)) {
			CCNode target = a.getTarget();
			if (!actions.contains(a) || target == null || !target.isRunning())
				continue;
			a.step(dt);
			if (actions.contains(a) && a.isDone())
				remove(a);
		}
	}
}
