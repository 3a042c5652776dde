/*
 * Settings screen. onCreate loads three boolean flags from the "Setting" SharedPreferences file
 * and the last logged-in user from the local database, then initTitle and initView build the UI
 * from that state. Each toggle rereads its stored flag, saves the inverse and swaps the button
 * drawable, so the saved preference decides what the button shows. Other rows open the
 * change-password page, clear the image caches, or log out by removing the account and finishing
 * the tracked activities. getAccountFromDB must run before initView because it fills m_sAccount,
 * which decides whether the change-password row is visible.
 */
package happy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.ui.NewLogin;
import happy.db.PDataBase;
import happy.entity.User;
import happy.util.DataLoader;
import happy.util.FileSizeUtil;
import happy.util.Utility;
import happy.view.TitleView;

/**
 * @ClassName: PersonSetttingActivity
 * @Description: 设置
 */
public class PersonSetttingActivity extends BaseActivity {
	private SharedPreferences userSettings = null;
	private PDataBase db = null;
	private User user = null;
	private TextView txtModifyPass, txtOut, cacheSize;
	private ToggleButton notiToggleButton, liveMsgToggleButton,
			live3gToggleButton;
	/**
	 * Login name of the last user. It stays null when no user is stored or the lookup throws, and
	 * null hides the change-password row.
	 */
	private String m_sAccount = null;
	private View clearCache;

