/*
 * Plain data holder for one gift: its type, name, unit and count.
 */
package com.zalveren.miaolive.animation.cocos2dx.jni;

public class StAnimationGift {

	public int nType;
	public String sName; // giftname
	public String sUnit;
	public int nNum; // gift_num
}
