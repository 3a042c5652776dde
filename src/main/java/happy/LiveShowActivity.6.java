package happy;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.NordaTra.VideoPlay;
import com.nineoldandroids.animation.AnimatorSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.GiftItemEntity;
import happy.entity.LiveInfoBean;
import happy.entity.UserInfo;
import happy.socket.ChatFont;
import happy.socket.GiftItem;
import happy.socket.RoomSocket;
import happy.util.DebugLog;
import happy.util.Utility;
import happy.view.HomeAchorAdapter;
import happy.view.NewLiveShowFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 直播间和视频聊天
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback {
	public static boolean isAnchor = true; // true主播
	public AVModule m_avmodule = null;
	public NewLiveShowFactory factory;
	private Handler workHandler;
	private VideoPlay videoPlay;
	private boolean m_bLinked = false;
	private Timer m_Timer; // 重连计时器
	private TimerTask m_TimerTask = null;// 重连时间任务
	private int reconnectCount = 0;// 直播室重连计数
	boolean isfristInit = true;
	private boolean isAnchorLeave = false;

	private void updateNextImage(LiveInfoBean room) {
		// Same bean as last time means the image is already loaded or loading; this also skips
		// null when it was null before.
		if (nextImageBean == room) {
			return;
		}
		nextImageBean = room;
		if (nextImageBean != null) {
			String imageUrl = nextImageBean.imgHeadUrl;
			if (!imageUrl.startsWith("http")) {
				imageUrl = "http://"+imageUrl;
			}
			
			imageLoader.loadImage(imageUrl, 
					AppStatus.options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					//使用默认图
					InputStream is = getResources().openRawResource(R.drawable.bg);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = false;
					// Sample size 4 decodes the fallback at a quarter of each dimension, e.g.
					// 1080x1920 becomes 270x480, saving memory for a small preview.
					opt.inSampleSize = 4;
					Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
					loadedNextImage = cutAnchorBitmap(bm);
					nextAnchorImage.setImageBitmap(loadedNextImage);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					loadedNextImage = cutAnchorBitmap(loadedImage);
					nextAnchorImage.setImageBitmap(loadedNextImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
	
	
	public void foldHomeAchorList(){
		
		if(isShowHome){
			isShowHome = false;
			changHomeArrorIcon(isShowHome);
			homeAchorList.clear();
			if(homeAchorAdapter!=null){
				homeAchorAdapter.getList().clear();
				homeAchorAdapter.notifyDataSetChanged();
			}
			factory.tv_live_home_list.setVisibility(View.GONE);
			// A positive id means a recommended anchor is known and shown directly; otherwise the
			// recommendation is looked up again.
			if (recommendAnchorId>0) {
				showRecommendView(true);
			}else{
				checkRecommendMic();
			}
			
			if (factory!=null) {
				factory.showRoomActive(true);
			}
		}
		
	}
	
	/** 重连socket */
	private boolean enterRoom() {
		boolean ret = false;
		try {
			// The old socket is detached from the handler before quitting so its late callbacks do
			// not reach uiHandler and get mixed with the new socket's.
			if (m_Socket != null) {
				m_Socket.setHandler(null);
				m_Socket.QuitRoom();
				m_Socket = null;
			}
			DebugLog.e("LiveShowActivity", "房间socket连接");
			m_Socket = new RoomSocket(this, uiHandler);
			m_Socket.setUserInfo(AppStatus.m_UserInfo, AVConfig.peerid,isYinShen);
			m_Socket.SetRoomInfo(AVConfig.m_sIP, AVConfig.m_nPort,
					String.valueOf(AVConfig.m_nRoomID), AVConfig.userInputPassword);
			if (!m_Socket.connectServer(AVConfig.m_sIP,
					AVConfig.m_nPort)) {
				ret = false;
				DebugLog.e("LiveShowActivity",
						"房间socket连接失败" + AVConfig.m_sIP + ":"
								+ AVConfig.m_nPort);
				upErrorInfo(AVConfig.m_sIP, AVConfig.m_nPort, "登录房间失败", 4,
						String.valueOf(AppStatus.MYID));
			} else {
				DebugLog.i("LiveShowActivity", "房间连接成功.");
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
			DebugLog.e("LiveShowActivity", "enterRoom Failed.");
		}
		return ret;
	}

	public boolean hasUser(int uid) {
		// Ids below 10 are never treated as room members.
		if (uid < 10) {
			return false;
		}
		if (m_Socket != null && m_Socket.m_RoomInfo != null) {
			if (!m_Socket.m_RoomInfo.m_mapUserList.isEmpty()) {
				UserInfo m_UserInfo = m_Socket.m_RoomInfo.m_mapUserList
						.get(String.valueOf(uid));
				if (m_UserInfo != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/** 替换特殊字符为表情 */
	protected String replaceFace(String sChatContent) {
		boolean hasFound = false;
		String tmpContent = sChatContent;
		try {
			// Face hot keys are only replaced when the text has an upper-case letter; otherwise
			// the text comes back untouched.
			hasFound = Pattern.compile(".*[A-Z]+.*").matcher(tmpContent)
					.find();
			if (!hasFound) {
				return sChatContent;
			}
			// Every key in the map is replaced in turn, so a later key can match text produced by
			// an earlier one. On error the partly replaced text is returned.
			for (String sKey : AppStatus.allFaceHotKeyMap.keySet()) {
				if (tmpContent.contains(sKey)) {
					tmpContent = tmpContent.replace(sKey,
							"[" + AppStatus.allFaceHotKeyMap.get(sKey).sName + "]");
				}
			}
			return tmpContent;
		} catch (Exception e) {
		}
		return tmpContent;
	}
	
	/** 获取等级 */
	protected int getLev(int nUserid) {
		if (nUserid == AVConfig.peerid) {
			return AVConfig.baseLevel;
		} else if (m_Socket != null && m_Socket.m_RoomInfo != null
				&& !m_Socket.m_RoomInfo.m_mapUserList.isEmpty()) {
			UserInfo m_UserInfo = m_Socket.m_RoomInfo.m_mapUserList
					.get(String.valueOf(nUserid));
			if (m_UserInfo != null) {
				return m_UserInfo.m_nLevel;
			}
		}
		return 0;
	}
	
	/** 获取名字 */
	protected String getGiftName(int index) {
		for (GiftItemEntity ge : AppStatus.m_ItemsSelectList) {
			if (ge.sIndex.equals(String.valueOf(index))) {
				return ge.sItemname;
			}
		}
		return "礼物";
	}

	/** 显示礼物 */
	protected void showGiftItem(GiftItem obj,boolean isShowChat) {
		GiftItemEntity ge = getGiftItem(obj);
		if (ge != null) {
			factory.addGiftShowItem(obj);
			// Total value is unit value times count, e.g. 100 x 10 = 1000; only totals above
			// showgiftNB also go to chat. Gifts not in the list always go to chat when isShowChat
			// is set.
			long val = Long.valueOf(ge.sItemvalue) * obj.m_nSendNum;
			if (isShowChat && val > AVConfig.showgiftNB) {
				addChatGift(obj);
			}
		} else {
			if(isShowChat){
				addChatGift(obj);
			}
		}
	}

	private void addChatGift(GiftItem gift) {
		DebugLog.v("LiveShowActivity", "addChatGift gift " + gift);
		StringBuilder info = new StringBuilder();
		UserInfo sfrom = null;
		// Hidden senders show the shared secretOne profile; others get a copy renamed "name(id)"
		// so the room list entry stays unchanged.
		if(gift.hiden){
			sfrom = secretOne;
		}else{
			sfrom = SearchUserInfo(gift.m_nFromUserID);
		}
		if (sfrom != null) {
			if (!gift.hiden) {
				sfrom=sfrom.clone();
				sfrom.SetName(gift.m_sFromUserName + "("
						+ gift.m_nFromUserID + ")");
			}
			
			info.append(sfrom.GetName());
		} else {
			// The message is dropped if the sender, or a receiver other than the anchor, is not in
			// the room list.
			return;
		}
		UserInfo sto = null;
		if (gift.m_nToUserID == AVConfig.peerid) {
			info.append("送了主播");
		} else {
			sto = SearchUserInfo(gift.m_nToUserID);
			if (sto != null) {
				info.append("送给");
				info.append(sto.GetName());
			} else {
				return;
			}
		}
		info.append(gift.m_nSendNum);
		info.append("个");
		info.append(getGiftName(gift.m_nItemIndex));
		if (!TextUtils.isEmpty(gift.m_sMemo)) {
			info.append(", 赠言:");
			info.append(gift.m_sMemo);
		}
		// sto is null only for gifts to the anchor, so those messages carry the sender alone.
		if (sto == null) {
			factory.addChatMsg(info.toString(), sfrom,
					factory.CONTENT_TYPE_GIFT, 0);
		} else {
			factory.addChatMsg(info.toString(), new UserInfo[] { sfrom,
					sto }, factory.CONTENT_TYPE_GIFT, 0);
		}
	}
	
	/** 获取当前用户名字 */
	private String getUserName(int uid) {
		if (uid == AVConfig.peerid) {
			return AVConfig.NikeName;
		}
		if (m_Socket == null) {
			return "";
		}
		if (m_Socket.m_RoomInfo != null
				&& !m_Socket.m_RoomInfo.m_mapUserList.isEmpty()) {
			UserInfo m_UserInfo = m_Socket.m_RoomInfo.m_mapUserList
					.get(String.valueOf(uid));
			if (m_UserInfo != null) {
				return m_UserInfo.m_sName;
			}
		}
		// A user missing from the room list is shown as "神秘人", while a missing socket gives an
		// empty name.
		return "神秘人";
	}

	/** 获取礼品信息 */
	private GiftItemEntity getGiftItem(GiftItem obj) {
		if (obj == null) {
			return null;
		}
		for (GiftItemEntity ge : AppStatus.m_ItemsList) {
			if (TextUtils.equals(ge.sIndex,
					String.valueOf(obj.m_nItemIndex))) {
				return ge;
			}
		}
		return null;
	}

	private GiftItemEntity getGiftItem(int nItemIndex) {
		// Zero and negative indexes never match a gift.
		if (nItemIndex <= 0) {
			return null;
		}
		for (GiftItemEntity ge : AppStatus.m_ItemsList) {
			if (TextUtils.equals(ge.sIndex,
					String.valueOf(nItemIndex))) {
				return ge;
			}
		}
		return null;
	}
	
	/** 查询用户信息 */
	public UserInfo SearchUserInfo(int userid) {
		UserInfo ui = null;
		if (m_Socket == null || m_Socket.m_RoomInfo == null) {
			return ui;
		}
		if (m_Socket.m_RoomInfo.m_userList.isEmpty()) {
			return ui;
		}
		for (UserInfo user : m_Socket.m_RoomInfo.m_userList) {
			if (user != null && userid == user.getIntID()) {
				ui = user;
				break;
			}
		}
		return ui;
	}
	
	/** 连接成功 */
	private void enterRoomSuccess() {
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
			m_Timer.cancel();
			m_Timer = null;
		}
		reconnectCount = 0;
		if (Utility.netState == 22) {
		}
		m_bLinked = true;
	}

	/** 连接失败 */
	private void failtoEnterRoom(int nReason, String sReason) {
		switch (nReason) {
		// Reason 2 closes the room without a toast.
		case 2:
			break;
		default:
			Toast.makeText(this, sReason, Toast.LENGTH_LONG).show();
			factory.toggleInput(this, false);
			break;
		}
		// The anchor tears everything down; a viewer only closes audio/video and the socket before
		// finishing.
		if (isAnchor) {
			release();
		} else {
			if (m_avmodule != null) {
				m_avmodule.Close();
				m_avmodule = null;
			}
			if (m_Socket != null) {
				m_Socket.QuitRoom();
				m_Socket.setHandler(null);
				m_Socket = null;
			}
		}
		this.finish();
	}
	
	/** 重连接服务器 */
	private void linkServer() {
		DebugLog.i("LiveShowActivity", "linkServer");
		m_bLinked = false;
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_Socket != null) {
			m_Socket.QuitRoom();
			m_Socket.setHandler(null);
			m_Socket = null;
		}
		// Video stops here and restarts only after the room is entered again.
		closeVideo();

		// Runs on the Timer thread, not the UI thread; anything touching views must go through
		// uiHandler.
		m_TimerTask = new TimerTask() {
			public void run() {
				DebugLog.e("LiveShowActivity",
						"m_TimerTask count:" + reconnectCount);
				// The counter is post-incremented, so reConnect runs on ticks with count 0..9 (ten
				// attempts), then one tick posts a chat notice and resets to zero, so attempts
				// resume on the next tick; retries never stop on their own.
				if (reconnectCount++ < 10) {
					reConnect();
				} else {

					if (factory != null) {
						factory.addChatMsg("正在重新连接服务器", false);
					}
					reconnectCount = 0;
				}

			}
		};
		m_Timer = new Timer(true);
		// First attempt after 2 seconds, then every 10 seconds; ten attempts plus the notice tick
		// span about 102 seconds per cycle. The timer is a daemon so it does not keep the process
		// alive.
		m_Timer.schedule(m_TimerTask, 2 * 1000, (10 * 1000));
	}
	
	/** 重连 */
	private void reConnect() {
		DebugLog.i("LiveShowActivity", "m_bLinked -- " + m_bLinked);
		// A successful enterRoom sets m_bLinked, so later ticks do nothing until linkServer or
		// netNone clears the flag again.
		if (!m_bLinked) {
			boolean bCurActivity = false;
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> m_aryRunningTaskInfo = am
					.getRunningTasks(100);
			// Reconnect only while this activity is the base or top of one of this package's
			// tasks; otherwise the timer is torn down so a backgrounded room stops retrying.
			if (m_aryRunningTaskInfo.size() > 0) {
				for (int i = 0; i < m_aryRunningTaskInfo.size(); i++) {
					if (getPackageName().equals(
							m_aryRunningTaskInfo.get(i).baseActivity
									.getPackageName())) {
						String strTopClassName = m_aryRunningTaskInfo.get(i).topActivity
								.getClassName();
						String strBaseClassName = m_aryRunningTaskInfo.get(i).baseActivity
								.getClassName();
						if (strBaseClassName.equals(LiveShowActivity.class
								.getName())
								|| strTopClassName.equals(LiveShowActivity.class
										.getName())) {
							bCurActivity = true;
							break;
						}
					}
				}
			}
			if (bCurActivity) {
				// Only states 11 and 22 count as connected; any other value reports the network as
				// down and skips the attempt.
				if (!(Utility.netState == 11 || Utility.netState == 22)) {
					String sMessage = "网络未连接，请重设网络！";
					uiHandler.sendMessage(uiHandler.obtainMessage(
							1132, sMessage));
				} else {
					if (!enterRoom()) {
						m_bLinked = false;
					} else {
						m_bLinked = true;
						// Cleared so the audio/video start runs again for the new socket after
						// message 1267 is handled.
						m_bStartAV = false;
						uiHandler
								.sendMessage(uiHandler
										.obtainMessage(1267));
					}
				}
			} else {
				if (m_TimerTask != null) {
					m_TimerTask.cancel();
					m_TimerTask = null;
				}
				if (m_Timer != null) {
					m_Timer.cancel();
					m_Timer = null;
				}
			}

		}
	}

	/** 网络断开 */
	private void netNone(int type) {
		m_bLinked = false;
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Socket != null) {
			m_Socket.QuitRoom();
			m_Socket.setHandler(null);
			m_Socket = null;
		}
		closeVideo();
		isLoginRoomSuccess = false;
		// Type 0 is the only case that posts the network error in chat.
		if (type == 0) {
			factory.addChatMsg("系统消息:网络异常，请检查网络!", false);
		}
	}
	
	private AnimatorSet animSet = new AnimatorSet();

	private List<ChatFont> animFont = Collections
			.synchronizedList(new ArrayList<ChatFont>());

	private AnimatorSet animSetWorld = new AnimatorSet();

	private List<GiftItem> giftWorld = new ArrayList<GiftItem>();

	private Timer timerVideoIp = null;
	private TimerTask taskVideoIp = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    private ImageView nextAnchorImage;
    Bitmap loadedNextImage;
    LiveInfoBean nextImageBean;
    int recommendAnchorId;
    public boolean isShowHome = false;
	public HomeAchorAdapter homeAchorAdapter = null;
	public List<UserInfo> homeAchorList = new ArrayList<UserInfo>();

	
	// 房间Socket相关声明
	public RoomSocket m_Socket = null;
	private boolean isLoginRoomSuccess = false;
	
	public boolean isYinShen = false;
	public UserInfo secretOne = new UserInfo();

	/**
	 * Handlers are emptied and nulled first so queued messages cannot touch the socket or views
	 * torn down below.
	 */
	void release() {
		factory.clearHandleMesseQuee();
		if (workHandler != null) {
			workHandler.removeCallbacksAndMessages(null);
			workHandler = null;
		}
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if (m_Socket != null) {
			m_Socket.QuitRoom();
			m_Socket.setHandler(null);
			m_Socket = null;
		}
		// Exceptions from media shutdown are swallowed so timers and animations are still released
		// afterwards.
		try {
			closeVideo();
			stopPhoneListenerService();
			if (m_avmodule != null) {
				m_avmodule.Close();
				m_avmodule = null;
			}
			if (videoPlay != null) {
				videoPlay.Stop();
				videoPlay.Close();
			}
		} catch (Exception e) {
		}

		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		closeAnimation();

		if (taskVideoIp != null) {
			taskVideoIp.cancel();
			taskVideoIp = null;
		}
		if (timerVideoIp != null) {
			timerVideoIp.cancel();
			timerVideoIp = null;
		}

		if (animSet != null) {
			animSet.cancel();
			animSet = null;
		}
		if (animFont != null) {
			animFont.clear();
			animFont = null;
		}
		if (animSetWorld != null) {
			animSetWorld.cancel();
			animSetWorld = null;
		}
		if (giftWorld != null) {
			giftWorld.clear();
			giftWorld = null;
		}

	}

	boolean m_bStartAV = false;

	@Override
	public void OnAudioOtherData(byte[] arg0) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The anchor's return is sent only once per leave.
		if (isAnchor && isAnchorLeave) {
			sendHostLeaveOrBackTip(1);
			isAnchorLeave = false;
		}
		if (factory != null && factory.mshareSdk.mloadingDiaLog != null) {
			factory.mshareSdk.mloadingDiaLog.cancel();
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		// Skipped on the first resume; later resumes reconnect only when not linked and the
		// network is in state 11 or 22.
		if (!isfristInit && !m_bLinked) {
			if (Utility.netState == 11 || Utility.netState == 22) {
				DebugLog.e("LiveShowActivity", "网络恢复后重连服务器");
				linkServer();
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		if (factory != null && !isAnchor) {
			factory.isMyFriend(AVConfig.peerid);
		}
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DebugLog.e("LiveShowActivity", "zkzszd on onSaveInstanceState 1");
		// Saves the static room settings so they can be restored if the process is recreated.
		outState.putBoolean("isAnchor", isAnchor);
		outState.putInt("Npos", AVConfig.Npos);
		outState.putString("Domain", AVConfig.Domain);
		outState.putString("SvIP", AVConfig.SvIP);
		outState.putInt("m_nRoomID", AVConfig.m_nRoomID);
		outState.putString("m_sIP", AVConfig.m_sIP);
		outState.putInt("peerid", AVConfig.peerid);
		outState.putInt("VideoType", AVConfig.VideoType);
		outState.putInt("Videoport", AVConfig.Videoport);
		outState.putString("userInputPassword", AVConfig.userInputPassword);
		outState.putString("peerHeadImg", AVConfig.peerHeadImg);
		outState.putString("NikeName", AVConfig.NikeName);
		outState.putLong("onlineCount", AVConfig.onlineCount);
		outState.putInt("baseLevel", AVConfig.baseLevel);
		outState.putString("livehome", AVConfig.livehome);
		outState.putLong("intimacyDay", AVConfig.intimacyDay);
	}

	@Override
	protected void onStop() {
		DebugLog.e("LiveShowActivity", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		DebugLog.e("LiveShowActivity", "onDestroy");
		AppStatus.roomApplication = null;
		AppStatus.activityList.remove(this);
		// release is only reached when factory is set, since it uses factory first.
		if (factory != null) {
			factory.destroySpeech();
			release();
		}
		super.onDestroy();
	}
}
