// Stand-in for the cocos2d-android engine: timers and per-frame callbacks, ticked by CCDirector.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

public class CCScheduler {
	private static final CCScheduler shared = new CCScheduler();

	private static class Timer {
		Selector selector;
		float interval;
		boolean paused;
		float elapsed;
	}

	private static class Update {
		CCNode owner;
		UpdateCallback callback;
	}

	private final ArrayList<Timer> timers = new ArrayList<>();
	private final ArrayList<Update> updates = new ArrayList<>();

	public static CCScheduler sharedScheduler() {
		return shared;
	}

	/** Calls target.selector(float dt) every interval seconds; a paused timer does not run. */
	public void schedule(String selector, Object target, float interval, boolean paused) {
		Timer t = new Timer();
		t.selector = new Selector(target, selector, float.class);
		t.interval = interval;
		t.paused = paused;
		timers.add(t);
	}

	/** Removes every timer of the target. */
	public void unscheduleAllSelectors(Object target) {
		timers.removeIf(t -> t.selector.getTarget() == target);
	}

	public void scheduleUpdate(CCNode owner, UpdateCallback callback) {
		for (Update u : updates) {
			if (u.owner == owner && u.callback == callback)
				return;
		}
		Update u = new Update();
		u.owner = owner;
		u.callback = callback;
		updates.add(u);
	}

	/** Removes the owner's callback, or all of its callbacks when callback is null. */
	public void unscheduleUpdate(CCNode owner, UpdateCallback callback) {
		updates.removeIf(u -> u.owner == owner && (callback == null || u.callback == callback));
	}

	/** Drops every timer and callback (used when the director ends). */
	public void unscheduleAll() {
		timers.clear();
		updates.clear();
	}

	/**
	 * Runs the due timers, then the per-frame callbacks, over copies of the lists: a callback may
	 * add or remove others. Those of nodes that are not running wait.
	 */
	public void tick(float dt) {
		for (Timer t : new ArrayList<>(timers)) {
			Object target = t.selector.getTarget();
			if (!timers.contains(t) || t.paused || (target instanceof CCNode && !((CCNode) target).isRunning()))
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float elapsed = t.elapsed;
				t.elapsed = 0;
				t.selector.invoke(elapsed);
			}
		}
		for (Update u : new ArrayList<>(updates)) {
			if (updates.contains(u) && u.owner.isRunning())
				u.callback.update(dt);
		}
	}
}
