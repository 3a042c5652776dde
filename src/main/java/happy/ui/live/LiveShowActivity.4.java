package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.ActiveEntity;
import happy.entity.GiftItemEntity;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.UserEffect;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.socket.AnimFontItem;
import happy.socket.GiftMessage;
import happy.socket.SocketClient;
import happy.socket.protocol.MSGAWARD;
import happy.ui.WebViewBannerActivity;
import happy.ui.main.MainActivity;
import happy.util.ApiUrls;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.view.CircularImage;
import happy.view.HomeAnchorAdapter;
import happy.view.NewLiveShowFactory;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
public class LiveShowActivity extends Cocos2dxActivity{
	
	public SocketClient m_Socket = null;
	
	/** 活动列表 */
	public List<ActiveEntity> activeList = new ArrayList<ActiveEntity>();
	/** 活动展示时长（毫秒） */
	int DisplayTime = 2000;
	/** 当前活动数量 */
	int MaxSize = 1;

	/** 房间主播列表适配器 */
	public HomeAnchorAdapter homeAchorAdapter = null;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/** 房间主播人数 */
	private int homeAnchorNum = 0;
	public Map<String, UserInfo> homeAchorMap = new HashMap<String, UserInfo>();
	public List<UserInfo> homeAchorList = new ArrayList<UserInfo>();
	private int downMicAchorId = 0;
	
	public NewLiveShowFactory factory;

	private void initHomeAchorData(boolean home) {
		if (m_Socket == null)
			return;
		if(!homeAchorList.isEmpty())
			homeAchorList.clear();
		if(!homeAchorMap.isEmpty())
			homeAchorMap.clear();
		// The list follows the order of anchorIDList; IDs with no entry in m_mapUserList are
		// skipped, and duplicates are added once.
		for(int  k= 0; k < m_Socket.config.anchorIDList.size(); k++){
			int anchorID = m_Socket.config.anchorIDList.get(k);
			String szID = String.valueOf(anchorID);
			if (!m_Socket.config.m_mapUserList.containsKey(szID))
				continue;
			UserInfo ui = m_Socket.config.m_mapUserList.get(szID);
			if(!homeAchorMap.containsKey(szID))
				homeAchorMap.put(szID, ui);
			if(homeAchorList.contains(ui))
				continue;
			else
				homeAchorList.add(ui);
		}
		// 移除刚下麦的主播
		Iterator<UserInfo> it = homeAchorList.iterator();
		while (it.hasNext()) {
			UserInfo ui1 = it.next();
			if (ui1.getIntID() == downMicAchorId) {
				it.remove();
				downMicAchorId = 0;
				homeAchorMap.remove(ui1.GetID());
				break;
			}
		}
		// The adapter, animation and controller are created only on the first call; controller
		// stays null until then, so the layout animation set below depends on this branch having
		// run once.
		if(homeAchorAdapter== null){
			homeAchorAdapter = new HomeAnchorAdapter(this, uiHandler, homeAchorList, AVConfig.peerid);
			factory.homeAnchorView.setAdapter(homeAchorAdapter);
			
			animation = AnimationUtils.loadAnimation(this, R.anim.list_anim);
			controller = new LayoutAnimationController(animation, 1.0f);
			controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
			controller.setDelay(0.3f);
		}else {
			homeAchorAdapter.setPeerId(AVConfig.peerid);
			homeAchorAdapter.setData(homeAchorList);
			homeAchorAdapter.notifyDataSetChanged();
		}
		homeAnchorNum = homeAchorList.size();
		if (home) {
			factory.homeAnchorView.setVisibility(View.VISIBLE);
			
			// The controller is set again on each visible rebuild, so the list entry animation
			// replays.
			factory.homeAnchorView.setLayoutAnimation(controller);
		}else{
			factory.homeAnchorView.setVisibility(View.GONE);
		}
	}

	private Animation animation;
	private LayoutAnimationController controller ;

