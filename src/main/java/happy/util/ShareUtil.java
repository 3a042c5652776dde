/*
 * Shares a web page through ShareSDK like ShareSdk, but without a server report or toasts, and
 * with QQ Zone as an extra target. The call order is the same: initSdk, a get...SharePlatform
 * method that sets currentType, setSharePlatform, then share. Every platform callback, whether
 * cancel, complete or error, sends the same empty message to handerUI. handerUI closes the loading
 * dialog and calls the ShareCall set by setShareSucessListener. A caller thus learns only that the
 * attempt ended, not how it ended.
 */
package happy.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.List;

/**
 * 分享工具类
 */
public class ShareUtil {
	private Context mcontext;
	Platform mplatform;// 分享平台
	public int currentType;// 分享方式

	/**
	 * 分享回调接口
	 * 
	 * */
	private ShareCall shareCall;

	public interface ShareCall {
		public void BackCall();
	}

	/**
	 * WeChat friends and Moments share the value 1, and QQ and QQ Zone share 2, so currentType
	 * does not tell those pairs apart.
	 */
	public static final int SHARE_FRIEND = 1;// 微信朋友圈
	public static final int SHARE_WEIXIN = 1;// 微信好友
	public static final int SHARE_SINA = 3;// 新浪
	public static final int SHARE_QQ = 2;// QQ 好友
	public static final int SHARE_QQZone = 2;// QQ 空间

	public static final int SHARESUCESS = 1;// 分享成功
	public static final int SHAREFAILUER = 2;// 分享失败
	public static final int SHARECANCLE = 3;// 分享取消

	public ShareUtil(Context context) {
		this.mcontext = context;
		mloadingDiaLog = new LoadingDiaLog();
	}

	public void initSdk() {
		ShareSDK.initSDK(mcontext);
	}

	Handler handler = new Handler(Looper.getMainLooper());// 主线程
	/**
	 * Bound to the looper of the constructing thread; it ignores msg.what, so every outcome leads
	 * to the same two steps, and shareCall must be set before any share ends.
	 */
	Handler handerUI = new Handler() {
		public void handleMessage(Message msg) {
			mloadingDiaLog.cancel();
			shareCall.BackCall();
		};
	};

	/***
	 * 分享调用
	 * 
	 * @param bmp
	 *            分享图片
	 * @param address
	 *            网页链接
	 * @param intro
	 *            图片链接
	 * */
	public void share(Bitmap bmp, String address, String intro) {
		// Shown before the platform check; with no platform the exception is caught at once and no
		// callback follows to close the dialog.
		mloadingDiaLog.loading();
		if (mplatform == null)
			try {
				throw new Exception("请先设置分享平台");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		else {
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitleUrl(address);
			sp.setTitle("桃花秀场");
			// Compares with ShareSdk.SHARE_SINA, which has the same value 3 as SHARE_SINA here, so
			// only Sina Weibo gets the link in its text.
			if (currentType == ShareSdk.SHARE_SINA)
				sp.setText("大王叫我来巡山，桃花秀场转一转" + address);
			else
				sp.setText("大王叫我来巡山，桃花秀场转一转");
			sp.setImageData(bmp);
			sp.setImageUrl(intro);

			sp.setImagePath("");
			sp.setUrl(address);
			mplatform.setPlatformActionListener(new ShareUtilListenter()); // 设置分享事件监听器
			mplatform.share(sp);
		}

	}

	/**
	 * Same mapping as ShareSdk.actionToString: 3, 4 and codes outside 1 to 9 give UNKNOWN.
	 */
	public static String actionToString(int action) {
		String text = "UNKNOWN";
		switch (action) {
		case 1:
			text = "ACTION_AUTHORIZING";
			break;
		case 2:
			text = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			text = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 6:
			text = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			text = "ACTION_TIMELINE";
			break;
		case 8:
			text = "ACTION_USER_INFOR";
			break;
		case 9:
			text = "ACTION_SHARE";
			break;
		}

		return text;
	}

	/**
	 * 查看某个软件是否安装 返回值 true 已经安装 false 未安装
	 * */
	public boolean isAvilible(String pageName) {
		PackageManager packageManager = mcontext.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Linear scan over every installed package; a null pageName throws.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pageName.equals(pinfo.get(i).packageName))
				return true;
		}
		return false;
	}

	/**
	 * All three callbacks send SHARESUCESS; the value only wakes handerUI and does not carry the
	 * real outcome.
	 */
	class ShareUtilListenter implements PlatformActionListener {

		@Override
		public void onCancel(Platform plat, int action) {
			handerUI.sendEmptyMessage(ShareUtil.SHARESUCESS);
		}

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			handerUI.sendEmptyMessage(ShareUtil.SHARESUCESS);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			handerUI.sendEmptyMessage(ShareUtil.SHARESUCESS);
		}

	}
	  public void setSharePlatform(Platform platform)
	  {
	  	mplatform = platform;
	  }
	  public Platform  getWinXinSharePlatform()
	  {
		  currentType=ShareUtil.SHARE_WEIXIN;
		  return ShareSDK.getPlatform(mcontext,Wechat.NAME);
	  }

	  public Platform  getFriendsSharePlatform()
	  {
		  currentType=ShareUtil.SHARE_FRIEND;
		  return ShareSDK.getPlatform(mcontext,WechatMoments.NAME);
	  }
	  
	  public Platform  getSinaSharePlatform()
	  {
		  currentType=ShareUtil.SHARE_SINA;
		  return ShareSDK.getPlatform(mcontext,SinaWeibo.NAME);
	  }
	  public Platform  getQQSharePlatform()
	  {
		  // Each getter sets currentType as a side effect, so it reflects the last getter called,
		  // not necessarily the platform given to setSharePlatform.
		  currentType= ShareUtil.SHARE_QQ;
		  return ShareSDK.getPlatform(mcontext,QQ.NAME);
	  }
	  public Platform  getQZeroSharePlatform()
	  {
		  currentType= ShareUtil.SHARE_QQZone;
		  return ShareSDK.getPlatform(mcontext,QZone.NAME);
	  }
	  /**loading 对话框**/
	   public class LoadingDiaLog 
	  {

		 ProgressDialog dialog;

		 public  LoadingDiaLog()
		 {
			 dialog=new ProgressDialog(mcontext);
		 }
		public void loading()
		{
			dialog.setTitle("");
			dialog.setMessage("正在分享...");
			// Back can dismiss the dialog; outside touches cannot.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		public void cancel()
		{
			dialog.cancel();
		}
		
	  }
	  public LoadingDiaLog  mloadingDiaLog;
	  public void setShareSucessListener(ShareCall shareCall)
	  {
		    this.shareCall=shareCall;
	  }

}
