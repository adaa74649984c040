// Stand-in for the cocos2d-android engine: shows an animation's frames on a sprite over a duration.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/**
 * Shows frame min(last, t × count), so 4 frames at t = 0.5 show frame 2; non-sprite targets and
 * empty animations are skipped, where cocos2d-android casts the target to CCSprite.
 */
public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame originalFrame;

	protected CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		super(duration);
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		originalFrame = node instanceof CCSprite ? ((CCSprite) node).getDisplayFrame() : null;
	}

	@Override
	public void update(float t) {
		List<CCSpriteFrame> frames = animation.frames();
		if (!(target instanceof CCSprite) || frames.isEmpty())
			return;
		int index = Math.min(frames.size() - 1, (int) (t * frames.size()));
		((CCSprite) target).setDisplayFrame(frames.get(index));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame && target instanceof CCSprite && originalFrame != null)
			((CCSprite) target).setDisplayFrame(originalFrame);
		super.stop();
	}
}
