/*
 * Shows a centered profile card for one user id inside a live room. onCreate wires the views and
 * sets which controls are visible or disabled from the viewer's anchor role and the target id. It
 * then requests the user's details over HTTP and fills the card when a response with code 1
 * arrives. Each action tags the clicked view with the target uid, forwards it to the listener
 * given through addListener, and dismisses the dialog, so addListener must be called before the
 * user can tap an action. The mute flag is read when the dialog is created and can be replaced
 * later through updateTag.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.HttpUtil;
import happy.util.TransformCrystal;
import happy.util.Utility;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonalInfoDialog extends Dialog implements View.OnClickListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	CircularImage circularImage;

	private ImageView iv_sex;
	private ImageView iv_level;
	private ImageView iv_close;
	TextView tv_concern_count;
	TextView tv_location;
	private TextView bt_concern;
	TextView tv_username_Txt;
	TextView tv_usertruename;
	TextView tv_fans_count;
	TextView tv_receive_crystal_count;
	TextView tv_out_crystal_count;
	private TextView tv_mlevel;
	// 以上控件控件为上面部分
	// 以下控件为分割线下面的部分
	private CDialogInterface dlgListener;
	private TextView bt_homepage;
	private TextView bt_gag;
	private TextView bt_mt;
	private TextView iv_on_report;
	private ImageView iv_on_wheat;
	private TextView tv_tip;

	private int dlgType = 1;

	/**
	 * Set in init to 1 for a non-anchor viewer and 2 for the anchor, and passed unchanged to
	 * popTip.
	 */
	private int tv_type;
	private LiveShowActivity context;
	private int uid;
	/**
	 * Whether the target user is currently muted: read from the activity's factory in init,
	 * replaced by updateTag, and handed to the gag callback.
	 */
	private boolean stopStlk;
	/**
	 * Filled only by a successful detail response, so it is still null if the gift action is
	 * tapped before the request completes.
	 */
	private String nickname;

	/**
	 * Only stores the activity and target id; the views do not exist until onCreate runs.
	 */
	PersonalInfoDialog(LiveShowActivity context, int uid) {
		super(context, R.style.Dialog_Tip);

		this.context = context;
		this.uid = uid;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init must run first because the response handler writes into the views that init looks
		// up.
		init();
		getData(uid);

	}

	public void addListener(CDialogInterface listener) {

		this.dlgListener = listener;
	}

	/**
	 * 初始化控件
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		// Inflated with no parent and then set as the whole dialog content.
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dlg_personal_info, null);

		setContentView(view);
		getWindow().setGravity(Gravity.CENTER);

		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_username_Txt = (TextView) findViewById(R.id.tv_username_Txt);
		tv_concern_count = (TextView) findViewById(R.id.tv_concern_count);

		tv_fans_count = (TextView) findViewById(R.id.tv_fans_count);
		tv_usertruename = (TextView) findViewById(R.id.tv_usertruename);

		tv_receive_crystal_count = (TextView) findViewById(R.id.tv_receive_crystal_count);
		tv_out_crystal_count = (TextView) findViewById(R.id.tv_out_crystal_count);
		circularImage = (CircularImage) findViewById(R.id.iv_head_pic);
		circularImage.setOnClickListener(this);
		bt_concern = (TextView) findViewById(R.id.bt_concern);
		bt_concern.setOnClickListener(this);

		bt_gag = (TextView) findViewById(R.id.bt_gag);
		bt_gag.setOnClickListener(this);

		bt_mt = (TextView) findViewById(R.id.bt_mt);
		bt_mt.setText("@TA");
		bt_mt.setOnClickListener(this);

		bt_homepage = (TextView) findViewById(R.id.bt_homepage);
		bt_homepage.setOnClickListener(this);

		iv_on_report = (TextView) findViewById(R.id.iv_on_report);
		iv_on_report.setOnClickListener(this);

		iv_on_wheat = (ImageView) findViewById(R.id.iv_on_wheat);

		tv_tip = (TextView) findViewById(R.id.tv_addreport);

		tv_mlevel = (TextView) findViewById(R.id.tv_mlevel);

		iv_level = (ImageView) findViewById(R.id.iv_level);

		iv_sex = (ImageView) findViewById(R.id.iv_sex);

		// A non-anchor viewer sees the tip only on the card of AVConfig.peerid and never gets the
		// on-wheat icon. The anchor always sees the tip, and only the anchor branch makes the
		// on-wheat icon clickable.
		if (!LiveShowActivity.isAnchor) {

			if (uid == AVConfig.peerid) {
				tv_tip.setVisibility(View.VISIBLE);
			} else {
				tv_tip.setVisibility(View.GONE);
			}
			tv_type = 1;
			tv_tip.setOnClickListener(this);

			iv_on_wheat.setVisibility(View.GONE);
		} else {
			tv_tip.setVisibility(View.VISIBLE);
			tv_type = 2;
			iv_on_wheat.setVisibility(View.VISIBLE);
			tv_tip.setOnClickListener(this);
			iv_on_wheat.setOnClickListener(this);
		}

		// On the viewer's own card, follow and mute are greyed and disabled. This has to come
		// after setOnClickListener above, because that call makes a view clickable again.
		if (uid == AppStatus.MYID) {

			bt_concern.setClickable(false);
			bt_concern.setTextColor(context.getResources().getColor(
					R.color.gray_text));
			bt_gag.setClickable(false);
			bt_gag.setTextColor(context.getResources().getColor(
					R.color.gray_text));
		}

		stopStlk = context.factory.SearchUserStopTalk(uid);
		if (stopStlk) {

			bt_gag.setText("已禁言");
		}
	}

	/**
	 * 获取资料 UserDetail
	 */
	private void getData(final int uid) {
		RequestParams params = new RequestParams();
		// The cached key goes with the request to HttpUtil.get alongside empty params.
		final String key = CachePref.getKey();

		HttpUtil.get(DataLoader.UserDetail(uid), key, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					@SuppressWarnings("deprecation")
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						try {
							// Any code other than 1 leaves the placeholders untouched. A missing
							// field throws into the catch below, which stops filling partway and
							// keeps whatever was already set.
							int res = response.getInt("code");
							if (res == 1) {
								JSONObject data = response
										.getJSONObject("data");
								tv_concern_count.setText(new StringBuilder(
										String.valueOf(data.getInt("Follow")))
										.toString());
								// An empty userLocation falls back to a fixed label instead of
								// leaving the field blank.
								if (TextUtils.isEmpty(data
										.getString("userLocation"))) {

									tv_location.setText("来自火星");
								} else {
									tv_location.setText(data
											.getString("userLocation"));
								}

								// The resulting label text is what onClick later compares to
								// decide the follow state it reports.
								if (data.getInt("IsMyFriend") != 0) {

									bt_concern.setText("已关注");
								} else {
									bt_concern.setText("关注");
								}

								nickname = data.getString("nickName");
								// For example, nickname "abc" with uid 1001 is shown as
								// "abc(1001)".
								tv_username_Txt.setText(nickname + "(" + uid
										+ ")");

								// The level icon is computed here but applied only at the end, so
								// a failure in between leaves it unset.
								Drawable leveldrawable = Utility
										.getStatusIconDrawable(
												context,
												data.getInt("BaseLevel"));

								String usertruename = data.getString(
										"userTrueName").trim();

								tv_usertruename.setText(usertruename);
								tv_fans_count.setText(new StringBuilder(
										String.valueOf(data.getInt("Fans")))
										.toString());
								tv_receive_crystal_count.setText(TransformCrystal
										.Transformcrystal(data
												.getLong("GetWafer")));

								tv_out_crystal_count.setText(TransformCrystal
										.Transformcrystal(data
												.getLong("GiveCrystal")));

								String src = data.getString("headImg");
								if (!src.startsWith("http"))
									src = "http://" + src;
								imageLoader.displayImage(src, circularImage,
										AppStatus.options);

								int sex = data.getInt("userSex");

								// Codes 2 and 1 pick the female and male icons. Any other value
								// keeps the layout's default image.
								if (sex == 2) {
									iv_sex.setImageResource(R.drawable.profile_female);
								} else if (sex == 1) {
									iv_sex.setImageResource(R.drawable.profile_male);
								}

								tv_mlevel.setText(String.valueOf(data
										.getInt("consumptionLevel")));
								iv_level.setImageDrawable(leveldrawable);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);

						// Only a transport failure shows the toast. A response with a non-1 code
						// fails silently.
						Toast.makeText(context, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						Log.i("hck", "onFinish");
					}

				});
	}

	// 更新禁言按钮
	public void updateTag(String msg, boolean stopStlk) {
		if (bt_gag != null) {
			bt_gag.setText(msg);
			this.stopStlk = stopStlk;
		}

	}

	@Override
	public void onClick(View v) {

		// Every handled branch tags the view with uid, calls the listener and dismisses the
		// dialog. Ids not listed are ignored.
		switch (v.getId()) {
		case R.id.tv_addreport:
			v.setTag(uid);
			dlgListener.popTip(v, tv_type);
			dismiss();
			break;

		case R.id.bt_concern: // 关注或取消

			v.setTag(uid);
			// Replaces the clicked view's id with 1 when the label shows followed and 0 otherwise,
			// so the listener reads the current follow state from getId.
			if (TextUtils.equals(bt_concern.getText().toString(), "已关注")) {

				v.setId(1);
			} else
				v.setId(0);

			dlgListener.concern(v);
			dismiss();
			break;

		case R.id.bt_mt: // 圈叉他
			v.setTag(uid);
			dlgListener.mt(v);
			dismiss();
			break;

		case R.id.bt_homepage: // 送礼

			v.setTag(uid);

			dlgListener.sendGift(v, nickname);
			dismiss();
			break;

		case R.id.bt_gag: // 禁言
			v.setTag(uid);
			dlgListener.gag(v, stopStlk);
			dismiss();
			break;

		case R.id.iv_head_pic: // 个人主页
			v.setTag(uid);
			dlgListener.homepage(v);
			dismiss();
			break;

		case R.id.iv_on_wheat: // 抱麦
			v.setTag(uid);
			dlgListener.OnChart(v);
			dismiss();
			break;

		case R.id.iv_on_report: // 举报
			v.setTag(uid);
			dlgListener.report(v);
			dismiss();
			break;

		}

	}

	/**
	 * Callbacks for the card's actions. Each receives the clicked view with the target uid as its
	 * tag.
	 */
	public interface CDialogInterface {

		void concern(View v);

		void mt(View v);

		void homepage(View v);

		void gag(View v, boolean stopStlk);

		void sendGift(View v, String name);

		void OnChart(View v);

		void report(View v);

		void popTip(View v, int type);
	}

}
