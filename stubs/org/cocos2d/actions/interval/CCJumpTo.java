// Stand-in for the cocos2d-android engine: moves a node to a point in hops.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCIntervalAction {
	private final CGPoint end;
	private final float height;
	private final int jumps;
	private CGPoint start;

	protected CCJumpTo(float duration, CGPoint position, float height, int jumps) {
		super(duration);
		this.end = CGPoint.make(position.x, position.y);
		this.height = height;
		this.jumps = jumps;
	}

	public static CCJumpTo action(float duration, CGPoint position, float height, int jumps) {
		return new CCJumpTo(duration, position, height, jumps);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		start = node.getPosition();
	}

	@Override
	public void update(float t) {
		if (target == null)
			return;
		if (t >= 1f) {
			target.setPosition(end);
			return;
		}
		// each hop is a parabola that peaks at height halfway through it
		float hop = (t * jumps) % 1f;
		float y = height * 4f * hop * (1f - hop);
		target.setPosition(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t + y);
	}
}
