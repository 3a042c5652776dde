/*
 * Java side of a native animation engine: the native methods open, play, pause and close
 * animations and queue user-and-gift orders. The plain Java methods relay begin and end events to
 * an optional DoAnimationStatus listener.
 */
package com.zalveren.miaolive.animation.cocos2dx.jni;

public class AnimationModule {

	/**
	 * Listener set through setDoAnimationStatus. It may stay null, and then begin and end events
	 * are dropped.
	 */
	DoAnimationStatus aStatus;
	public interface DoAnimationStatus{
		public void playStart();
		public void playEnd();
	}
	public void setDoAnimationStatus(DoAnimationStatus status) {
		this.aStatus = status;
	};

	public native void create();
	public native boolean open();
	public native boolean closeAnimation();
	public native boolean close();
	public native boolean playAnimation();
	public native boolean stopAnimation();
	public native boolean pauseAnimation();
	public native boolean resumeAnimation();
	public native void destroy();
	public native void setPathFile(String path, String sImgFileName);
	public native boolean cleanOrder();
	/**
	 * Each call passes one sender-and-recipient record and one gift record.
	 */
	public native void addOrder(StAnimationUser user, StAnimationGift gift);
	public native boolean openSound(boolean open);
	public native void updateConfig();

	public void createComplete() {

	};

	public void destroyComplete() {

	};

	/**
	 * Forwards to playStart only when a listener is set; otherwise it does nothing.
	 */
	public void animationBegin() {
		if (this.aStatus != null) {
			this.aStatus.playStart();
		}
	};

	/**
	 * Forwards to playEnd only when a listener is set; otherwise it does nothing.
	 */
	public void animtaionEnd() {
		if (this.aStatus != null) {
			this.aStatus.playEnd();
		}
	};


}
