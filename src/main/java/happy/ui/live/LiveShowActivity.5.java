package happy.ui.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pelnenix.live.R;

import happy.application.ActivityHolder;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.GiftItemEntity;
import happy.entity.LiveInfoBean;
import happy.entity.UserInfo;
import happy.net.GiftMessage;
import happy.net.SocketClient;
import happy.ui.main.MainActivity;
import happy.util.DensityUtil;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.ToastUtil;
import happy.view.HomeAnchorAdapter;
import happy.view.NewLiveShowFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 直播房间界面
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity {

	public static boolean isAnchor = true;

	public NewLiveShowFactory factory;

	private boolean m_bLinked = false;
	private TimerTask m_TimerTask = null;
	private int reconnectCount = 0;

	public SocketClient m_Socket = null;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public boolean isShowHome = false;
	
	private int homeAnchorNum = 0;
	public HomeAnchorAdapter homeAchorAdapter = null;
	public List<UserInfo> homeAchorList = new ArrayList<UserInfo>();

	private boolean isLoginRoomSuccess = false;

	public boolean isYinShen = false;
	public UserInfo secretOne = new UserInfo();
    public RelativeLayout mainrRelativeLayout;
    public RelativeLayout mainLayout;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!isLoginRoomSuccess){
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//收回右边黄页
			LogUtil.e("onTouchEvent", "ACTION_DOWN");
			foldHomeAchorList();
			/************************ 上下滑动 ************************/
			lastX = event.getX();
			lastY = event.getY();
			//开始滑动的最小距离
			startMove = DensityUtil.dip2px(this, 5);
			//0:无方向   1向上滑   2向下滑
			moveDirection=0;
			nextLiveInfo = null;
			nextImageBean = null;
			touchTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			//主角为非网红   区分左右滑动还是   上下滑动
			if (!isAnchor && moveDirection > 0 && nextLiveInfo != null) {
				dy = mainrRelativeLayout.getY();
				//滑动超过80dp才切换主播
				tempDistance = DensityUtil.dip2px(this, 80);
				touchTime = System.currentTimeMillis() - touchTime;
				//成功滑到底部一个主播
				if (dy > tempDistance && touchTime > 100 && moveDirection == 2) {
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator paramAnonymousAnimator) {
							super.onAnimationEnd(paramAnonymousAnimator);
							mainrRelativeLayout.setY(0.0F);
							//进入下个主播房间
							AVConfig.bean = nextLiveInfo;
							updateAnchorInfo(nextLiveInfo, false, true);
						}
					});
					ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[] { nextAnchorImage.getY(), 0.0F });
					ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[] { dy, MainActivity.screenHeight });
					animatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
					animatorSet.setDuration(200L).start();
				} else if ((dy < -tempDistance) && (touchTime > 100) && (moveDirection == 1)) {
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator paramAnonymousAnimator) {
							super.onAnimationEnd(paramAnonymousAnimator);
							mainrRelativeLayout.setY(0.0F);
							AVConfig.bean = nextLiveInfo;
							updateAnchorInfo(nextLiveInfo, false, true);
						}
					});
					ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[] { nextAnchorImage.getY(), 0.0F });
					ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[] { mainrRelativeLayout.getY(), -MainActivity.screenHeight });
					animatorSet.play(localObjectAnimator1).with(localObjectAnimator2);
					animatorSet.setDuration(200L).start();
				} else {
					ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[] { mainrRelativeLayout.getY(), 0.0F }).setDuration(200L).start();
					//滑动失败   隐藏滑动到底部或者顶部的另一个主播
					float f2 = nextAnchorImage.getY();
					float f1 = nextAnchorImage.getHeight();
					if(dy > 0){
						f1 = -nextAnchorImage.getHeight();
					}
					ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[] { f2, f1 });
					localObjectAnimator.setDuration(200L);
					localObjectAnimator.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator paramAnonymousAnimator) {
							nextAnchorImage.setImageResource(android.R.color.transparent);
							nextAnchorImage.setVisibility(View.GONE);
							super.onAnimationEnd(paramAnonymousAnimator);
						}
					});
					localObjectAnimator.start();
				}
			} else if (moveDirection < 0) {
				dx = event.getX() - lastX;
				tempDistance = DensityUtil.dip2px(this, 80);
				//滑动左右排行榜
				if (isClearShow && dx < -tempDistance) {
					ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), 0}).setDuration(500).start();
					isClearShow = false;
				} else if (!isClearShow && dx > tempDistance) {
					ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), mainLayout.getWidth()}).setDuration(500).start();
					isClearShow = true;
					if (giftwindows != null) {
						giftwindows.dismiss();
					}
					if (kingwindows != null) {
						kingwindows.dismiss();
					}
				} else {
					if (!isClearShow) {
						ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), 0}).setDuration(200).start();
					} else {
						ObjectAnimator.ofFloat(mainLayout,"translationX", new float[]{mainLayout.getX(), mainLayout.getWidth()}).setDuration(200).start();
					}
				}
				
			}
			lastX = 0;
			lastY = 0;
			dx = dy = 0;
			startMove = 0;
			//重置滑动方向
			moveDirection = 0;
			tempDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			dx = event.getX() - lastX;
			dy = event.getY() - lastY;
			if (!isAnchor && Math.abs(dy) >= startMove && moveDirection >= 0) {// 竖向滑动
				tempDistance = nextAnchorImage.getHeight();
				if (dy >= startMove) {
					if (nextLiveInfo == null) {
						nextLiveInfo = getNextAnchor(true);
						if (nextLiveInfo == null) {
							break;
						}
					}
					moveDirection = 2;
					if (nextAnchorImage.getVisibility() == View.GONE) {
						nextAnchorImage.setY(-tempDistance);
						nextAnchorImage.setBackgroundResource(R.drawable.defaulthead);
						nextAnchorImage.setVisibility(View.VISIBLE);
					}
					updateNextImage(nextLiveInfo);
					nextAnchorImage.setY(-tempDistance + dy);
					mainrRelativeLayout.setY(dy);
				} else if (dy <= -startMove) {
					if (nextLiveInfo == null) {
						nextLiveInfo = getNextAnchor(false);
						if (nextLiveInfo == null) {
							ToastUtil.show(R.string.refresh_nomoredata);
							break;
						}
					}
					moveDirection = 1;
					if (nextAnchorImage.getVisibility() == View.GONE) {
						nextAnchorImage.setY(tempDistance);
						nextAnchorImage.setBackgroundResource(R.drawable.defaulthead);
						nextAnchorImage.setVisibility(View.VISIBLE);
					}
					updateNextImage(nextLiveInfo);
					nextAnchorImage.setY(tempDistance + dy);
					mainrRelativeLayout.setY(dy);
				}
			} else if (Math.abs(dx) >= startMove && moveDirection <= 0) {
				if (dx >= startMove && !isClearShow) {
					moveDirection = -2;
					mainLayout.setX(dx);
				} else if (dx <= -startMove && isClearShow) {
					moveDirection = -1;
					mainLayout.setX(mainLayout.getWidth() + dx);
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}
	
	/************************ 上下滑动 ************************/
	float lastX = 0, lastY = 0, dx = 0, dy = 0;
	boolean isClearShow = false;
	int startMove = 0;
	int moveDirection = 0; // 0:无方向 1:上滑 2:下滑
	int tempDistance;
	LiveInfoBean nextLiveInfo;
	LiveInfoBean nextImageBean;
	Bitmap loadedNextImage;
	private ImageView nextAnchorImage;
	long touchTime;

    /**
     * 获取下一个直播间
     */
	LiveInfoBean getNextAnchor(boolean isUp) {
		if (AVConfig.showList == null || AVConfig.bean == null || AVConfig.showList.size() < 2) {
			return null;
		}

		AVConfig.liveSlidePos = AVConfig.showList.indexOf(AVConfig.bean);
		if (AVConfig.liveSlidePos < 0) {
			return null;
		}
		//取列表中的上一个
		if (isUp) {
			//已经是列表第一个
			if (AVConfig.liveSlidePos == 0) {
				return null;
			} else {
				//下个主播  与下个房间信息
				AVConfig.liveSlidePos--;
				return AVConfig.showList.get(AVConfig.liveSlidePos);
			}
		} else {
			if (AVConfig.liveSlidePos >= AVConfig.showList.size() - 1) {
				AVConfig.liveSlidePos = 0;
				return AVConfig.showList.get(0);
			} else {
				AVConfig.liveSlidePos++;
				return AVConfig.showList.get(AVConfig.liveSlidePos);
			}
		}
	}

	/**
	 * 设置上下滑动界面   主播头像  由于下载过程很耗时   做了缓存 如果先前有就直接提取
	 */
	@SuppressLint("ResourceType")
	private void updateNextImage(final LiveInfoBean nextLiveInfo) {
		if (nextImageBean == nextLiveInfo) {
			return;
		}
		nextImageBean = nextLiveInfo;
		if (nextImageBean == null) {
			return;
		}
		String imgHeadUrl = nextImageBean.imgHeadUrl;
		if (!imgHeadUrl.startsWith("http")) {
			imgHeadUrl = "http://" + imgHeadUrl;
		}
		imageLoader.loadImage(imgHeadUrl, AppStatus.headImageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				InputStream is = getResources().openRawResource(R.drawable.bg);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 4;
				Bitmap bitmapBg = BitmapFactory.decodeStream(is, null, options);
				loadedNextImage = cutAnchorBitmap(bitmapBg);
				nextAnchorImage.setImageBitmap(loadedNextImage);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				loadedNextImage = cutAnchorBitmap(loadedImage);
				nextAnchorImage.setImageBitmap(loadedNextImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 切换竖向滑动时 收回右边黄页
	 */
	public void foldHomeAchorList() {
		if (isShowHome) {
			isShowHome = false;
			factory.setHomeAnchorListShown(isShowHome, homeAnchorNum);
			homeAchorList.clear();
			if (homeAchorAdapter != null) {
				homeAchorAdapter.getDataList().clear();
				homeAchorAdapter.notifyDataSetChanged();
			}
			factory.homeAnchorLayout.setVisibility(View.GONE);
			if (factory != null) {
				factory.refreshHomeState(true);
			}
		}
	}

	PopupWindow giftwindows;
	PopupWindow kingwindows;

	private boolean enterRoom() {
		try {
			if (m_Socket != null) {
				m_Socket.setHandler((Handler) null);
				m_Socket.close();
				m_Socket = null;
			}
			LogUtil.d("LiveShowActivity", "房间socket连接");
			m_Socket = new SocketClient(this, uiHandler);
			m_Socket.setLoginInfo(AppStatus.loginUser, AVConfig.peerid, isYinShen);
			m_Socket.setRoomInfo(AVConfig.m_sIP, AVConfig.m_nPort, String.valueOf(AVConfig.m_nRoomID), AVConfig.userInputPassword);
			
			enterRoomTime = System.currentTimeMillis();
			isConnectedServer = false;
			uiHandler.sendEmptyMessageDelayed(1542, 10000); // 10s
																	// 未能登陆，弹窗提示
			boolean connected = m_Socket.connect(AVConfig.m_sIP, AVConfig.m_nPort);
			if (connected == false) {
				LogUtil.e("LiveShowActivity", "房间socket连接失败 -- " + AVConfig.m_sIP + ":" + AVConfig.m_nPort);
				upErrorInfo(AVConfig.m_sIP, AVConfig.m_nPort, getString(R.string.enter_room_fail), 4, String
						.valueOf(AppStatus.errorReportId));
				if (System.currentTimeMillis() - enterRoomTime > 30 * 1000) { // 30s
					enterRoomTime = 0;
					uiHandler.obtainMessage(1132, 3, 0, "服务器连接失败，请重新进入房间").sendToTarget();
				}
				return false;
			} else {
				isConnectedServer = true;
				LogUtil.d("LiveShowActivity", "socket可以连接.");
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("LiveShowActivity", "enterRoom Failed.");
			return false;
		}
	}

	/**
	 * 检查观众是否在线
	 */
	public boolean hasUser(int effectUserId) {
		if (effectUserId < 10) {
			return false;
		}
		if (m_Socket == null) {
			return false;
		}
		return (m_Socket.roomData != null && !m_Socket.roomData.m_mapUserList.isEmpty() && (UserInfo) m_Socket.roomData.m_mapUserList
				.get(String.valueOf(effectUserId)) != null);
	}
	
	/**
	 * 将消息中的表情代码替换成 "[表情名]"
	 */
	protected String replaceFace(String msg) {
		try {
			Pattern p = Pattern.compile(".*[A-Z]+.*");

			if (p.matcher(msg).find()) {
				for (String key : AppStatus.faceMap.keySet()) {
					if (msg.contains(key)) {
						msg = msg.replace(key, "[" + AppStatus.faceMap.get(key).sName + "]");
					}
				}
			}

		} catch (Exception e) {
		}
		return msg;
	}

	protected int getLev(int effectUserId) {
		if (effectUserId == AVConfig.peerid) {
			return AVConfig.baseLevel;
		}
		if (m_Socket == null) {
			return 0;
		}
		if (m_Socket.roomData != null && !m_Socket.roomData.m_mapUserList.isEmpty()) {
			UserInfo user = (UserInfo) m_Socket.roomData.m_mapUserList.get(String.valueOf(effectUserId));
			if (user != null) {
				return user.m_nLevel;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	protected void showGiftItem(GiftMessage msg, boolean bAddChatList) {
		GiftItemEntity g = getGiftItem(msg);
		if (g != null) {
			int unitValue = msg.giftValue = Integer.valueOf(g.sItemvalue);
			factory.showGift(msg);
			long value = (long) unitValue * msg.giftCount;
			LogUtil.d("LiveShowActivity", "showGiftItem value = " + value);
			if (bAddChatList && value > AppStatus.chatGiftMinValue) {
				addChatGift(msg);
			}

		} else if (bAddChatList) {
			addChatGift(msg);
		}
	}

	private void addChatGift(GiftMessage msg) {
		UserInfo userFrom = null;
		if (msg.isSecret) {
			userFrom = secretOne;
		} else {
			userFrom = SearchUserInfo(msg.fromUserId);
		}
		if (userFrom == null) {
			return;
		}
		if (!msg.isSecret) {
			userFrom = userFrom.clone();
			userFrom.SetName(msg.fromUserName + "(" + msg.fromUserId + ")");
		}
		UserInfo userTo = null;
		String strName2 = null;
		if (msg.toUserId == AVConfig.peerid) {
			strName2 = getString(R.string.anchor);
		} else {
			userTo = SearchUserInfo(msg.toUserId);
			if (userTo == null) {
				return;
			}
			strName2 = userTo.GetName();
		}
		String strGift = factory.getGiftName(msg.giftId);
		String strChat = getString(R.string.room_gift_msg1, userFrom.GetName(), strName2,
				msg.giftCount, strGift);
		if(!TextUtils.isEmpty(msg.extraText)){
			strChat+=getString(R.string.gift_gives_add, msg.extraText);
		}
		if (userTo == null) {
			factory.addChatMessage(strChat, userFrom, 2, 0);
		} else {
			UserInfo[] users = new UserInfo[] { userFrom, userTo };
			factory.addChatMessageToUsers(strChat, users, 2, 0);
		}
	}

	private String getUserName(int userid) {
		if (userid == AVConfig.peerid) {
			return AVConfig.NikeName;
		}
		if (m_Socket == null) {
			return "";
		}
		if (m_Socket.roomData != null && !m_Socket.roomData.m_mapUserList.isEmpty()) {
			UserInfo user = m_Socket.roomData.m_mapUserList.get(String.valueOf(userid));
			if (user != null) {
				return user.m_sName;
			}
		}
		return secretOne.m_sName;
	}

	private GiftItemEntity getGiftItem(GiftMessage msg) {
		if (msg == null) {
			return null;
		}
		for (GiftItemEntity g : AppStatus.giftList) {
			if (TextUtils.equals(g.sIndex, String.valueOf(msg.giftId))) {
				return g;
			}
		}
		return null;
	}

	public GiftItemEntity getGiftItem(int giftID) {
		if (giftID <= 0) {
			return null;
		}
		for (GiftItemEntity g : AppStatus.giftList) {
			if (TextUtils.equals(g.sIndex, String.valueOf(giftID))) {
				return g;
			}
		}
		return null;
	}

	public UserInfo SearchUserInfo(int userID) {
		if (m_Socket != null && m_Socket.roomData != null && !m_Socket.roomData.m_userList.isEmpty()) {
			for (UserInfo u : m_Socket.roomData.m_userList) {
				if (u != null && userID == u.getIntID()) {
					return u;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	private Timer m_Timer;
	long enterRoomTime = 0;
	boolean isConnectedServer = false;
	
	/************************ 网络连接 ************************/
	
	private void enterRoomSuccess() {
		LogUtil.e("LiveShowActivity", "enterRoomSuccess");
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
			
			m_Timer.cancel();
			m_Timer = null;
		}
		reconnectCount = 0;
		m_bLinked = true;
		if (factory != null) {
			factory.onEnterRoomSuccess();
		}
	}

	private void failtoEnterRoom(int nType, String sError) {
		if (nType != 2) {
			ToastUtil.showText(sError);
			factory.exitRoom(this,false);
		} else {
			ToastUtil.showText("登录房间失败");
		}
		if (isAnchor) {
			release();
		} else {
			if (m_Socket != null) {
				m_Socket.close();
				m_Socket.setHandler((Handler) null);
				m_Socket = null;
			}
		}
		finish();
	}

	private void linkServer() {
		LogUtil.d("LiveShowActivity", "linkServer");
		m_bLinked = false;
		if (m_Socket != null) {
			m_Socket.close();
			m_Socket.setHandler((Handler) null);
			m_Socket = null;
		}
		closeVideo();
		if (NetworkUtil2.isNetworkAvailable(this) == false) { // 无网络
			return;
		}
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
		if (m_Timer != null) {
			m_Timer.cancel();
			m_Timer = null;
		}
		m_TimerTask = new TimerTask() {
			public void run() {
				LogUtil.e("LiveShowActivity", "m_TimerTask count:" + reconnectCount);
				if (reconnectCount++ < 10) {
					reConnect();
				} else {
					uiHandler.obtainMessage(1132, 3, 0, getString(R.string.reconnect_server))
							.sendToTarget();
					reconnectCount = 0;
				}
			}
		};
		m_Timer = new Timer(true);
		m_Timer.schedule(m_TimerTask, 2000, 10000);
	}

	private void reConnect() {
		LogUtil.d("LiveShowActivity", "m_bLinked -- " + m_bLinked);
		if (m_bLinked) {
			return;
		}
		boolean nforegroud = ActivityHolder.getTopActivity() == this;
		if (nforegroud) {
			if (NetworkUtil2.netType != 11 && NetworkUtil2.netType != 22) {
				String ss = getString(R.string.no_net);
				uiHandler.sendMessage(uiHandler.obtainMessage(1132, ss));
			} else {
				if (enterRoom() == false) {
					m_bLinked = false;
				} else {
					m_bLinked = true;
					uiHandler.sendMessage(uiHandler.obtainMessage(1267));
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
