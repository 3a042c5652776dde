/*
 * Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk), which can't be had here: the user
 * has none of the platforms' apps and no way to reach them. getPlatform answers a Platform (never
 * null, callers use it at once) whose sign-in and share report an error to the listener.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) return new Wechat();
		if (WechatMoments.NAME.equals(name)) return new WechatMoments();
		if (QQ.NAME.equals(name)) return new QQ();
		if (QZone.NAME.equals(name)) return new QZone();
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
		if (Facebook.NAME.equals(name)) return new Facebook();
		if (Twitter.NAME.equals(name)) return new Twitter();
		if (GooglePlus.NAME.equals(name)) return new GooglePlus();
		// An unknown name still gets a platform here, where ShareSDK gives null.
		return new Platform(name) {
		};
	}
}
