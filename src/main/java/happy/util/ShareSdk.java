/*
 * Shares a web page through ShareSDK and reports successful shares to the server. A caller calls
 * initSdk, then picks a target with a get...SharePlatform method, which also sets currentType,
 * hands it to setSharePlatform and calls share. share shows the loading dialog and registers
 * ShareListenter, whose callbacks wrap the outcome in a Message for handerUI. handerUI closes the
 * dialog and toasts on cancel or failure. On success it posts the count request, and a server
 * Result of 1 then calls the ShareSucuessCall set through setShareSucessListener.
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
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import happy.application.AppStatus;
import happy.entity.AVConfig;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSdk {
	private Context mcontext;
    /**
     * SHARE_WEIXIN and SHARE_FRIEND both equal 1, so currentType, and the type sent to the server,
     * is the same for WeChat friends and Moments.
     */
    public static final int SHARE_WEIXIN=1;
    public static final int SHARE_FRIEND=1;
    public static final int SHARE_SINA=3;
    Platform mplatform;//分享平台
    /**
     * Set by the get...SharePlatform methods; share uses it to pick the text and
     * requestTotalShareAccount sends it to the server.
     */
    public int currentType;//分享方式
    
    /**
     * 分享回调接口
     * 
     * */
    private ShareSucuessCall sucuessCall;
    
    public interface ShareSucuessCall {
    	public void sucessCall();
    }
	public static final int SHARE_QQ = 2;
	/**
	 * Outcome codes that ShareListenter puts in Message.arg1 and handerUI switches on.
	 */
	public static final int SHARESUCESS=1;//分享成功
	public static final int SHAREFAILUER=2;//分享失败
	public static final int SHARECANCLE=3;//分享取消
    public ShareSdk(Context  mcontext)
    {
    	this.mcontext=mcontext;
    	// Built once and reused for every share; share shows it and handerUI cancels it.
    	mloadingDiaLog=new LoadingDiaLog();
    }
	public void initSdk() {
		ShareSDK.initSDK(mcontext);
	}

	Handler handler=new Handler(Looper.getMainLooper());
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * ShareSdk; dialog and toast work runs there whatever thread calls the listener.
     */
    Handler handerUI=new Handler()
    {
    	public void handleMessage(Message msg) {
    		// arg2 carries the platform action; its name is computed here, but the cancel and
    		// failure cases replace it with fixed text and success does not use it.
    		String info=actionToString(msg.arg2);
			mloadingDiaLog.cancel();
    		switch (msg.arg1) {
			case SHARESUCESS:
				//上报服务器统计分享
				requestTotalShareAccount();
				break;
			case SHARECANCLE:
				info="分享已取消";
				Toast.makeText(mcontext, info, Toast.LENGTH_LONG).show();
				break;
			case SHAREFAILUER:
				info="分享失败";
				Toast.makeText(mcontext, info, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
	    	
		};
    };
    /***
     * 分享调用
     * @param bmp  分享图片
     * @param address 网页链接
     * @param intro   图片链接
     * */
public void share(Bitmap bmp,String address,String intro)
{
	// The dialog is shown before the platform check, so with no platform set it stays open: the
	// exception is caught at once and no listener callback follows to close it.
	mloadingDiaLog.loading();
	if(mplatform==null)
	try {
		throw new Exception("请先设置分享平台");
	} catch (Exception e1) {
		e1.printStackTrace();
	}
	else
	{
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitleUrl(address);
		sp.setTitle("桃花秀场");
		// Only Sina Weibo gets the link appended to its text; the other targets carry it through
		// setUrl and setTitleUrl.
		if(currentType==ShareSdk.SHARE_SINA)
			sp.setText("大王叫我来巡山，桃花秀场转一转"+address);
		else
		    sp.setText("大王叫我来巡山，桃花秀场转一转"); 
		sp.setImageData(bmp);
		sp.setImageUrl(intro);

		sp.setImagePath("");
		sp.setUrl(address);
		// A new listener per share; it is the only path that closes the dialog and triggers the
		// server report.
		mplatform.setPlatformActionListener(new ShareListenter()); // 设置分享事件监听器
		mplatform.share(sp);	
	}
	
}
/**
 * Maps a ShareSDK action code to a name; 3, 4 and any code outside 1 to 9 give UNKNOWN.
 */
public static String actionToString(int action){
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
 * 查看某个软件是否安装
 * 返回值 true 已经安装
 *       false 未安装  
 * */
public boolean isAvilible(String pageName)
{
	// Scans every installed package for an exact name match; a null pageName throws at equals.
	PackageManager packageManager = mcontext.getPackageManager();  
	 List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
	for(int i=0;i<pinfo.size();i++){  
        if(pageName.equals(pinfo.get(i).packageName))  
            return true;  
    }  
	return false;
}
  /**
   * Turns each platform callback into a Message on handerUI: arg1 holds the outcome code, arg2 the
   * action and obj the platform, which onError leaves unset.
   */
  class ShareListenter implements PlatformActionListener 
{

	@Override
	public void onCancel(Platform plat, int action) {
	    Message msg=new Message();
	    msg.arg1=ShareSdk.SHARECANCLE;
	    msg.arg2=action;
	    msg.obj=plat;
	    handerUI.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
         Message msg=new Message();
         msg.arg1=ShareSdk.SHARESUCESS;
         msg.arg2=action;
         msg.obj=plat;
         handerUI.sendMessage(msg);	
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		 // The error is only printed; the UI shows a generic failure toast.
		 t.printStackTrace();
        Message msg=new Message();
        msg.arg1=ShareSdk.SHAREFAILUER;
        msg.arg2=action;
        handerUI.sendMessage(msg);	
	}
	
	
}
  public void setSharePlatform(Platform platform)
  {
  	mplatform = platform;
  }
  public Platform  getWinXinSharePlatform()
  {
	  currentType=ShareSdk.SHARE_WEIXIN;
	  // Each getter changes currentType even if its platform is never passed to setSharePlatform,
	  // so currentType follows the last getter called.
	  return ShareSDK.getPlatform(mcontext,Wechat.NAME);
  }

  public Platform  getFriendsSharePlatform()
  {
	  currentType=ShareSdk.SHARE_FRIEND;
	  return ShareSDK.getPlatform(mcontext,WechatMoments.NAME);
  }
  
  public Platform  getSinaSharePlatform()
  {
	  currentType=ShareSdk.SHARE_SINA;
	  return ShareSDK.getPlatform(mcontext,SinaWeibo.NAME);
  }
  public Platform  getQQSharePlatform()
  {
	  currentType=ShareSdk.SHARE_QQ;
	  return ShareSDK.getPlatform(mcontext,QQ.NAME);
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
		// Back dismisses the dialog, but touches outside it do not.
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
  
  public void requestTotalShareAccount()
	{
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		// The URL carries user id, room id, peer id, currentType, the cached key and the MAC; the
		// body params stay empty.
		HttpUtil.post(DataLoader.GetShareNum(AppStatus.m_UserInfo.GetID(), AVConfig.m_nRoomID, AVConfig.peerid,
				currentType,key,AppStatus.MAC), params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int Result=response.getInt("Result");
							// Only a Result of 1 calls sucuessCall, so setShareSucessListener must
							// run before a share completes; a missing Result key is printed and
							// ignored.
							if(Result==1)
							{
								sucuessCall.sucessCall();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A failed report only reaches the base handler: no retry and no callback.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);

					}
				});
	}
  public void setShareSucessListener(ShareSucuessCall shareSucuessCall)
  {
	    this.sucuessCall=shareSucuessCall;
  }
 
}
