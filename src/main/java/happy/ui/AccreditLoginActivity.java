/*
 * Asks the signed-in user to authorise a login request whose address arrives in the launching
 * intent's "text" extra. The page shows the current user's avatar, ID, nickname, sex icon and
 * level from the UserInformation singleton; onStart refreshes the avatar, nickname and sex icon
 * each time the page comes to the front. Each of the two buttons calls requestAccredit with rec 0
 * or 1, which appends a random key and the twice-encoded account credentials to that address,
 * sends it through HttpUtil2, and closes the activity whatever the response.
 */
package happy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.util.CryptoUtil;
import happy.util.HttpUtil2;
import happy.util.NetworkUtil2;
import happy.view.CircularImage;

import org.apache.http.Header;

public class AccreditLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CircularImage headImage;
	private TextView nickView;
	private ImageView sexView;
	private ImageView levelView;
	private TextView idView;
	private View allButton;
	private View oneButton;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accredit_login);
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("text");
		}
		initViews();
		fillUserInfo();

		// Offline, the default avatar is set at once; the load started in fillUserInfo may still
		// call back later.
		if (!NetworkUtil2.isNetworkAvailable(this)) {
			headImage.setImageResource(R.drawable.defaulthead);
		}
	}

	private void fillUserInfo() {
		loadHeadImage(headImage, UserInformation.getInstance().getHeadImage());
		idView.setText("ID:" + UserInformation.getInstance().getUserId());
		nickView.setText(UserInformation.getInstance().getNickName());
		// Only sex value 1 shows the male icon; every other value, including an unset one, shows
		// the female icon.
		if (1 == UserInformation.getInstance().getUserSex()) {
			sexView.setImageResource(R.drawable.profile_male);
		} else {
			sexView.setImageResource(R.drawable.profile_female);
		}
		levelView.setImageBitmap(NetworkUtil2.getLevelBitmap(this, UserInformation
				.getInstance().getBaseLevel()));
	}

	private void initViews() {
		@SuppressWarnings("unused")
		View titleView = findViewById(R.id.accredit_title);

		headImage = (CircularImage) findViewById(R.id.image_head);
		nickView = (TextView) findViewById(R.id.txt_nick);
		sexView = (ImageView) findViewById(R.id.txt_sex);
		levelView = (ImageView) findViewById(R.id.txt_level);
		idView = (TextView) findViewById(R.id.txt_id);

		allButton = (View) findViewById(R.id.accredit_btn_all);
		oneButton = (View) findViewById(R.id.accredit_btn_one);

		setTitle(R.string.accredit_login);

		allButton.setOnClickListener(this);
		oneButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		// onStart also runs right after onCreate, so on first display the avatar and nickname are
		// loaded twice when online.
		super.onStart();
		if (!NetworkUtil2.isNetworkAvailable(this)) {
			headImage.setImageResource(R.drawable.defaulthead);
		} else {
			loadHeadImage(headImage, UserInformation.getInstance()
					.getHeadImage());
			nickView.setText(UserInformation.getInstance().getNickName());
			if (1 == UserInformation.getInstance().getUserSex()) {
				sexView.setImageResource(R.drawable.profile_male);
			} else {
				sexView.setImageResource(R.drawable.profile_female);
			}
		}
	}

	private void loadHeadImage(final ImageView view, String url) {
		if (!url.startsWith("http"))
			url = "http://" + url;
		// The callbacks write to the headImage field, not to the view argument, so this helper
		// only ever updates the avatar.
		imageLoader.loadImage(url, AppStatus.imageOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// A failed load falls back to the default avatar.
				headImage.setImageResource(R.drawable.defaulthead);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				headImage.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// The button chosen only changes the rec query value sent: 0 for the all button, 1 for the
		// one button.
		case R.id.accredit_btn_all:
			requestAccredit(0);
			break;
		case R.id.accredit_btn_one:
			requestAccredit(1);
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	private void requestAccredit(int rec) {
		// With no target address nothing is sent and the page stays open.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		StringBuffer sBuffer = new StringBuffer("http://");
		sBuffer.append(url + "&key=");
		// 1 + 9 × random lies in [1, 10); times 100000 and truncated it gives a six-digit key from
		// 100000 to 999999, e.g. random 0.5 gives 550000.
		int key = (int) ((1 + 9 * Math.random()) * 100000);
		String account = AppStatus.loginAccount.GetUserName();
		String pwdmd5 = AppStatus.loginAccount.GetPassword();
		try {
			// The payload is key_account_password joined by underscores, passed through
			// CryptoUtil.encode twice and appended as is before the rec parameter.
			String data = key + "_" + account + "_" + pwdmd5;
			data = CryptoUtil.encode(data);
			data = CryptoUtil.encode(data);
			sBuffer.append(data + "&rec="+rec);
			HttpUtil2.request(sBuffer.toString(), new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Success and failure both close the page; the response body and status are
					// not read.
					AccreditLoginActivity.this.finish();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					AccreditLoginActivity.this.finish();
				}
			});
		} catch (Exception e) {
			// An exception while encoding or building the request is only printed, and the page
			// stays open.
			e.printStackTrace();
		}
	}
}
