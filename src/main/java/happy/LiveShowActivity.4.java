package happy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.NordaTra.MagicModule;
import com.NordaTra.VideoPlay;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.ActiveEntity;
import happy.entity.BigGiftShowBean;
import happy.entity.PrivatePhoneInfo;
import happy.entity.UserInfo;
import happy.socket.ChatFont;
import happy.socket.RoomSocket;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.CircularImage;
import happy.view.HomeAchorAdapter;
import happy.view.NewLiveShowFactory;
import happy.view.ShowFloatingView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback {

	public static boolean isAnchor = true;

	private TXCloudVideoView mVideoView;
	public RelativeLayout mainLayout;
	public RelativeLayout mainrRelativeLayout;
	public LinearLayout.LayoutParams videoLinearLayout;
	private VideoPlay videoPlay;
	public int moblineIdx;
	int recommendAnchorId;

	public AVModule m_avmodule = null;
	// 网络IO线程
	public RoomSocket m_Socket = null;
	public NewLiveShowFactory factory;

	private Animation animation;
	private LayoutAnimationController controller;

	private List<ChatFont> animFont = Collections
			.synchronizedList(new ArrayList<ChatFont>());

	ImageLoader imageLoader = ImageLoader.getInstance();

	public boolean isShowHome = false;
	// 点首页推荐时候的VIEW
	public HomeAchorAdapter homeAchorAdapter = null;// 首页的主播列表
	public Map<Integer, Integer> achorPosMap = new HashMap<>();
	public Map<String, UserInfo> homeAchorMap = new HashMap<>();
	public List<UserInfo> homeAchorList = new ArrayList<>();

	private boolean isLoginRoomSuccess = false;

	private int downMicAchorId = 0;

	private String[] videoIPArray = null;

	public List<ActiveEntity> activeList = new ArrayList<>();

	private ShowFloatingView showFloatingView = null;
	public boolean isYinShen = false; // 是否进入隐身不让别人看到tag
	/**
	 * 是否开始过音视频
	 */
	boolean m_bStartAV = false;

	private int posAchor = 1;
	private MagicModule mMagicModule = null;
	private String hot_json = null;
	List<BigGiftShowBean> BigGiftlist = new ArrayList<>();

	/**
	 * Returns a copy of the array without its first element, keeping the order of the rest. The
	 * caller must pass at least one entry: a zero-length array makes the new array size -1 and
	 * throws NegativeArraySizeException.
	 */
	private String[] removeVideoArrayIp(String[] videoIPArray) {
		String[] tmp = new String[videoIPArray.length - 1];
		int index = 0;
		boolean hasRemove = false;
		for (int i = 0; i < videoIPArray.length; i++) {
			// Only index 0 is skipped. hasRemove ensures the skip happens once, and every later
			// index is copied into the next free slot of tmp.
			if (!hasRemove && i == 0) {
				hasRemove = true;
				continue;
			} else {
				tmp[index] = videoIPArray[i];
				index++;
			}

		}
		return tmp;
	}

	private ViewGroup myVideo;

	/**
	 * 区分是主播还是观众，主播插入音视频输入，观众插入音视频输出
	 */
	private void InsertInput() {
		// The anchor feeds camera capture into the AV module through MagicModule. A viewer instead
		// attaches a playback output for AVConfig.peerid into toVideo. So toVideo and
		// videoLinearLayout must be set up (initview) before this runs.
		if (isAnchor) {
			m_avmodule.InsertInput(false);
			mMagicModule = new MagicModule(this, toVideo, -1, -1, 360, 640,
					800, new MagicModule.IEncoderCallback() {

						@Override
						public void OnEncoderStatus(int status) {
							String info = null;
							// The two encoder failures get different messages: status 0 means the
							// device model is unsupported, and any other status points to the
							// camera being busy. The text is handed to uiHandler as message 1277
							// so the UI thread shows it.
							if (status == 0) {
								info = "抱歉，机型不匹配无法开播";
							} else {
								info = "开播失败，请检查摄像头是否被占用";
							}
							uiHandler.obtainMessage(1277,
									0, 0, info).sendToTarget();
						};
					});
			// The encoder must be bound to m_avmodule, which had InsertInput called just above, so
			// that captured frames reach the AV pipeline.
			mMagicModule.SetAVModule(m_avmodule);
			mMagicModule.SetFilter(6);
		} else {
			videoPlay = m_avmodule.InsertOutput(AVConfig.peerid, toVideo,
					videoLinearLayout, VideoPlay.WindowState.NORMAL);
			videoPlay.SetPlayRect();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating. For
		// example, 10dp at density 1.5 gives 15.0 + 0.5, so 15, and 3dp at density 1.5 gives 4.5 +
		// 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	private ViewGroup toVideo;

	private ImageView nextAnchorImage;

	private void initview() {

		mainrRelativeLayout = (RelativeLayout) findViewById(R.id.liveshow_main);
		myVideo = (ViewGroup) findViewById(R.id.LiveShow_Video1);
		toVideo = (ViewGroup) findViewById(R.id.LiveShow_Video2);
		mVideoView = (TXCloudVideoView) findViewById(R.id.txvideo_view);

		videoLinearLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mainLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		// mainLayout is a transparent full-screen overlay added on top of the video views. The
		// factory builds all live-show controls inside it, so it has to exist before
		// NewLiveShowFactory is created.
		mainrRelativeLayout.addView(mainLayout, Params);
		CreatFramelayout(mainLayout);
		factory = new NewLiveShowFactory(this, mainLayout, isYinShen);

		factory.tv_live_home_linear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The home anchor list depends on room data from the socket, so taps are ignored
				// until room login succeeds.
				if (!isLoginRoomSuccess) {
					return;
				}
				if (!isShowHome) {
					isShowHome = true;
					changHomeArrorIcon(isShowHome);
					showRecommendView(false);
					if (factory != null) {
						factory.showRoomActive(false);
					}
					// Opening the list hides the recommend view and the room activity, then asks
					// the UI thread (message 1281) to build the list. Closing clears both the
					// local list and the adapter's list so stale anchors are not shown next time.
					uiHandler.obtainMessage(1281)
							.sendToTarget();
				} else {
					isShowHome = false;
					changHomeArrorIcon(isShowHome);
					homeAchorList.clear();
					if (homeAchorAdapter != null) {
						homeAchorAdapter.getList().clear();
						homeAchorAdapter.notifyDataSetChanged();
					}
					factory.tv_live_home_list.setVisibility(View.GONE);
					// When closing, if a recommended anchor is already known, it is shown again.
					// Otherwise the recommend mic slot is checked afresh.
					if (recommendAnchorId > 0) {// 推荐麦位是否有主播展示
						showRecommendView(true);
					} else {
						checkRecommendMic();
					}
					if (factory != null) {
						factory.showRoomActive(true);
					}
				}
			}
		});

		factory.bulletScreenRelative
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isAnchor) {// 主播
							ToastUtil.showToast("您是主播，无法传送哦！");
						} else {
							// The tag must be an Integer user index set elsewhere on this view. A
							// null tag fails on unboxing. Jumping to the anchor already being
							// watched is refused.
							int idx = (Integer) factory.bulletScreenRelative
									.getTag();
							DebugLog.e("LiveShowActivity", "111111111111111111111 idx:"
									+ idx);
							if (idx != AVConfig.peerid) {
								getAchorInfo(idx, true);
							} else {
								ToastUtil.showToast("你已在当前房间~！");
							}
						}
					}
				});
		factory.bulletScreenRelative2
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isAnchor) {
							int idx = (Integer) factory.bulletScreenRelative2
									.getTag();
							DebugLog.e("LiveShowActivity", "22222222222222222222 idx:"
									+ idx);
							if (idx != AVConfig.peerid) {
								getAchorInfo(idx, true);
							} else {
								ToastUtil.showToast("你已在当前房间~！");
							}
						}
					}
				});

		showFloatingView = new ShowFloatingView(this);
		nextAnchorImage = (ImageView) findViewById(R.id.next_anchor_image);

	}

	public void changHomeArrorIcon(Boolean b) {
		if (b) {
			factory.tv_live_arror.setImageResource(R.drawable.icon_arror_up);
		} else {
			factory.tv_live_arror.setImageResource(R.drawable.icon_arror);
		}

	}

	/**
	 * Rebuilds homeAchorList and homeAchorMap from the socket's private-phone slots, keeping only
	 * users with video type 1 who are present in the room user list. achorPosMap keeps the first
	 * slot key seen for each user and is never cleared here.
	 */
	private void initHomeAchorData(boolean isShowView) {
		if (m_Socket != null) {
			if (!homeAchorList.isEmpty()) {
				homeAchorList.clear();
			}
			if (!homeAchorMap.isEmpty()) {
				homeAchorMap.clear();
			}
			for (int i = 0; i < m_Socket.m_RoomInfo.m_privatePhoneInfo.size(); i++) {
				int key = m_Socket.m_RoomInfo.m_privatePhoneInfo.keyAt(i);
				PrivatePhoneInfo privatePhoneInfo = m_Socket.m_RoomInfo.m_privatePhoneInfo
						.get(key);
				if (privatePhoneInfo != null) {
					// The map is keyed by user id and its value is the slot key. That slot key is
					// later used to look the slot up again in m_privatePhoneInfo.
					if (!achorPosMap.containsKey(privatePhoneInfo.getnUserID())) {
						achorPosMap.put(privatePhoneInfo.getnUserID(), key);
					}
					if (privatePhoneInfo.getMobileVedioType() == 1) {// 是主播
						if (m_Socket.m_RoomInfo.m_mapUserList
								.containsKey(""
										+ privatePhoneInfo.getnUserID())) {
							UserInfo homeAchorInfo = m_Socket.m_RoomInfo.m_mapUserList
									.get(""
											+ privatePhoneInfo.getnUserID());
							if (!homeAchorMap.containsKey(String
									.valueOf(privatePhoneInfo.getnUserID()))) {
								homeAchorMap.put(
										String.valueOf(privatePhoneInfo
												.getnUserID()),
										homeAchorInfo);
							}
							if (!homeAchorList.contains(homeAchorInfo)) {
								homeAchorList.add(homeAchorInfo);
							}
						}
					}
				}
			}

			// An anchor that just left the mic (downMicAchorId) is dropped from both the list and
			// the map. The id is then reset to 0 so the removal happens only once.
			for (Iterator<UserInfo> iter = homeAchorList.iterator(); iter
					.hasNext();) {
				UserInfo achor = iter.next();
				if (achor.getIntID() == downMicAchorId) {
					iter.remove();
					downMicAchorId = 0;
					homeAchorMap.remove(achor.GetID());
					break;
				}
			}

			// The adapter and the layout animation are created only the first time. Later calls
			// refresh the existing adapter, so controller stays null until that first build.
			if (homeAchorAdapter == null) {
				homeAchorAdapter = new HomeAchorAdapter(this,
						uiHandler, homeAchorList, AVConfig.peerid);
				factory.tv_live_home_list.setAdapter(homeAchorAdapter);
				animation = AnimationUtils.loadAnimation(this, R.anim.list_anim);
				controller = new LayoutAnimationController(animation, 1.0f);
				controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
				controller.setDelay(0.3f);
			} else {
				homeAchorAdapter.setAnchoridx(AVConfig.peerid);
				homeAchorAdapter.setList(homeAchorList);
				homeAchorAdapter.notifyDataSetChanged();
			}
			if (isShowView) {
				factory.tv_live_home_list.setVisibility(View.VISIBLE);
				factory.tv_live_home_list.setLayoutAnimation(controller);
			} else {
				factory.tv_live_home_list.setVisibility(View.GONE);
			}
		}
	}

	protected void workThreadHandleMessage(Message msg) {
		try {
			int nCommand = msg.what;
			switch (nCommand) {
			// 进入房间
			case 1141:
				// Runs on the work thread. A failed room login posts an error (1132), and also
				// posts 1133 only when the network is up. Success fetches the activity list
				// instead.
				if (!enterRoom()) {
					DebugLog.e("LiveShowActivity", "登录房间失败");
					String sMessage = "服务器连接失败，请稍后再试...";
					uiHandler.sendMessage(uiHandler.obtainMessage(
							1132, sMessage));
					if (Utility.netState > 0) {
						uiHandler.sendMessage(uiHandler
								.obtainMessage(1133));
					}
				} else {
					getActiveList();
				}
				// Face hotkeys load once per process; later room entries reuse the static map.
				if (AppStatus.allFaceHotKeyMap.isEmpty()) {
					factory.loadFaceXmlAll();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getActiveList() {
		RequestParams params = new RequestParams();
		params.put("Channel", AppStatus.Channel);
		params.put("AppPackage", "com.pelnenix.live");
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.getActive(), key, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						int Status = response.optInt("Status");
						if (Status == 0) {
							JSONArray jsonArray = response
									.optJSONArray("Info");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj = jsonArray.optJSONObject(i);
									ActiveEntity entity = new ActiveEntity();
									entity.setRERoomID(obj.optInt("RERoomID"));
									// Only activities for all rooms (RERoomID 0) or for the
									// current room are kept. Entries are appended to activeList
									// without clearing it, so repeated calls accumulate entries.
									if (obj.optInt("RERoomID") == 0
											|| obj.optInt("RERoomID") == AVConfig.m_nRoomID) {
										entity.setRETitle(obj
												.optString("RETitle"));
										entity.setREOrder(obj.optInt("REOrder"));
										entity.setREState(obj.optInt("REState"));
										entity.setDisplayTime(obj
												.optInt("DisplayTime"));
										entity.setStartDate(obj
												.optString("StartDate"));
										entity.setEndDate(obj
												.optString("EndDate"));
										entity.setRELink(obj
												.optString("RELink"));
										entity.setREImageUrl(obj
												.optString("REImageUrl"));
										activeList.add(entity);
									}
								}
							} else {
								return;
							}
							// The UI thread is notified (1299) only when at least one activity was
							// kept.
							if (activeList.size() > 0) {
								if (uiHandler != null) {
									uiHandler
											.sendEmptyMessage(1299);
								}
							}

						}
					}

				});
	}

	/**
	 * Switches playback to another anchor in the same room. If achorPosMap was never filled, it is
	 * built first. achorPosMap.get unboxes to int, so an achorId missing from the map throws
	 * NullPointerException.
	 */
	private void homeAchorChangeRoom1(int achorId, int changeInt) {
		if (achorPosMap.size() == 0) {
			initHomeAchorData(false);
		}
		if (achorId != AVConfig.peerid) {
			int newAchorPos = achorPosMap.get(achorId);
			// The switch goes ahead when the anchor sits in a different slot than posAchor.
			// changeInt == 1 forces it even for the same slot.
			if (newAchorPos != posAchor || changeInt == 1) {
				UserInfo achorInfo = homeAchorMap.get(String.valueOf(achorId));
				if (achorInfo != null) {
					AVConfig.peerid = achorId;
					AVConfig.peerHeadImg = achorInfo.getM_sUserPhoto();
					if (!TextUtils.isEmpty(AVConfig.peerHeadImg)
							&& !AVConfig.peerHeadImg.startsWith("http")) {
						AVConfig.peerHeadImg = "http://"
								+ AVConfig.peerHeadImg;
					}
					AVConfig.NikeName = achorInfo.GetName();
					factory.updatePeerInfo();
					initVideoModleBlurImg();
					factory.isMyFriend(AVConfig.peerid);
					m_Socket.setRoomHandler(uiHandler);
					m_Socket.sendLookAchorIntimacy(AVConfig.peerid);
					updateHotFlag(hot_json);

					homeAchorAdapter.setAnchoridx(AVConfig.peerid);
					if (downMicAchorId != 0) {
						for (Iterator<UserInfo> iter = homeAchorAdapter
								.getList().iterator(); iter.hasNext();) {
							UserInfo achor = iter.next();
							if (achor.GetID().equals("" + downMicAchorId)) {
								iter.remove();
								downMicAchorId = 0;
							}
						}
					}
					homeAchorAdapter.notifyDataSetChanged();
					m_Socket.setHostidx(AVConfig.peerid);
					// Clearing m_bStartAV before initVideoData marks audio/video as not yet
					// started for the new anchor.
					m_bStartAV = false;
					initVideoData(newAchorPos);
					AppStatus.inRoomIsLiving = true;
					// 清除直播界面状态
					factory.clearChatList();
					factory.addChatMsg("开始获取视频...", false);
					factory.clearGiftProgress();
					factory.clearGiftShow();

					if (animFont.size() > 0) {
						animFont.clear();
					}
					factory.clearHorn();
					removeMoblineShow();
					if (recommendAnchorId > 0
							&& recommendAnchorId == AVConfig.peerid) {
						removeRecommendMic();
					}

					// If the new anchor's slot is linked to another user (toUserIdx other than 0),
					// that mobile link is shown again.
					int toUserIdx = m_Socket.m_RoomInfo.m_privatePhoneInfo.get(
							newAchorPos).getToUserIdx();
					if (toUserIdx != 0) {
						moblineIdx = toUserIdx;
						addMoblineShow(moblineIdx);
					}
					closeAnimation();
					BigGiftlist.clear();
					createAnimation();

				}
			}
		}

	}

	/**
	 * 游戏消息下发
	 * 
	 * @param msg
	 */
	private void showGameMsg(String msg) {
		// Message fields are optional. Missing ones keep their defaults: gameID "0", which
		// setGameView ignores, and useridx -1. A non-numeric touseridx ends up in the generic
		// Exception branch.
		if (msg == null || TextUtils.isEmpty(msg))
			return;
		String headUrl = "";
		String userName = "";
		String gameID = "0";
		String gameContent = "";
		String gamePath = "";
		int useridx = -1;

		try {
			JSONObject jsonMsg = new JSONObject(msg);
			if (jsonMsg.has("HeadUrl")) {
				headUrl = jsonMsg.getString("HeadUrl");
				if (!headUrl.startsWith("http"))
					headUrl = "http://" + headUrl;
			}
			if (jsonMsg.has("touseridx")) {
				String touseridx = jsonMsg.getString("touseridx");
				useridx = Integer.parseInt(touseridx);
			}
			if (jsonMsg.has("UserName")) {
				userName = jsonMsg.getString("UserName");
			}
			if (jsonMsg.has("GameID")) {
				gameID = jsonMsg.getString("GameID");
			}
			if (jsonMsg.has("GameContent")) {
				gameContent = jsonMsg.getString("GameContent");
			}
			if (jsonMsg.has("GamePath")) {
				gamePath = jsonMsg.getString("GamePath");
				if (!gamePath.startsWith("http"))
					gamePath = "http://" + gamePath;
			}

			setGameView(gameID, useridx, userName, headUrl, gameContent,
					gamePath);

		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.e("json解析异常");
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("游戏信息下发异常");
		}
	}

	/**
	 * 设置游戏View
	 */
	private void setGameView(String gameID, final int userIDX, String userName,
			String headUrl, String gameContent, final String gamePath) {
		// Only gameID "1" is displayed. Every other id is silently ignored.
		if (!TextUtils.isEmpty(gameID) && TextUtils.equals(gameID, "1")) {
			final View gameView = getLayoutInflater().inflate(
					R.layout.liveshow_game_show_msg, null);
			TextView gameGoTV = (TextView) gameView
					.findViewById(R.id.game_show_go);
			TextView gameNameTV = (TextView) gameView
					.findViewById(R.id.game_show_name);
			TextView gameContentTV = (TextView) gameView
					.findViewById(R.id.game_show_content);
			CircularImage icon = (CircularImage) gameView
					.findViewById(R.id.game_show_icon);
			imageLoader.displayImage(headUrl, icon, AppStatus.options);
			gameNameTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					factory.showPersonalInfoDialog(userIDX);
				}
			});
			gameNameTV.setText(userName);
			gameContentTV.setText(gameContent);
			gameGoTV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(LiveShowActivity.this,
							WebViewBannerActivity.class);
					i.putExtra("webtitle", "富豪赛车");
					i.putExtra("weburl", gamePath);
					startActivity(i);
				}
			});

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			final RelativeLayout rlv = factory.getMainView();
			rlv.addView(gameView, params);

			// The banner slides linearly from one screen width off the right edge to one screen
			// width off the left over 10 seconds.
			ObjectAnimator oa = ObjectAnimator.ofFloat(gameView,
					"translationX",
					new float[] { MainActivity.screenWidth, -MainActivity.screenWidth });
			oa.setDuration(10000);
			oa.setInterpolator(new LinearInterpolator());
			oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float fraction = valueAnimator.getAnimatedFraction();
					// When the animation reaches its end, the banner removes itself from the main
					// view, so banners don't pile up in the layout.
					if (fraction >= 1) {
						rlv.removeView(gameView);
					}
				}
			});
			oa.start();
		}
	}

}
