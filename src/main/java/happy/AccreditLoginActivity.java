/*
 * Confirms an authorization login. It shows the signed-in user's avatar, ID, nickname, sex and
 * level from UserInformation, plus two buttons that approve with rec=0 or rec=1. Approving sends
 * an HTTP GET to the address passed in the "text" extra, with a DES-encrypted, Base64-encoded
 * token built from a random number, the user name and the password. The activity finishes whether
 * that request succeeds or fails.
 */
package happy;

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
import happy.base.BaseActivity;
import happy.entity.UserInformation;
import happy.util.DESCoder;
import happy.util.HttpUtil;
import happy.util.Utility;
import happy.view.CircularImage;

import org.apache.http.Header;

public class AccreditLoginActivity extends BaseActivity implements View.OnClickListener{

	private View btn_all,btn_one;

	private View left_btn;

	private TextView center_text;

	private CircularImage image_head;
	/**
	 * Shared ImageLoader singleton used for avatar loading.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private TextView txt_nick;
	private TextView txt_id;
	private ImageView image_sex, image_level;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is matched by AppStatus.unregister in onDestroy.
		AppStatus.register(this);
		setContentView(R.layout.activity_accredit_login);
		
		Intent intent = getIntent();
		if(intent != null){
			text = intent.getStringExtra("text");
		}
		
		initView();
		
		initPersonInfo();
		// Offline, the avatar falls back to the default image right away.
		if(!Utility.isNetworkConnected(AccreditLoginActivity.this)){
			image_head.setImageResource(R.drawable.defaulthead);
		}
	}

	private void initPersonInfo() {
		setImageViewPic(image_head,UserInformation.getInstance().getHeadImage());
		txt_id.setText("ID:" + UserInformation.getInstance().getUserId());
		txt_nick.setText(UserInformation.getInstance().getNickName());
	    // Sex 1 shows the male icon; every other value, including 0, shows the female icon.
	    if (UserInformation.getInstance().getUserSex() == 1){
	    	image_sex.setImageResource(R.drawable.profile_male);
	    }
	    else{
	    	image_sex.setImageResource(R.drawable.profile_female);
	    }
	    
	    // The level icon is derived from the user's base level by Utility.getStatusIcon.
	    image_level.setImageBitmap(Utility.getStatusIcon(this,UserInformation.getInstance().getBaseLevel()));
	}

	
	
	private void initView() {
		
		View title = findViewById(R.id.accredit_title);
		image_head = (CircularImage)findViewById(R.id.image_head);
		
		txt_nick = (TextView)findViewById(R.id.txt_nick);
		image_sex = (ImageView)findViewById(R.id.txt_sex);
		image_level = (ImageView)findViewById(R.id.txt_level);
		txt_id = (TextView)findViewById(R.id.txt_id);
		
		btn_all = findViewById(R.id.accredit_btn_all);
		btn_one = findViewById(R.id.accredit_btn_one);
		
		center_text = (TextView)title.findViewById(R.id.title_center_text);
		left_btn = title.findViewById(R.id.title_left_btn);
		
		center_text.setText("授权登录");
		
		left_btn.setVisibility(View.VISIBLE);
		left_btn.setBackgroundResource(R.drawable.back);
		
		left_btn.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		btn_one.setOnClickListener(this);
	}
	 @Override
	    protected void onStart() {
	    	
	    	super.onStart();
	    	// 网络加载图片
			if (!Utility.isNetworkConnected(AccreditLoginActivity.this)) {
				image_head.setImageResource(R.drawable.defaulthead);
			} else {
				setImageViewPic(image_head,
						UserInformation.getInstance().getHeadImage());
				txt_nick.setText(UserInformation.getInstance().getNickName());
			    if (UserInformation.getInstance().getUserSex() == 1){
			    	image_sex.setImageResource(R.drawable.profile_male);
			    }
			    else{
			    	image_sex.setImageResource(R.drawable.profile_female);
			    }
			}
	 }
		private void setImageViewPic(final ImageView iv, String headImg) {
			if(!(headImg.startsWith("http"))){
				headImg = "http://" + headImg;
			}
			// Both callers pass image_head, which the listener below updates directly.
			imageLoader.loadImage(headImg, AppStatus.options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							
							// Any load failure shows the default head image.
							image_head.setImageResource(R.drawable.defaulthead);

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							image_head.setImageBitmap(loadedImage);

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

		}
		
	 
	 @Override
	protected void onDestroy() {
		
		super.onDestroy();
		AppStatus.unregister(this);
	}
	@Override
	public void onClick(View v) {
		// accredit_btn_all sends rec=0 and accredit_btn_one sends rec=1; the title back button
		// just closes the screen.
		switch (v.getId()) {
		case R.id.accredit_btn_all:
			sendMessage(0);
			break;
		case R.id.accredit_btn_one:
			sendMessage(1);
			break;
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}


	private String text;
	private void sendMessage(final int rec) {
		// Nothing is sent when the extra was missing or empty, and the activity then stays open.
		if(!TextUtils.isEmpty(text)){
			final StringBuffer sb= new StringBuffer("http://");
			sb.append(text+"&key=");
			String encryData = "";

			// Gives a number from 100000 to 999999: random in [0,1) times 9 plus 1 lies in [1,10),
			// times 100000. For example, 0.5 gives 5.5, which gives 550000.
			int numcode = (int) ((Math.random() * 9 + 1) * 100000);
			String userName = AppStatus.m_UserInfo.GetUserName();
			String password = AppStatus.m_UserInfo.GetPassword();
			try {
				// The plaintext is numcode_userName_password, e.g. 550000_name_pw. It is
				// DES-encrypted, then Base64-encoded into encryData.
				byte[] data = DESCoder.encryptProcess(numcode + "_" + userName
						+ "_" + password);
				encryData = DESCoder.encryptBASE64(data);
				sb.append(encryData+"&rec="+rec);
				HttpUtil.get(sb.toString(), new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// Success and failure both close the activity, and the response body is
						// not read.
						finish();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						finish();
					}
				});
			} catch (Exception e) {
				// If encryption throws, no request is sent and the activity stays open.
				e.printStackTrace();
			}
		}
	}
}
