package happy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.RenteTix.NativeImage;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.NordaTra.MagicModule;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;
import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationUser;

import happy.application.AppStatus;
import happy.dialog.BaseDialog;
import happy.entity.AVConfig;
import happy.entity.BigGiftShowBean;
import happy.entity.LiveInfoBean;
import happy.entity.UserInfo;
import happy.socket.ChatFont;
import happy.socket.RoomSocket;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.PixValue;
import happy.util.ToastUtil;
import happy.view.HomeAchorAdapter;
import happy.view.NewLiveShowFactory;
import happy.view.PopTrackerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间界面.
 */
@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback
{
    public static boolean isAnchor = true;
	public RoomSocket m_Socket = null;
	TextView kingname;
	// 高级礼物连杀
	TextView vMoveUsername;
	// 高级礼物连杀
	TextView vMoveContent;
	Drawable firstDrawable;
	Drawable oneDrawable;

	/* 视频显示控制层 */
	public NewLiveShowFactory factory;
	public RelativeLayout mainLayout;
	/** 模糊视图层 */
	public RelativeLayout mainrRelativeLayout;

	// 飞行动画模块
	public AnimationModule jniAnimation = null;

	PopupWindow kingwindows;
	// 高级礼物连杀
	PopupWindow giftwindows;
	boolean isfristInit = true;

	int offsetY;

	private List<ChatFont> animFont = Collections
			.synchronizedList(new ArrayList<ChatFont>());
	ImageLoader imageLoader = ImageLoader.getInstance();

	public HomeAchorAdapter homeAchorAdapter = null;

	private boolean isLoginRoomSuccess = false;

	private int downMicAchorId = 0;
	
	boolean m_bStartAV = false;

	/** 魔法模块引擎 */
	private MagicModule mMagicModule = null;
	
	private String hot_json = null;
	MediaPlayer mediaPlayer;
	List<BigGiftShowBean> BigGiftlist=new ArrayList<BigGiftShowBean>();

    /** 推荐连麦的主播id */
    int recommendAnchorId;
    PopTrackerFactory trackerFactory;
    private Handler workHandler;
    /** 正在结束直播 */
    boolean IsEnding = false;
    
    /**是否开启闪光灯*/
    boolean IsFalseOpen = false;
    
    /**是否启动滤镜*/
    boolean IsFilterOpen = true;
    
    /**是否启动镜像*/
    boolean isMirroron = false;
    
    boolean isCamerafront = true;

    /** 推广观看 */
    AVModule recommendModule = null;

	void initMoveGift() {
		if (jniAnimation != null) {
			jniAnimation.setDoAnimationStatus(new AnimationModule.DoAnimationStatus() {
				@Override
				public void playStart() {
					// The callbacks come from the animation module; work is posted to the UI
					// thread and only while a context still exists.
					if (LiveShowActivity.getContext() != null) {
						LiveShowActivity.this.runOnUiThread(giftPlayStartRunnable);
					}
				}

				@Override
				public void playEnd() {
					if (LiveShowActivity.getContext() != null) {
						LiveShowActivity.this.runOnUiThread(giftPlayEndRunnable);
					}
				}
			});
		}

		// offsetY is a quarter of the screen height in pixels, e.g. 1920 px gives 480.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// 取屏幕高度的1/4
		this.offsetY = screenHeight / 4;
	}

	/**
	 * The MediaPlayer built in the null branch is replaced at once by MediaPlayer.create, which
	 * makes a new player for each call.
	 */
	private void playMusic(int RawID){
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
  
		mediaPlayer = MediaPlayer.create(this,RawID);
		mediaPlayer.start();
	}
	
	/**
	 * 弹出财神到来
	 */
	protected void showceishenDanmu(BigGiftShowBean notice){
		factory.caishenFloatingView.showView(notice);
	}

	/**
	 * 弹出礼物 例如15连击7豪华
	 */
	void showPopWindows(BigGiftShowBean notice) {

		if (giftwindows == null) {
			View view = this.getLayoutInflater().inflate(R.layout.giftam,
					null);
			vMoveContent = (TextView) view.findViewById(R.id.giftcontent);
			vMoveUsername = (TextView) view.findViewById(R.id.giftsender);

			giftwindows = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					PixValue.dip.valueOf(42.0F));
			giftwindows.setFocusable(false);

			ColorDrawable dw = new ColorDrawable(0x00000000);
			giftwindows.setBackgroundDrawable(dw);
			giftwindows.setAnimationStyle(R.style.movegift_popwindow_anim_style);

		}
		vMoveContent.setText(notice.getGiftCnt());
		vMoveContent.setTextColor(notice.getContentColor());
		vMoveContent.setBackgroundResource(notice.getBGimg());

		vMoveUsername.setText("");
		vMoveUsername.append(notice.getUserNameCnt());

		giftwindows.showAtLocation(mainLayout, Gravity.CENTER, notice.offsetX,
				notice.offsetY);
	}

	/**
	 * 弹出国王动画
	 */
	void showKingWindows(BigGiftShowBean notice) {

		if (kingwindows == null) {
			View view = this.getLayoutInflater().inflate(R.layout.kingam,
					null);
			kingname = (TextView) view.findViewById(R.id.giftcontent);

			kingwindows = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					PixValue.dip.valueOf(29.0F));
			kingwindows.setFocusable(false);

			ColorDrawable dw = new ColorDrawable(0x00000000);
			kingwindows.setBackgroundDrawable(dw);
			kingwindows.setAnimationStyle(R.style.movegift_popwindow_anim_style);

		}

		kingname.setText(notice.getUserNameCnt());

		kingwindows.showAtLocation(mainLayout, Gravity.CENTER, notice.offsetX,
				notice.offsetY);
	}
	
	/**
	 * Fetches an anchor's details and, on code 1 with room info present, enters that anchor's room
	 * through updateAnchorInfo.
	 */
	public void getAchorInfo(final int id, final boolean isChangeHome){
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.UserDetail(id), key, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						// liveRoomInfo may arrive as the literal text "null" or empty; in either
						// case nothing is updated and no room change happens.
						if (!data.getString("liveRoomInfo").equals("null")
                                && !TextUtils.isEmpty(data.getString("liveRoomInfo"))) {
                            JSONObject beanData = new JSONObject(data.getString("liveRoomInfo"));
							LiveInfoBean beanEntity = new LiveInfoBean(beanData);
							DebugLog.e("LiveShowActivity", "主播信息获取成功开始进房间");
							updateAnchorInfo(beanEntity, true, isChangeHome);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

            @Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast("切换房间失败");
			}

            @Override
            public void onFinish() {
            }
        });
	}
	
	/**
	 * Copies the anchor's room data into the static AVConfig fields, then, if isLoadImage, loads
	 * the head image for the blurred background and only after that image loads or fails calls
	 * changeRoom; a cancelled load never calls changeRoom.
	 */
	private void updateAnchorInfo(LiveInfoBean beanEntity, boolean isLoadImage, boolean isChangeHome){
		if(beanEntity != null) {
            AVConfig.m_nRoomID = beanEntity.roomID;
            // AppStatus.yyShopCurrent selects which server address is used: 1 and any unknown
            // value use RsIP, 2 uses WtRsIP with WtRsPort, 3 uses YdIp and 4 uses BgpIp, both with
            // RsPort.
            if (AppStatus.yyShopCurrent == 1) {
                AVConfig.m_sIP = beanEntity.RsIP;
                AVConfig.m_nPort = beanEntity.RsPort;
            } else if (AppStatus.yyShopCurrent == 2) {
                AVConfig.m_sIP = beanEntity.WtRsIP;
                AVConfig.m_nPort = beanEntity.WtRsPort;
            } else if (AppStatus.yyShopCurrent == 3) {
                AVConfig.m_sIP = beanEntity.YdIp;
                AVConfig.m_nPort = beanEntity.RsPort;
            } else if (AppStatus.yyShopCurrent == 4) {
                AVConfig.m_sIP = beanEntity.BgpIp;
                AVConfig.m_nPort = beanEntity.RsPort;
            } else {
                AVConfig.m_sIP = beanEntity.RsIP;
                AVConfig.m_nPort = beanEntity.RsPort;
            }
            AVConfig.peerid = beanEntity.userID;
            AVConfig.peerHeadImg = beanEntity.imgHeadUrl;
            AVConfig.NikeName = beanEntity.nick;
            // Long.parseLong throws NumberFormatException if onlineCount is null or not numeric;
            // nothing here catches it.
            AVConfig.onlineCount = Long.parseLong(beanEntity.onlineCount);
            AVConfig.Domain = beanEntity.Domain;
            AVConfig.SvIP = beanEntity.SvIP;
            AVConfig.Videoport = beanEntity.Videoport;
            AVConfig.VideoType = beanEntity.VideoType;
			AVConfig.baseLevel = beanEntity.baseLevel;
            AVConfig.livehome = beanEntity.roomName;
            AVConfig.Npos = beanEntity.Npos;
            AVConfig.PrivateType = beanEntity.PrivateType;
            AVConfig.PlayUrl = beanEntity.PlayUrl;

            if (!AVConfig.peerHeadImg.startsWith("http")) {
                AVConfig.peerHeadImg = "http://" + AVConfig.peerHeadImg;
            }
            if (isLoadImage) {
                imageLoader.loadImage(AVConfig.peerHeadImg, AppStatus.options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // Falls back to the default head drawable so the background is still
                        // blurred and the room change still proceeds.
                        Drawable draw1 = LiveShowActivity.this.getResources().getDrawable(R.drawable.defaulthead);
                        BitmapDrawable bd = (BitmapDrawable) draw1;
                        Bitmap bitmap = bd.getBitmap();
                        NativeImage.blurBitmapToView(bitmap, mainrRelativeLayout, LiveShowActivity.this);
						changeRoom(isChangeHome);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        NativeImage.blurBitmapToView(loadedImage, mainrRelativeLayout, LiveShowActivity.this);
						changeRoom(isChangeHome);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
				changeRoom(isChangeHome);
			}
        }
	}
	
	/**
	 * Resets every per-room view and queue before the new anchor's data is shown. isChangeHome
	 * true means a new room is entered after a network reset (netNone(1)) and the video is then
	 * built on the work thread; false means switching within the current socket session, so the
	 * socket handler, ranking request and anchor list are updated here instead.
	 */
	private void changeRoom(boolean isChangeHome){
		if(isChangeHome){
			netNone(1);
		}
		factory.clearChatList();	// 清除聊天记录
		factory.clearGiftProgress(); // 清除礼物进度
		factory.clearGiftShow(); // 清除画面动画礼物
		// 礼物清除
		if (animFont != null & animFont.size() > 0) {
			animFont.clear();
		}
		factory.clearHorn();
		// The old animation module is closed and its queued orders dropped before createAnimation;
		// createAnimation only builds a new module while jniAnimation is null.
		closeAnimation();
		// 清除高级礼物队列
		if(BigGiftlist != null){
			BigGiftlist.clear();
		}
		// 重新创建飞行动画
		createAnimation();
		// If the anchor now entered is the one recommended for co-hosting, the recommendation
		// window is removed so the same anchor is not shown twice.
		if(recommendAnchorId > 0 && recommendAnchorId == AVConfig.peerid) {
			this.removeRecommendMic();
		}
		// 收起主播列表
		foldHomeAchorList();
		factory.showRoomActive(false);	// 房间动态的按钮

		factory.updatePeerInfo();	// 更新主播信息
		factory.isMyFriend(AVConfig.peerid);	// 查询是否是自己的朋友
		factory.setIntimacy(AVConfig.onlineCount + "");	// 主播人气值
		factory.setDayIntimacy(AVConfig.intimacyDay, 0L);	// 今日收益
		
		if(!isChangeHome){
			m_Socket.setRoomHandler(uiHandler);
			m_Socket.sendLookAchorIntimacy(AVConfig.peerid);//发送看当前主播排行请求
            homeAchorAdapter.setAnchoridx(AVConfig.peerid);	// 将当前主播的信息赋值给主播列表
            // downMicAchorId is compared as a decimal string against UserInfo.GetID(); once a
            // match is removed the id is reset to 0 so later switches skip this loop.
            if(downMicAchorId != 0){
                // The iterator's remove() is used so entries can be dropped while iterating the
                // adapter's own list without a ConcurrentModificationException.
                for (Iterator<UserInfo> iter = homeAchorAdapter.getList().iterator(); iter.hasNext();) {
                    UserInfo achor = iter.next();
                    if(achor.GetID().equals(new StringBuilder(downMicAchorId + "").toString())) {
                        iter.remove();
                        downMicAchorId = 0;
                    }
                }
            }
			homeAchorAdapter.notifyDataSetChanged();	// 刷新列表
			m_Socket.setHostidx(AVConfig.peerid);	// 将主播id存入socket中
            AppStatus.inRoomIsLiving = true;	// 在房间内是否直播成功
            isLoginRoomSuccess = true;	// 是否登录成功
        } else {
			isfristInit = true;
		}
		updateHotFlag(hot_json);

		// Must be cleared before initVideoData so the video setup runs again for the new room.
		m_bStartAV = false;		// 该标志会影响初始化视频
		factory.addChatMsg("开始获取视频...", false);
		initVideoData(AVConfig.Npos);
		// Message 1141 with arg1 = 1 asks the work thread to create the video; it is sent only on
		// a full room change.
		if(isChangeHome){
			// 通知工作线程创建视频
			workHandler.obtainMessage(1141, 1, 0).sendToTarget();
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the only result handled; it re-reads the own user's balance and level
        // from the server via requestPersonal.
        if (requestCode == 1) {
            if (m_Socket != null) {
                if (m_Socket != null) {
                    requestPersonal(Integer.parseInt(m_Socket.m_myInfo.GetID()));
                }
            }
        }
    }
	
	public void requestPersonal(final int uid) {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		HttpUtil.get(DataLoader.UserDetail(uid), key, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						m_Socket.m_myInfo.SetUserCash(data.getLong("Crystal"));
						m_Socket.m_myInfo.SetLevel(data.getInt("BaseLevel"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast("加载失败，请检查网络");
			}

			@Override
			public void onFinish() {
				Log.i("hck", "onFinish");
			}
		});
	}
	
	/** 创建飞行动画 */
	public void createAnimation()
	{
		if(jniAnimation == null) {
			jniAnimation = new AnimationModule();
			
			jniAnimation.create();

			jniAnimation.setPathFile(
					"assets/animation/",
					"AnimationConfig.json");
		}
	}

	public void addAnimationOrder(int type, String fromic, String toic) {
		if (jniAnimation != null) {
			StAnimationUser fromUser = new StAnimationUser();
			StAnimationGift animationData = new StAnimationGift();

			fromUser.sFrIcon = fromic;
			fromUser.sToIcon = toic;
			animationData.nType = type;
			jniAnimation.addOrder(fromUser, animationData);
		}
	}

	/** 开始播放动画 */
	public void playAnimation() {
		if(jniAnimation != null){
			jniAnimation.playAnimation();
		}
	}
	/** 关闭动画 */
	protected void closeAnimation()
	{
		if (jniAnimation != null) {
			jniAnimation.cleanOrder(); 
			jniAnimation.closeAnimation();
		}
	}

	/**
	 * 房间级别热度图标
	 */
	SpannableString addFirstDrawable(){
		// The text "1" is a one-character placeholder that the ImageSpan covers, so the span
		// always runs from 0 to 1.
		SpannableString msp = new SpannableString("1");
		if(firstDrawable == null){
			firstDrawable = getResources().getDrawable(
					R.drawable.icon_cocos_hot);
		}

		// Bounds are set on every call because the drawable is cached and shared; 27x15 dp is the
		// hot icon's size.
		firstDrawable.setBounds(0, 0,
				PixValue.dip.valueOf(27.0F),
				PixValue.dip.valueOf(15.0F));
		msp.setSpan(new ImageSpan(firstDrawable,
				ImageSpan.ALIGN_BASELINE), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	SpannableString addOneDrawable(){
		SpannableString msp = new SpannableString("1");
		if(oneDrawable == null){
			oneDrawable = getResources().getDrawable(
					R.drawable.icon_cocos_num1);
		}

		// 10x19 dp is the size of the number icon.
		oneDrawable.setBounds(0, 0,
				PixValue.dip.valueOf(10.0F),
				PixValue.dip.valueOf(19.0F));
		msp.setSpan(new ImageSpan(oneDrawable,
				ImageSpan.ALIGN_BASELINE), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}

	/**
	 * The url, port and error are sent as one Base64 text of UTF-8 JSON in the "info" parameter;
	 * if encoding fails, info stays an empty string and the request is still sent.
	 */
	public void upErrorInfo(String url, int port, String errer, int type, String uid) {
		JSONObject json = new JSONObject();
		String info = "";
		try {
			json.put("url", url);
			json.put("port", port);
			json.put("error", errer);
			info = Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("id", uid);
		params.put("info", info);
		HttpUtil.get(DataLoader.getAddException(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press of a held key is checked; repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!canBackFinish())
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true only when the chat view is hidden and the user may leave. An open chat view is
	 * hidden first; an anchor who is not already ending gets the end-live dialog.
	 */
	boolean canBackFinish()
	{
		if (factory == null || factory.isHideChatView()) {
			if (IsEnding == false && isAnchor) {
	            ShowEndLiveDialog();
	            return false;
	        }
			return true;
		}
		factory.hideChatView();
		return false;
	}
    
	public void ShowEndLiveDialog()
	{
        // Set before showing the dialog so another back press cannot open a second one; it is
        // cleared only when the dialog is cancelled.
        IsEnding = true;
        
		BaseDialog endLiveDialog = new BaseDialog(this, false) {

			@Override
			public void rightButtonClick(BaseDialog dilog) {
				// The right button reads "退出直播" but this handler only cancels, while the left
				// button labelled "取消" ends the live show.
				dilog.dismiss();
				LiveShowActivity.this.IsEnding = false;

			}

			@Override
			public void leftButtonClick(BaseDialog dilog) {
				dilog.dismiss();
				if(m_Socket != null)
				{
					m_Socket.PrivatePhoneLeave(AVConfig.Npos);
					m_Socket.EndLiving();	
				}
				if(factory != null)
				{
				    factory.showEndLiveActivity();
				}
				
			}

			@Override
			public DialogInfo intiDialogInfo() {
				DialogInfo info = new DialogInfo();// 自定义DialogINfo 实例
				info.leftButtonText = "取消";
				info.rightButtonText = "退出直播";
				info.dialogContentText = "您确定要结束直播么？";
				return info;
			}
		};
		endLiveDialog.show();
	}
	
	public void setTietu(){
		ShowTieTuWindows();
	}
	
	/** 贴图窗口 */
	private void ShowTieTuWindows()
	{
		// Stickers are offered only with the front camera, and the flash only with the back
		// camera.
		if(!isCamerafront) {
			ToastUtil.showToast("后置摄像头无法使用贴图");
		} else {
			trackerFactory = new PopTrackerFactory(this, mMagicModule);
		}
	}
	
	/** 闪光灯 */
	public void setFlash(){
		if(isCamerafront) {
			ToastUtil.showToast("前置摄像头无法打开闪光灯");
		} else {
			IsFalseOpen = !IsFalseOpen;
			mMagicModule.setFlashOn(IsFalseOpen);
		}
	}
	
	/** 使用滤镜 */
	public void setFilter(){
		IsFilterOpen = !IsFilterOpen;
		mMagicModule.setFilterOn(IsFilterOpen);
	}
	
	/** 设置镜像 */
	public void setJingXiang(){
		isMirroron = !isMirroron;
		mMagicModule.setMirror(isMirroron);
	}
	
	/** 交换摄像头 */
	public void setCamera(){
		isCamerafront = !isCamerafront;
		mMagicModule.swapCamera(isCamerafront);
	}

    /** 查看推荐的主播信息 */
    public void clickRecommendMic() {
        DebugLog.i("LiveShowActivity", "clickRecommendMic ");
        if (this.recommendAnchorId > 0) {
            getAchorInfo(this.recommendAnchorId, false);
        }
    }

    /**
     * 设置连麦浮动窗的显示内容
     * 
     * @param anchorId
     *            主播id
     * @param anchorImageUrl
     *            主播头像地址
     */
    void updateRecommendView(final int anchorId, final String anchorImageUrl) {
        DebugLog.i("LiveShowActivity", "updateRecommendView recommendAnchorId = "
                + recommendAnchorId);
        // Ignores invalid ids and repeats of the current recommendation; a different earlier
        // recommendation has its video closed before it is replaced.
        if (anchorId > 0 && this.recommendAnchorId != anchorId) {
            if (this.recommendAnchorId > 0) {
                closeRecommendVideo();
            }
            this.recommendAnchorId = anchorId;
            this.imageLoader.loadImage(anchorImageUrl, AppStatus.options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            factory.vRecommendMic.setImageResource(R.drawable.defaulthead);
                            // When the image fails, no recommend video is opened, so the window
                            // stays hidden if recommendModule is null.
                            showRecommendView(true);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                            factory.vRecommendMic.setImageBitmap(loadedImage);
                            openRecommendVideo(loadedImage);
                            showRecommendView(true);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * 显示、隐藏连麦浮动窗
     * 
     * @param isShow
     *            显示/隐藏
     */
    void showRecommendView(boolean isShow) {
        DebugLog.i("LiveShowActivity", "showRecommendView " + isShow);
        // The window is shown or hidden only while a recommendation exists and its AV module has
        // been created.
        if (this.recommendAnchorId > 0 && recommendModule != null) {
            if (isShow) {
                this.factory.lyRecommendMic.setVisibility(View.VISIBLE);
            } else {
                this.factory.lyRecommendMic.setVisibility(View.GONE);
            }
        }
    }

}
