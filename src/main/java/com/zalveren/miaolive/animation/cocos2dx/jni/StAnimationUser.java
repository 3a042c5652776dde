/*
 * Holds sender (Fr) and recipient (To) ID, nickname and icons, plus free text.
 */
package com.zalveren.miaolive.animation.cocos2dx.jni;

public class StAnimationUser {

	public int nFrUserID;
	public String sFrNickname;
	public String sFrIcon;
	public String sFrVipIcon;

	public int nToUserID;
	public String sToNickname;
	public String sToIcon;
	public String sToVipIcon;

	public String sText;
}
