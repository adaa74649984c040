// Stand-in for the cocos2d-android engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private float elapsed; // seconds since the sequence started
	private float currentStart; // when the current action started

	protected CCSequence(CCFiniteTimeAction[] actions) {
		super(totalDuration(actions));
		this.actions = actions.clone();
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	private static float totalDuration(CCFiniteTimeAction[] actions) {
		float sum = 0;
		for (CCFiniteTimeAction a : actions)
			sum += a.getDuration();
		return sum;
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		elapsed = 0;
		currentStart = 0;
		if (actions.length > 0)
			actions[0].startWithTarget(node);
	}

	/**
	 * Steps the current action; when it is done the next one starts at once with the time left
	 * over from this step, so instant actions take no time. Stops early if a callback stopped this
	 * sequence.
	 */
	@Override
	public void step(float dt) {
		elapsed += dt;
		while (target != null && current < actions.length) {
			CCFiniteTimeAction action = actions[current];
			action.step(dt);
			if (target == null || !action.isDone())
				return;
			action.stop();
			currentStart += action.getDuration();
			dt = Math.max(0f, elapsed - currentStart);
			current++;
			if (current < actions.length)
				actions[current].startWithTarget(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public void stop() {
		if (target != null && current < actions.length)
			actions[current].stop();
		super.stop();
	}
}