	/**
	 * Cached copies of the stored flags. The defaults here and in every getBoolean call (true,
	 * true, false) match, so a missing key reads the same everywhere.
	 */
	private boolean notify = true;
	private boolean liveAlert = true;
	private boolean net = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_setting);
		// Mode 0 is private mode. notify, liveAlert and net are the only keys this class reads or
		// writes.
		userSettings = getSharedPreferences("Setting", 0);

		notify = userSettings.getBoolean("notify", true);
		liveAlert = userSettings.getBoolean("liveAlert", true);
		net = userSettings.getBoolean("net", false);

		db = new PDataBase(this);
		getAccountFromDB();

		initTitle();
		initView();
	}

	/**
	 * @Title: getAccountFromDB
	 * @Description: 从本地数据库中获取账号名称
	 */
	private void getAccountFromDB() {
		try {
			// Holding AppStatus.SQL_LOCK stops this open, read and end sequence from interleaving
			// with other code that locks the same object. The finally block closes the database
			// even when open or the query throws. The exception is only printed, so the screen
			// still opens with no account.
			synchronized (AppStatus.SQL_LOCK) {
				db.open();
				db.beginTransaction();
				user = db.getLastLoginUser();
				db.endTransaction();
				if (user != null) {
					m_sAccount = user.login_name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * @Title: initTitle
	 */
	private void initTitle() {
		TitleView title = new TitleView((RelativeLayout) findViewById(R.id.title_layout), "设置", true);
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Unregisters this activity from AppStatus before finishing it.
				AppStatus.unregister(PersonSetttingActivity.this);
				finish();
			}
		});

	}

	private void initView() {

		txtModifyPass = (TextView) findViewById(R.id.txt_modify_pass);
		txtOut = (TextView) findViewById(R.id.txt_out);
		cacheSize = (TextView) findViewById(R.id.cache_size);
		notiToggleButton = (ToggleButton) findViewById(R.id.noti_tglSound);
		liveMsgToggleButton = (ToggleButton) findViewById(R.id.live_msg_tglSound);
		live3gToggleButton = (ToggleButton) findViewById(R.id.live3g_tglSound);
		clearCache = findViewById(R.id.clear_cache);
		if (notify) {
			notiToggleButton.setBackgroundResource(R.drawable.butn_open);
		} else {
			notiToggleButton.setBackgroundResource(R.drawable.butn_close);
		}
		if (liveAlert) {
			liveMsgToggleButton.setBackgroundResource(R.drawable.butn_open);
		} else {
			liveMsgToggleButton.setBackgroundResource(R.drawable.butn_close);
		}

		if (net) {
			live3gToggleButton.setBackgroundResource(R.drawable.butn_open);
		} else {
			live3gToggleButton.setBackgroundResource(R.drawable.butn_close);
		}

		// The row shows only for a known account whose name does not start with one of the three
		// listed prefixes. startsWith is case-sensitive, so a name with a lowercase form of a
		// prefix still shows the row.
		if (m_sAccount != null && !m_sAccount.startsWith("QQ")
				&& !m_sAccount.startsWith("Sina")
				&& !m_sAccount.startsWith("Weixin"))
			txtModifyPass.setVisibility(View.VISIBLE);
		else
			txtModifyPass.setVisibility(View.GONE);

		txtModifyPass.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(PersonSetttingActivity.this,
						OldWebViewActivity.class);
				intent.putExtra("type", "modifyPass");
				intent.putExtra("weburl", DataLoader.modifyPass());
				intent.putExtra("webtitle", "修改密码");
				startActivity(intent);
			}
		});

		txtOut.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Removes the saved login record, finishes every tracked activity that is not already
				// finishing, then opens Login and closes this screen, so the login screen is left on top.
				Utility.removeAccount(PersonSetttingActivity.this, AppStatus.MYID);
				// The list can be null. In that case nothing is finished here and only this screen
				// closes below.
				if (AppStatus.activityList != null) {
					for (Activity activity : AppStatus.activityList) {
						if (!activity.isFinishing())
							activity.finish();
					}
				}
				startActivity(new Intent(PersonSetttingActivity.this,NewLogin.class));
				finish();
			}
		});

		notiToggleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flip uses the stored value, not the notify field. For example, a stored true
				// is saved as false and the button switches to butn_close; the next click reads
				// false and restores butn_open.
				notify = userSettings.getBoolean("notify", true);
				SharedPreferences.Editor editor = userSettings.edit();
				if (notify) {
					editor.putBoolean("notify", false);
					notiToggleButton
							.setBackgroundResource(R.drawable.butn_close);
				} else {
					editor.putBoolean("notify", true);
					notiToggleButton.setBackgroundResource(R.drawable.butn_open);
				}
				editor.commit();
			}
		});

		// onCheckedChanged fires on each change of checked state. Like the notification toggle, it
		// ignores isChecked and inverts the stored liveAlert value, with the drawable following
		// the saved value.
		liveMsgToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						liveAlert = userSettings.getBoolean("liveAlert", true);
						SharedPreferences.Editor editor = userSettings.edit();
						if (liveAlert) {
							editor.putBoolean("liveAlert", false);
							liveMsgToggleButton
									.setBackgroundResource(R.drawable.butn_close);
						} else {
							editor.putBoolean("liveAlert", true);
							liveMsgToggleButton
									.setBackgroundResource(R.drawable.butn_open);
						}
						editor.commit();
					}
				});

		// Same inversion for net. Its unset default is false, so the first change stores true and
		// shows butn_open.
		live3gToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						net = userSettings.getBoolean("net", false);
						SharedPreferences.Editor editor = userSettings.edit();
						if (net) {
							editor.putBoolean("net", false);
							live3gToggleButton
									.setBackgroundResource(R.drawable.butn_close);
						} else {
							editor.putBoolean("net", true);
							live3gToggleButton
									.setBackgroundResource(R.drawable.butn_open);
						}
						editor.commit();
					}
				});

		clearCache.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clears the disk cache and then the memory cache. The label is set straight to
				// "0B" rather than measuring the directory again.
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				cacheSize.setText("0B");
			}
		});

		// Measures the disk cache directory for the label. A "0B" result still triggers a clear of
		// both caches. On any exception both caches are cleared, but cacheSize keeps the text set
		// by the layout.
		try {
			String mCacheSize = FileSizeUtil.getAutoFileOrFilesSize(ImageLoader
					.getInstance().getDiskCache().getDirectory().toString());
			if (TextUtils.equals("0B", mCacheSize)) {
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				cacheSize.setText("0B");
			} else {
				cacheSize.setText(mCacheSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only drops the reference; the connection is already closed in the finally block of
		// getAccountFromDB.
		db = null;
	}

}
