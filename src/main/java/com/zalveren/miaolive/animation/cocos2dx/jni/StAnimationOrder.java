/*
 * Pairs one StAnimationUser with one StAnimationGift as a single record.
 */
package com.zalveren.miaolive.animation.cocos2dx.jni;

public class StAnimationOrder {
	public StAnimationUser user;
	public StAnimationGift gift;
}
