/*
 * Setup screen before a broadcast that collects a title, an optional private-room password, one
 * share target and whether to link the user's own room. Pressing start either calls
 * createLivingInfo at once, for a private room or no share target, or first runs a share through
 * ShareUtil, whose ShareCall registered in onCreate calls createLivingInfo. That request sends the
 * choices to the server. On code "1", IntentToLive copies the returned room data into static
 * AVConfig fields and starts LiveShowActivity as anchor, and this screen finishes. A location
 * client fills in the city label once.
 */
package happy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.HttpUtil;
import happy.util.ShareUtil;
import happy.util.ToastUtil;

import java.security.SecureRandom;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StartingShowActivity extends Activity implements View.OnClickListener {

	Button StartBtn;

	String showTitle;

	/**
	 * Created in getMyLocationInfo and stopped by MyLocationListener after the first non-null
	 * location.
	 */
	private LocationClient mLocationClient = null;

	String loc;

	EditText editTxt;

	TextView locationCB;

	int shareType = 1;// 1 为 朋友圈 ，微信：2 ，QQ:3 qq空间:4 不分享 :0

	private CheckBox sharefriends, shareWx, shareqq, shareqzero;

	ToggleButton lockbtn;

	TextView passwordTxt;

	LinearLayout userfaction;

	LinearLayout connect_linearlayout;// 同步到房间上麦

	ImageView connect_room_image;

	TextView connect_roomname_txt;

	ShareUtil msShareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startingshow);
		// init runs before msShareUtil exists, which works because the checkbox listener it
		// triggers only touches shareType and other checkboxes; onResume, which reads msShareUtil,
		// always follows onCreate.
		init();

		msShareUtil = new ShareUtil(this);

		msShareUtil.setShareSucessListener(new ShareUtil.ShareCall() {

			@Override
			public void BackCall() {
				createLivingInfo();
			}
		});
		getMyLocationInfo();
	}

	private void createLivingInfo() {
		RequestParams params = new RequestParams();
		params.put("title", editTxt.getText().toString());
		String requestUrl = CachePref.getKey();

		// The title goes in params, which the client encodes. password is empty unless the room is
		// private.
		HttpUtil.get(DataLoader.CreateLiveing() + "&cover=" + UserInformation.getInstance().getHeadImage() + "&location=" + UserInformation.getInstance().getUserLocation() + "&roomid=" + AVConfig.curLivingRoomId + "&isandroid=1" + "&pwd=" + password, requestUrl, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (null != response) {
					try {
						// optString turns a numeric code into text too, so both 1 and "1" from the
						// server count as success.
						if (response.optString("code").equals("1")) {
							JSONObject obj = response.getJSONObject("data");
							LiveInfoBean bean = new LiveInfoBean(obj, true);
							IntentToLive(bean);
							// Finishing after startActivity removes this setup screen once the
							// live screen has been launched.
							finish();
						} else {
							// Any other code shows the server's msg text and leaves the screen
							// open so the user can press start again.
							ToastUtil.showToast(response.optString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast(responseString);
			}
		});
	}

	/**
	 * Fills AVConfig static fields from bean, then starts LiveShowActivity with isAnchor true and
	 * isStreathInto false.
	 */
	public void IntentToLive(LiveInfoBean bean) {
		AVConfig.m_nRoomID = bean.roomID;

		// AppStatus.yyShopCurrent picks the server address: 1 and any unlisted value use RsIP, 2
		// uses WtRsIP with WtRsPort, 3 uses YdIp and 4 uses BgpIp; every case except 2 takes
		// RsPort.
		if (AppStatus.yyShopCurrent == 1) {
			AVConfig.m_sIP = bean.RsIP;
			AVConfig.m_nPort = bean.RsPort;
		} else if (AppStatus.yyShopCurrent == 2) {
			AVConfig.m_sIP = bean.WtRsIP;
			AVConfig.m_nPort = bean.WtRsPort;
		} else if (AppStatus.yyShopCurrent == 3) {
			AVConfig.m_sIP = bean.YdIp;
			AVConfig.m_nPort = bean.RsPort;
		} else if (AppStatus.yyShopCurrent == 4) {
			AVConfig.m_sIP = bean.BgpIp;
			AVConfig.m_nPort = bean.RsPort;
		} else {
			AVConfig.m_sIP = bean.RsIP;
			AVConfig.m_nPort = bean.RsPort;
		}

		AVConfig.peerid = bean.userID;
		AVConfig.peerHeadImg = bean.imgHeadUrl;
		// Adds an http scheme only when the head-image address lacks one; values already starting
		// with "http", https included, are kept as they are.
		if (AVConfig.peerHeadImg != null && !AVConfig.peerHeadImg.startsWith("http")) {
			AVConfig.peerHeadImg = "http://" + AVConfig.peerHeadImg;
		}

		AVConfig.NikeName = bean.nick;
		// parseLong throws NumberFormatException unless onlineCount is plain digits, which would
		// stop the live screen from opening.
		AVConfig.onlineCount = Long.parseLong(bean.onlineCount);

		AVConfig.baseLevel = bean.baseLevel;
		AVConfig.livehome = bean.roomName;
		AVConfig.Npos = bean.Npos;
		AVConfig.VideoType = bean.VideoType;
		AVConfig.Domain = bean.Domain;

		AVConfig.SvIP = bean.SvIP;
		AVConfig.Videoport = bean.Videoport;

		AVConfig.intimacyDay = Long.valueOf(bean.Lovenum);
		AVConfig.PrivateType = bean.PrivateType;

		AVConfig.PlayUrl = bean.PlayUrl;
		AVConfig.PushFlowUrl = bean.PushFlowUrl;
		Intent i = new Intent(this, LiveShowActivity.class);
		i.putExtra("isAnchor", true);
		i.putExtra("isStreathInto", false);

		startActivity(i);

	}

	private void init() {
		locationCB = (TextView) findViewById(R.id.UserLoaction);

		sharefriends = (CheckBox) findViewById(R.id.sharefriends);
		shareWx = (CheckBox) findViewById(R.id.sharewx);
		shareqq = (CheckBox) findViewById(R.id.shareqq);
		shareqzero = (CheckBox) findViewById(R.id.shareqzero);

		StartBtn = (Button) findViewById(R.id.ShowStartingBtn);
		editTxt = (EditText) findViewById(R.id.startingshow_title);
		lockbtn = (ToggleButton) findViewById(R.id.private_btn);
		userfaction = (LinearLayout) findViewById(R.id.user_faction);
		passwordTxt = (TextView) findViewById(R.id.passwordTxt);
		connect_linearlayout = (LinearLayout) findViewById(R.id.connect_linearlayout);
		connect_room_image = (ImageView) findViewById(R.id.connect_room_image);
		connect_roomname_txt = (TextView) findViewById(R.id.connect_roomname_txt);
		findViewById(R.id.closeBtn).setOnClickListener(this);

		// 设置默认值
		if (!TextUtils.isEmpty(UserInformation.getInstance().getRoomName())) {
			connect_linearlayout.setVisibility(View.VISIBLE);
			AVConfig.curLivingRoomId = UserInformation.getInstance().getRoomId();
			connect_room_image.setImageResource(R.drawable.camera_living_selected);
			connect_roomname_txt.setText("同步到（" + UserInformation.getInstance().getRoomName() + "）房间上私麦");
		} else {
			connect_linearlayout.setVisibility(View.GONE);
			AVConfig.curLivingRoomId = 0;
		}

		// Tags carry each checkbox's share type so the shared listener can tell them apart; they
		// must match the cases in setStatic and onClick.
		sharefriends.setTag(1);
		shareWx.setTag(2);
		shareqq.setTag(3);
		shareqzero.setTag(4);

		sharefriends.setOnCheckedChangeListener(ShareChangeListener);
		// The listener is set first, so this call runs it: shareType starts at 1 and the other
		// boxes stay unticked.
		sharefriends.setChecked(true);

		shareWx.setOnCheckedChangeListener(ShareChangeListener);

		shareqq.setOnCheckedChangeListener(ShareChangeListener);

		shareqzero.setOnCheckedChangeListener(ShareChangeListener);

		lockbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// nextInt(9000) yields 0 to 8999, so adding 1000 gives a four-digit code from 1000
				// to 9999; the same value is shown, kept in password for the create request and
				// stored in AVConfig.userInputPassword.
				if (isChecked) {
					userfaction.setVisibility(View.INVISIBLE);
					passwordTxt.setVisibility(View.VISIBLE);
					Random r = new SecureRandom();
					password = ((r.nextInt(9000) + 1000)) + "";
					passwordTxt.setText((password));
					AVConfig.userInputPassword = (password);
					isPwRoom = true;
				} else {
					// Clearing password matters because createLivingInfo always appends it as pwd;
					// an empty value marks a public room.
					password = "";
					AVConfig.userInputPassword = "";
					userfaction.setVisibility(View.VISIBLE);
					passwordTxt.setVisibility(View.INVISIBLE);
					isPwRoom = false;
				}
			}
		});

		// 选择同步到房间上麦，需要将房间信息传给直播间
		connect_linearlayout.setOnClickListener(new View.OnClickListener() {
			// Starts true to match the selected image set in init; each tap flips it and sets
			// curLivingRoomId to 0 or the user's room id.
			boolean status = true;

			@Override
			public void onClick(View view) {
				if (status) {
					connect_room_image.setImageResource(R.drawable.camera_living_unselect);
					AVConfig.curLivingRoomId = 0;
					status = false;
				} else {
					connect_room_image.setImageResource(R.drawable.camera_living_selected);
					AVConfig.curLivingRoomId = UserInformation.getInstance().getRoomId();
					status = true;
				}
			}
		});
		StartBtn.setOnClickListener(this);
	}

	boolean isPwRoom = false;

	String password = "";

	CompoundButton.OnCheckedChangeListener ShareChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// Worked case: with the first box ticked, ticking the second runs this with index
				// 2; setStatic unticks the first, whose callback sets shareType to 0, then
				// shareType becomes 2. Unticking the only ticked box leaves shareType at 0, so no
				// share happens.
				int index = (Integer) buttonView.getTag();
				// Unticking the others calls this listener again with false, which sets shareType
				// to 0, so the ticked box's value is set after them.
				setStatic(index);
				shareType = index;
			} else {
				shareType = 0;
			}
		}
	};

	// 在选择一个分享时，将其他分享设置为非选择状态
	protected void setStatic(int index) {
		// Only the three boxes other than index are unticked; a box already unticked does not fire
		// the listener, since setChecked reports only a real change.
		switch (index) {
		case 1:
			shareWx.setChecked(false);
			shareqzero.setChecked(false);
			shareqq.setChecked(false);
			break;

		case 2:
			sharefriends.setChecked(false);
			shareqzero.setChecked(false);
			shareqq.setChecked(false);
			break;

		case 3:
			shareWx.setChecked(false);
			shareqzero.setChecked(false);
			sharefriends.setChecked(false);
			break;

		case 4:
			shareWx.setChecked(false);
			sharefriends.setChecked(false);
			shareqq.setChecked(false);
			break;
		}
	}

	void getMyLocationInfo() {
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类

		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("gcj02"); // 设置坐标类型gcj02
		// A 1000 ms scan span asks for repeated locations; the listener stops the client after the
		// first non-null one.
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度定位
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen resumes, a loading dialog held by ShareUtil is cancelled and the
		// soft keyboard is kept hidden.
		if (msShareUtil.mloadingDiaLog != null) {
			msShareUtil.mloadingDiaLog.cancel();
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null location leaves the client running so it keeps trying; a non-null one sets
			// the city label and stops further updates.
			if (null != location) {
				String mCity = location.getCity();
				locationCB.setText(mCity);
				mLocationClient.stop();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
			finish();

			break;

		case R.id.ShowStartingBtn:
			// Private rooms skip sharing entirely, whichever share box is ticked.
			if (isPwRoom) {

				// 密码房间不分享
				createLivingInfo();

			} else if (0 != shareType) {
				// The cases differ only in platform and share the same link built from the user's
				// id and photo; createLivingInfo runs later through the ShareCall set in onCreate,
				// not here.
				switch (shareType) {
				case 1:
					msShareUtil.setSharePlatform(msShareUtil.getFriendsSharePlatform());
					msShareUtil.share(null, DataLoader.GetShareUrl((int) AppStatus.MYID), AppStatus.m_UserInfo.getM_sUserPhoto());
					break;
				case 2:
					msShareUtil.setSharePlatform(msShareUtil.getWinXinSharePlatform());
					msShareUtil.share(null, DataLoader.GetShareUrl((int) AppStatus.MYID), AppStatus.m_UserInfo.getM_sUserPhoto());
					break;
				case 3:
					msShareUtil.setSharePlatform(msShareUtil.getQQSharePlatform());
					msShareUtil.share(null, DataLoader.GetShareUrl((int) AppStatus.MYID), AppStatus.m_UserInfo.getM_sUserPhoto());
					break;
				case 4:
					msShareUtil.setSharePlatform(msShareUtil.getQZeroSharePlatform());
					msShareUtil.share(null, DataLoader.GetShareUrl((int) AppStatus.MYID), AppStatus.m_UserInfo.getM_sUserPhoto());
					break;
				}
			} else {

				// 不分享
				createLivingInfo();
			}
			break;
		}
	}
}