	protected void workThreadHandleMessage(Message msg) {
		try{
			switch (msg.what) {
				// Message 1141 enters the room; on failure 1133 is posted to the UI only while the
				// network state is above 0, and the activity list is fetched only after a
				// successful entry.
				case 1141:{
					boolean boLoginOK = enterRoom();
					if (!boLoginOK) {
						LogUtil.error("LiveShowActivity", "登录房间失败");
						if (NetworkUtil2.networkState > 0)
							uiHandler.sendMessage(uiHandler.obtainMessage(1133));
					}else{
						getActiveList();
					}
					// The empty state is checked whether or not entry succeeded.
					if(AppStatus.roomDataList.isEmpty()){
						factory.showEmptyState();
					}
					} break;
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void getActiveList(){
		RequestParams params = new RequestParams();
		params.put("Channel", AppStatus.channelId);
		String token = TokenUtil.getToken();
		HttpUtil2.post(ApiUrls.getActiveListUrl(), token, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A Status of 0 marks success; any other status leaves activeList as it was.
				if (response.optInt("Status") == 0){ //0: succeed.
					if(activeList != null && activeList.size() > 0)
						activeList.clear();
					JSONArray info = response.optJSONArray("Info");
					if(info != null && info.length()>0){
						ActiveEntity item;
						long time = System.currentTimeMillis();
						for(int i = 0; i<info.length(); i++){
							JSONObject o = info.optJSONObject(i);
							item = new ActiveEntity(o);
							// Activities tagged with this room's id or with roomId 0 are kept; any
							// other room's activity is skipped.
							if(item.roomId != 0 && item.roomId != AVConfig.m_nRoomID)
								continue;
							// Only activities currently running are kept: a start time of zero or
							// less, or one not yet reached, drops the item, and the same goes for
							// an end time of zero or less or one already passed.
							if(item.startTime<=0 || time<=item.startTime)
								continue;
							if(item.endTime<=0 || time>=item.endTime)
								continue;
							
							// Each kept item overwrites DisplayTime, so the last kept item's
							// seconds value wins for the whole list.
							DisplayTime = item.displayTime;
							activeList.add(item);
						}
						// DisplayTime stays zero here only if the last kept item had zero; it then
						// falls back to 2000 ms, otherwise seconds become milliseconds, e.g. 3
						// becomes 3000.
						if(DisplayTime == 0){
							DisplayTime = 2000;
						} else {
							// When no item is kept, DisplayTime still holds the value left by the
							// previous call and is multiplied again, e.g. 3000 becomes 3000000.
							DisplayTime = DisplayTime * 1000;
						}
						// Message 1299 is sent only when at least one activity passed the filters;
						// MaxSize keeps its old value otherwise.
						if(activeList.size() > 0) {
							MaxSize = activeList.size();
							if(uiHandler!=null){
								uiHandler.sendEmptyMessage(1299);
							}
						}
					}	
				}
			}
		});
	}


	private GiftMessage jiehuItem = null;

	// 显示礼物图标并播放动画
	private void showjiehu(GiftMessage item) {
		jiehuItem = item;
		LogUtil.error("LiveShowActivity", "showjiehu");
		factory.jiehuView.setVisibility(View.VISIBLE);
		String picName = null;
		for (GiftItemEntity g : AppStatus.giftItems) {
			// Integer.valueOf throws NumberFormatException if sIndex is not numeric; when no gift
			// matches, picName stays null and the lookup below uses a null key.
			if (Integer.valueOf(g.sIndex) == item.giftId) {
				picName = g.sPicname;
				jiehuItem.itemName = g.sItemname;
				break;
			}
		}
		String picUrl = AppStatus.giftPicUrls.get(picName);
		imageLoader.displayImage(picUrl, factory.jiehuIcon,
				AppStatus.displayOptions);

		if(factory.jiehuAnimation!=null){
			factory.jiehuAnimation.start();
		}
	}

	private void showGameMsg(String msg) {
		if(msg==null || TextUtils.isEmpty(msg)){
			return;
		}
		String HeadUrl = "";
		String UserName = "";
		int UsrIdx = -1;
		String gameID = "0";
		String gameContent = "";
		String gamePath = "";
		JSONObject json;
		try {
			json = new JSONObject(msg);
			if (json.has("HeadUrl")) {
				HeadUrl = json.getString("HeadUrl");
				if (!HeadUrl.startsWith("http")) {
					HeadUrl = "http://" + HeadUrl;
				}
			}
			if (json.has("touseridx")) {
				// A touseridx that is not an integer throws here and lands in the generic catch,
				// so no view is shown.
				UsrIdx = Integer.parseInt(json.getString("touseridx"));
			}
			if (json.has("UserName")) {
				UserName = json.getString("UserName");
			}
			if (json.has("GameID")) {
				gameID = json.getString("GameID");
			}
			if (json.has("GameContent")) {
				gameContent = json.getString("GameContent");
			}

			if (json.has("GamePath")) {
				gamePath = json.getString("GamePath");
				if (!gamePath.startsWith("http")) {
					gamePath = "http://" + gamePath;
				}
			}

			setGameView(gameID, UsrIdx, UserName, HeadUrl, gameContent,
					gamePath, json.optString("GameTitle"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.debug("json解析异常");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("游戏信息下发异常");
		}

	}
	
	/**
	 * 资源礼物
	 */
	protected void showZYGift(String msg){
		JSONObject obj;
		try {
			obj = new JSONObject(msg);
			// Resource gifts always use effect id 600 and report no room-side extras beyond
			// roomidx.
			hasEffect(false, 600,
					obj.optString("szFHead"), obj.optString("szTHead"), obj.optInt("itemnum"),
					obj.optString("FUserName"), obj.optInt("nFIdx"), obj.optString("TUserName"), obj.optInt("nTIdx"),
					obj.optString("Adv"), "", obj.optInt("roomidx"), 0, "", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setGameView(String gameID, final int UsrIdx, String userName,
			String headUrl, String gameContent, final String gamePath,
			final String gameTitle) {
		LogUtil.info("LiveShowActivity", "setGameView gameID: " + gameID);
		if (TextUtils.isEmpty(gameID)) {
			return;
		}
		// Only game "1" gets a banner; every other id, including the default "0", is dropped.
		if (!TextUtils.equals(gameID, "1")) {
			return;
		}

		final View gameGoView = getLayoutInflater().inflate(
				R.layout.liveshow_game_show_msg, null);
		TextView gameGo = (TextView) gameGoView
				.findViewById(R.id.game_show_go);

		TextView name = (TextView) gameGoView.findViewById(R.id.game_show_name);
		TextView content = (TextView) gameGoView
				.findViewById(R.id.game_show_content);
		CircularImage icon = (CircularImage) gameGoView
				.findViewById(R.id.game_show_icon);
		imageLoader.displayImage(headUrl, icon, AppStatus.displayOptions);
		
		name.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				factory.showUserCard(UsrIdx);
			}
		});

		name.setText(userName);
		content.setText(gameContent);
		

		gameGo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LiveShowActivity.this,
						WebViewBannerActivity.class);
				intent.putExtra("webtitle", gameTitle);
				intent.putExtra("weburl", gamePath);
				LiveShowActivity.this.startActivity(intent);
			}
		});


