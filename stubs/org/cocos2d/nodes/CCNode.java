// Stand-in for the cocos2d-android engine: a node of the scene tree (draws nothing).
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
	public static final int INVALID_TAG = -1;

	protected CGPoint position_ = CGPoint.make(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	private float scale = 1f;
	private ccColor3B color = new ccColor3B(255, 255, 255);
	private int tag = INVALID_TAG;
	private int zOrder;
	private CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<>();
	private boolean isRunning;

	/** Adds with z 0, keeping the child's own tag. */
	public CCNode addChild(CCNode child) {
		return addChild(child, 0, child.tag);
	}

	/** Adds with the given z, keeping the child's own tag. */
	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	/** Children are kept sorted by z; a child added to a running node enters at once. */
	public CCNode addChild(CCNode child, int z, int tag) {
		if (child.parent != null)
			throw new IllegalStateException("child already has a parent");
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
		if (isRunning)
			child.onEnter();
		return this;
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children) {
			if (child.tag == tag)
				return child;
		}
		return null;
	}

	/** A copy, so it can be walked while callbacks change the tree. */
	public List<CCNode> getChildren() {
		return new ArrayList<>(children);
	}

	public CCNode getParent() {
		return parent;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || child.parent != this)
			return;
		children.remove(child);
		child.parent = null;
		if (child.isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<>(children))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
		else if (cleanup)
			cleanup();
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Only the running flag and the children are updated here; the engine's onEnter also resumes
	 * this node's scheduled callbacks and actions.
	 */
	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<>(children)) {
			if (child.parent == this && !child.isRunning)
				child.onEnter();
		}
	}

	/**
	 * Only the running flag and the children are updated here; the engine's onExit also pauses
	 * this node's scheduled callbacks and actions, so in this stub they keep going after exit
	 * until cleanup.
	 */
	public void onExit() {
		isRunning = false;
		for (CCNode child : new ArrayList<>(children)) {
			if (child.parent == this && child.isRunning)
				child.onExit();
		}
	}

	/** Stops this node's actions, timers and per-frame callbacks, and those of its children. */
	public void cleanup() {
		stopAllActions();
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
		CCScheduler.sharedScheduler().unscheduleUpdate(this, null);
		for (CCNode child : new ArrayList<>(children))
			child.cleanup();
	}

	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this);
		return action;
	}

	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(this);
	}

	/** Calls the callback every frame while this node is running. */
	public void schedule(UpdateCallback callback) {
		CCScheduler.sharedScheduler().scheduleUpdate(this, callback);
	}

	public void unschedule(UpdateCallback callback) {
		if (callback != null)
			CCScheduler.sharedScheduler().unscheduleUpdate(this, callback);
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.make(x, y);
	}

	public void setPosition(CGPoint position) {
		setPosition(position.x, position.y);
	}

	/** Returns a copy: changing it does not move the node. */
	public CGPoint getPosition() {
		return CGPoint.make(position_.x, position_.y);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	/** The unscaled size. */
	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	/** The scaled size, centred on the position. */
	public CGRect getBoundingBox() {
		float w = contentSize.width * scale;
		float h = contentSize.height * scale;
		return CGRect.make(position_.x - w / 2f, position_.y - h / 2f, w, h);
	}

	public void setColor(ccColor3B color) {
		this.color = new ccColor3B(color.r, color.g, color.b);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}
}
