/*
 * Bottom-anchored profile card for one room user, which a live-show screen opens with a user id
 * and an anchor flag. setView enables or greys the action buttons from the viewer's role and
 * level, and getData fills the counters, badges and avatar from an HTTP user-detail request.
 * Clicks are forwarded to a CDialogInterface set with addListener, and every click closes the
 * card. The manage button opens nested dialogs (AuthorityDialog, then ForbiddenDialog or
 * KickUserDialog) that all read this card's uid, user and isForbidden fields, so each one acts on
 * the user who is currently shown.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.RoomUserSimpleInfo;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.TransformCrystal;
import happy.view.CircularImage;
import happy.view.LevelView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPersonalInfoDialog extends Dialog implements View.OnClickListener {

	private LiveShowActivity activity;
	/**
	 * Target user id; show(int) replaces it, and onClick reports this value even before the detail
	 * request answers.
	 */
	private int uid;
	private TextView bt_concern, bt_whisper, bt_authority, bt_homepage;
	TextView tv_username, tv_userid, tv_concern_count, tv_fans_count, tv_receive_crystal_count, tv_out_crystal_count;
	private LevelView vLevel;
	TextView tv_sigh;
	private TextView tv_location;
	CircularImage iv_head;
	private ImageView iv_identify, txtSex;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CDialogInterface dlgListener;
	private LinearLayout administrationBtn;
	AuthorityDialog authorityDialog;
	ForbiddenDialog forbiddenDialog;
	KickUserDialog kickUserDialog;
	private LinearLayout iv_on_wheat;
	RoomUserSimpleInfo user;
	private int tv_type;
	/**
	 * When true, setView enables every action and hides the mic row, whatever the viewer's own
	 * level.
	 */
	boolean isAnchor;
	private boolean isForbidden;

	public NewPersonalInfoDialog(LiveShowActivity activity, int uid, boolean isAnchor) {
		super(activity, R.style.Dialog_Tip);
		this.activity = activity;
		this.uid = uid;
		this.isAnchor = isAnchor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Each creation starts a fresh detail fetch; the view setup in init has to run first
		// because getData's callback writes into those views.
		getData();
	}

	public void addListener(CDialogInterface listener) {
		this.dlgListener = listener;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dlg_view = inflater.inflate(R.layout.newdlg_personal_info, null);

		setContentView(dlg_view);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.person_anim_style);

		txtSex = (ImageView) findViewById(R.id.tv_usersex);
		vLevel = (LevelView) findViewById(R.id.levelview);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userid = (TextView) findViewById(R.id.tv_user_number);
		tv_concern_count = (TextView) findViewById(R.id.tv_concern_count);
		tv_fans_count = (TextView) findViewById(R.id.tv_fans_count);
		tv_receive_crystal_count = (TextView) findViewById(R.id.tv_receive_crystal_count);
		tv_out_crystal_count = (TextView) findViewById(R.id.tv_out_crystal_count);

		iv_head = (CircularImage) findViewById(R.id.iv_head_pic);
		iv_head.setOnClickListener(this);
		bt_concern = (TextView) findViewById(R.id.bt_concern);
		bt_concern.setEnabled(false);
		bt_concern.setTextColor(0xffe0e0e0);
		bt_concern.setOnClickListener(this);
		bt_whisper = (TextView) findViewById(R.id.bt_whisper);
		bt_whisper.setOnClickListener(this);
		// The whisper button always carries the "@TA" label.
		bt_whisper.setText("@TA");
		bt_authority = (TextView) findViewById(R.id.bt_authority);
		bt_authority.setOnClickListener(this);
		bt_homepage = (TextView) findViewById(R.id.bt_sendgift);
		bt_homepage.setOnClickListener(this);
		tv_sigh = (TextView) findViewById(R.id.tv_sigh);
		iv_on_wheat = (LinearLayout) findViewById(R.id.mic_ll);
		administrationBtn = (LinearLayout) findViewById(R.id.administration_ll);
		iv_identify = (ImageView) findViewById(R.id.iv_identify);
		tv_location = (TextView) findViewById(R.id.tv_location);

		administrationBtn.setOnClickListener(this);
		iv_on_wheat.setOnClickListener(this);

		// The mute state is read when the dialog is created and again on each show(uid). Otherwise it
		// changes only through updateTag, and AuthorityDialog and ForbiddenDialog decide their "禁言"/"取消禁言"
		// wording from this flag.
		isForbidden = activity.factory.SearchUserStopTalk(uid);
		setView();
	}

	public void show(int uid) {
		this.uid = uid;
		// Clearing user keeps actions that need profile data (authority, kick, mute) from using
		// the previous person until the new fetch succeeds.
		user = null;
		isForbidden = activity.factory.SearchUserStopTalk(uid);
		setView();
		getData();
		show();
	}

	void setView() {

		if (isAnchor) {
			iv_on_wheat.setVisibility(View.GONE);
			bt_whisper.setEnabled(true);
			bt_concern.setEnabled(true);
			bt_authority.setEnabled(true);
			administrationBtn.setVisibility(View.VISIBLE);
		} else {
			// Viewing your own card greys whisper, follow and authority and hides the management
			// row.
			if (uid == activity.myInfo.getIntID()) {
				bt_whisper.setEnabled(false);
				bt_whisper.setTextColor(0xffe0e0e0);
				bt_concern.setEnabled(false);
				bt_concern.setTextColor(0xffe0e0e0);
				bt_authority.setEnabled(false);
				bt_authority.setTextColor(0xffe0e0e0);
				administrationBtn.setVisibility(View.GONE);
			} else {
				bt_whisper.setEnabled(true);
				bt_whisper.setTextColor(0xff000000);
				bt_concern.setEnabled(true);
				bt_concern.setTextColor(0xff000000);
				administrationBtn.setVisibility(View.VISIBLE);
				// Authority stays disabled while the viewer is in isYinShen mode, when the target
				// is AVConfig.peerid, or when the viewer's GetLeader() is below 50; for example a
				// leader value of 49 leaves it grey.
				if (activity.isYinShen || uid == AVConfig.peerid || activity.myInfo.GetLeader() < 50) {
					bt_authority.setEnabled(false);
					bt_authority.setTextColor(0xffe0e0e0);
				} else {
					bt_authority.setEnabled(true);
					bt_authority.setTextColor(0xff000000);
				}
			}

			// tv_type is set to 1 only on the non-anchor path.
			tv_type = 1;
			iv_on_wheat.setVisibility(View.GONE);
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		HttpUtil.get(DataLoader.UserDetail(uid), CachePref.getKey(), params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Only code 1 counts as success; any other code closes the card and shows the
					// failure toast. A key missing for getInt throws JSONException, which is only
					// logged, so the views set before that point keep the new values and the rest
					// keep the old ones.
					if (response.getInt("code") == 1) {
						JSONObject data = response.getJSONObject("data");
						DebugLog.i("personInfo", "data == " + data);
						// user is replaced only when a fetch succeeds. Until then, clicks that
						// pass user along pass null.
						user = new RoomUserSimpleInfo(data);
						tv_concern_count.setText(data.optInt("Follow") + "");
						// 关注
						if (data.optInt("IsMyFriend") > 0) {
							bt_concern.setText("已关注");
							bt_concern.setEnabled(false);
							bt_concern.setTextColor(Color.parseColor("#e0e0e0"));
						} else {
							bt_concern.setText("关注");
							// Own id compared with AVConfig.m_nUserID: the follow button still
							// says "关注" but stays disabled.
							if (uid == AVConfig.m_nUserID) {
								bt_concern.setEnabled(false);
								bt_concern.setTextColor(0xffe0e0e0);
							} else {
								bt_concern.setEnabled(true);
								bt_concern.setTextColor(Color.parseColor("#000000"));
							}
						}
						// 更新用户性别和等级
						if (data.getInt("userSex") == 2) {
							txtSex.setBackgroundResource(R.drawable.profile_female);
						} else if (data.getInt("userSex") == 1) {
							txtSex.setBackgroundResource(R.drawable.profile_male);
						}
						vLevel.setLevelInfo(data.getInt("BaseLevel"), data.getInt("consumptionLevel"));

						tv_username.setText(user.nickname);
						tv_userid.setText("桃花号:" + user.uid);

						// A non-zero cutecolor wins over sale: the id is drawn in that colour with
						// the "liang" badge. A sale value above zero only shows the sale badge and
						// keeps the id's current colour; otherwise the id turns grey and the badge
						// is hidden.
						if (user.cutecolor != 0) {
							tv_userid.setTextColor(user.cutecolor);
							iv_identify.setVisibility(View.VISIBLE);
							iv_identify.setImageResource(R.drawable.liang);
						} else if (user.sale > 0) {
							iv_identify.setVisibility(View.VISIBLE);
							iv_identify.setImageResource(R.drawable.sale_person);
						} else {
							tv_userid.setTextColor(0xffa1a1a1);
							iv_identify.setVisibility(View.GONE);
						}

						String location = data.optString("userLocation");
						if (TextUtils.isEmpty(location)) {
							location = "来自火星";
						}
						tv_location.setText(location);
						DebugLog.i("NewPersonalInfoDialog", "user.headurl = " + user.headurl);
						imageLoader.displayImage(user.headurl, iv_head, AppStatus.options);
						tv_fans_count.setText(data.optInt("Fans") + "");
						// An empty userTrueName leaves tv_sigh with whatever text it already had.
						if (!TextUtils.isEmpty(data.optString("userTrueName")))
							tv_sigh.setText("" + data.optString("userTrueName"));

						// 收花礼和送花礼
						tv_receive_crystal_count.setText(TransformCrystal.Transformcrystal(data.optLong("GetWafer")));
						tv_out_crystal_count.setText(TransformCrystal.Transformcrystal(data.optLong("GiveCrystal")));
					} else {
						dismiss();
						ToastUtil.showToast(R.string.get_info_fail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				dismiss();
				ToastUtil.showToast(R.string.get_info_fail);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				dismiss();
				ToastUtil.showToast(R.string.get_info_fail);
			}
		});
	}

	/**
	 * Ignores updates for any uid other than the one shown, so a mute change for another user
	 * cannot flip this card's wording.
	 */
	public void updateTag(int uid, boolean isForbidden) {
		if (uid == this.uid) {
			this.isForbidden = isForbidden;
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener the click does nothing except close the card.
		if (dlgListener != null) {
			switch (v.getId()) {
			case R.id.bt_concern:
				dlgListener.concern(uid);
				break;
			case R.id.iv_head_pic:
				dlgListener.homepage(uid);
				break;
			case R.id.administration_ll:
				dlgListener.popTip(1, uid);
				break;
			case R.id.mic_ll:
				dlgListener.onMic(uid);
				break;
			case R.id.bt_whisper:
				dlgListener.whisper(user);
				break;
			case R.id.bt_sendgift:
				dlgListener.sendgift(user);
				break;
			case R.id.bt_authority:
				// The manage menu needs fetched data and a strictly higher own level: levels 10
				// against 10 show the "level too low" toast instead.
				if (user == null) {
					break;
				}
				if (activity.myInfo.GetLevel() > user.level) {
					showAuthorityDialog();
				} else {
					ToastUtil.showToast("您的等级不够高，不能管理对方");
				}
				break;
			default:
				break;
			}
		}
		// Dismissal runs for every click, including the authority path; the nested dialogs are
		// separate windows and stay open.
		dismiss();
	}

	/**
	 * The nested dialogs are built on first use and then reused, so their state carries over
	 * between shows.
	 */
	void showAuthorityDialog() {
		if (authorityDialog == null) {
			authorityDialog = new AuthorityDialog(activity);
		}
		authorityDialog.showDialog();
	}

	void showForbiddenDialog() {
		if (forbiddenDialog == null) {
			forbiddenDialog = new ForbiddenDialog(activity);
		}
		forbiddenDialog.show();
	}

	void showKickUserDialog(int type, String doWhat) {
		if (kickUserDialog == null) {
			kickUserDialog = new KickUserDialog(activity);
		}
		kickUserDialog.show(type, doWhat);
	}

	/**
	 * Asks for a kick reason and passes it to kick() together with the action type chosen in
	 * AuthorityDialog.
	 */
	class KickUserDialog extends BaseInputDialog {

		String doWhat, reason = "扰乱房间秩序";
		int type = 0;

		public KickUserDialog(Context context) {
			super(context);
		}

		@Override
		public BaseInputDialogInfo setDialogInfo() {
			// An existing dialogInfo is reused and updated; the content line is set only when the
			// nickname is not empty.
			BaseInputDialogInfo dialogInfo = super.dialogInfo;
			if (dialogInfo == null) {
				dialogInfo = new BaseInputDialogInfo();
			}
			dialogInfo.title = doWhat;
			dialogInfo.hint = "默认原因：" + reason;
			if (!TextUtils.isEmpty(user.nickname))
				dialogInfo.content = "您要将" + user.nickname + doWhat + "吗？";
			return dialogInfo;
		}

		@Override
		public void clickSure(CharSequence content) {
			// Empty input falls back to the default reason; anything else is trimmed and cut to 6
			// characters, so "abcdefgh" is sent as "abcdef".
			if (TextUtils.isEmpty(content)) {
				content = reason;
			} else {
				content = content.toString().trim();
			}
			if (content.length() > 6) {
				content = content.subSequence(0, 6);
			}
			if (dlgListener != null) {
				dlgListener.kick(user, content.toString(), type);
			}
		}

		/**
		 * Stores the type and title before show(), because show() rebuilds the texts through
		 * setDialogInfo.
		 */
		public void show(int type, String doWhat) {
			this.type = type;
			this.doWhat = doWhat;
			show();
		}
	}

	public interface CDialogInterface {// 接口类

		public void concern(int uid);// 关注

		public void gag(RoomUserSimpleInfo info, boolean isForbidden);// 禁言

		public void kick(RoomUserSimpleInfo info, String reason, int type);// 踢出房间

		public void whisper(RoomUserSimpleInfo info);// 悄悄话

		public void homepage(int uid);// 打开主页

		public void sendgift(RoomUserSimpleInfo info);// 送礼物

		/**
		 * The management row calls this with id 1.
		 */
		public void popTip(int id, int uid);

		public void onMic(int uid);
	}

	class AuthorityDialog extends BaseItemsDialog {

		String[] items;

		public AuthorityDialog(Context context) {
			super(context);
			// The label list is fixed when the dialog is built: level exactly 500 adds the third
			// ban item, and updateItem later corrects only the first label.
			String forbidden;
			if (isForbidden) {
				forbidden = "取消禁言";
			} else {
				forbidden = "禁言";
			}
			if (activity.myInfo.GetLevel() == 500) {
				items = new String[] { forbidden, "踢出房间", "踢出大厅并封号" };
			} else {
				items = new String[] { forbidden, "踢出房间" };
			}
		}

		public BaseItemsDialogInfo setDialogInfo() {
			BaseItemsDialogInfo dialogInfo = new BaseItemsDialogInfo();
			dialogInfo.title = "权限";
			dialogInfo.itemsText = items;
			return dialogInfo;
		}

		@Override
		public void itemClick(int which) {
			if (which == 0) {
				// 禁言或解除禁言
				showForbiddenDialog();
			} else {
				// 踢出
				showKickUserDialog(which - 1, items[which]);
			}
		}

		public void showDialog() {
			super.show();
			// Relabels item 0 after super.show() from the current isForbidden, because the flag
			// can change after the list was built; when vItems or its first entry is null the
			// relabel is skipped.
			updateItem();
		}

		public void updateItem() {
			if (vItems != null && vItems[0] != null) {
				vItems[0].setText(isForbidden ? "取消禁言" : "禁言");
			}
		}
	}

	class ForbiddenDialog extends SimpleDialog {

		public ForbiddenDialog(Context context) {
			super(context);
		}

		@Override
		public SimpleDialogInfo setDialogInfo() {
			SimpleDialogInfo info = super.dialogInfo == null ? new SimpleDialogInfo() : super.dialogInfo;
			// The title is computed again on each show from isForbidden and is reused in the
			// question text.
			info.title = isForbidden ? "取消禁言" : "禁言";
			info.content = "您要将" + user.nickname + info.title + "吗？";
			return info;
		}

		@Override
		public void clickSure() {
			if (dlgListener != null) {
				// Requests the opposite of the current state: a muted user gets gag(user, false).
				dlgListener.gag(user, !isForbidden);
			}
		}
	}

}