		// Measuring unconstrained gives the banner's natural width before it is attached, needed
		// for the off-screen margin and the animation distance.
		gameGoView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		int measuredWidth = gameGoView.getMeasuredWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		layoutParams.leftMargin = -1;
		// A negative right margin equal to the banner width starts it just past the right edge.
		layoutParams.rightMargin = -measuredWidth;
		

		final RelativeLayout rootLayout = (RelativeLayout) factory.getRootLayout();
		rootLayout.addView(gameGoView, layoutParams);

		// 从右向左横穿屏幕，结束后移除
		ObjectAnimator oa = ObjectAnimator.ofFloat(gameGoView, "translationX",
				-MainActivity.screenWidth - measuredWidth);
		// Duration is 5 ms per pixel travelled, keeping speed constant; the example above runs
		// 6900 ms.
		oa.setDuration((MainActivity.screenWidth + measuredWidth) * 5);
		oa.setInterpolator(new LinearInterpolator());
		oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = animation.getAnimatedFraction();
				// The view is removed on the final frame so finished banners do not pile up in the
				// root layout.
				if (value >= 1.0f) {
					rootLayout.removeView(gameGoView);
				}
			}

		});
		oa.start();
		
	}

	private void showLotterCount() {
		// 显示宝箱数量
		long xiJiang = AppStatus.currentUser.m_nUserTreasureBox;
		factory.treasureBoxText.setText(" " + xiJiang);
	}

	protected void showAwardMsg(MSGAWARD msg) { // 中奖消息

		String awardMsg = "";

		// The treasure box count is replaced, while cash is added to the local balance.
		AppStatus.currentUser.m_nUserTreasureBox = msg.treasureBox;

		if (m_Socket != null && m_Socket.myInfo != null) { // 更新本地彩金

			m_Socket.myInfo.m_nUserCash += msg.cash;

		}

		try {
			if(msg.userId!=UserInformation.getInstance().getUserId()){
				// Another user's award decodes the name bytes as UTF-8; the user's own award omits
				// name and id.
				awardMsg = getString(R.string.award_message, new String(msg.nameBytes, "UTF-8"), msg.userId, msg.awardType,
						msg.cash);
			}else{
				awardMsg = getString(R.string.award_message1, msg.awardType, msg.cash);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Award type 1 also plays effect 201100.
		if(msg.awardType==1){
			hasEffect(201100);
		}
		
		// If encoding failed, an empty message is still shown.
		factory.showMessage(awardMsg, true);
	}
	
	private void getUserEffect(UserInfo user, Boolean isload){	
		int size = user.getUserEffectList().size();
		if(size<=0){
			return;
		}
		List<UserEffect> effects = user.getUserEffectList();
		for(int i = 0; i<size; i++){
			UserEffect ue = effects.get(i);
			LogUtil.error("LiveShowActivity", "getUserEffect -- type: " + ue.itemType);
			LogUtil.error("LiveShowActivity", "getUserEffect -- username: " + user.GetName());
			// Types 4 and 5 play only when not loading, types 1 to 3 only while loading; other
			// types do nothing.
			if(!isload && (ue.itemType == 4 || ue.itemType == 5)){
				RoomUserSimpleInfo item = new RoomUserSimpleInfo(user,ue);
				// Type 4 with index 1 to 5 or 100 uses the user effect view; other entries play
				// effect 100000 plus the effect index.
				if(ue.itemType == 4 && ue.itemIdX>0 && (ue.itemIdX<6 || ue.itemIdX==100)){
					factory.showUserEffect(item);
				} else {
					hasEffect(true, 100000 + ue.index, item.headurl, "", 0,
							item.nickname, item.uid, "", 0,
							"", "", 0, 0, "", 0);
				}
			} else if(isload && (ue.itemType == 1 || ue.itemType == 2 || ue.itemType == 3)){
				AnimFontItem item = new AnimFontItem();
				item.userPhoto = user.getM_sUserPhoto(); 
				item.userName = user.GetName();
				item.userId = user.getIntID();
				item.sourceUserId = user.getIntID();
				item.effectName = ue.itemName;
				
				// The welcome text differs when the entering user is the current anchor peer.
				if(item.userId == AVConfig.peerid){ 
					item.welcomeText = this.getString(R.string.welcome_anchor);
				} else {
					item.welcomeText = this.getString(R.string.welcome_user);
				}
				item.offsetX = -100;
				animBulletScreen(item);
			}
		}
	}
	
	private void showGiftMsg(GiftMessage item) {
		String msg = getString(R.string.room_gift_msg2, item.fromName, item.toName, item.giftCount, factory.getGiftNameById(item.giftId));
		factory.showMessage(msg, true);
	}
	
	private void showSendMobMsg(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			String sinfo = obj.getString("sinfo");
			String sendMsg = getString(R.string.official_tip, sinfo);
			factory.showMessage(sendMsg, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets PK state before leaving PK mode and closing animations.
	 */
	private void jumpEndUi() { // 准备结束界面啦。
		LogUtil.info("LiveShowActivity", "当前主播下麦，跳出结束界面");
		factory.resetPkView();
		switchViewToPkMode(false);
		closeAnimation();
	}
}
