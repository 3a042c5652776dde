/*
 * Shows the signed-in user's profile (head image, nickname, sex, sign, bound phone and ID), lets
 * the user edit it and sends the edits to the server. onCreate fills the views from the
 * UserInformation singleton and wires each row to an editor: EditNickActivity, EidtSignActivity
 * and EditHeadImageActivity return through onActivityResult or onResume, and the sex dialog writes
 * its choice straight into sexView. The views are the working copy: clickRight reads them and
 * calls submitProfile, and only a server reply with code 1 copies them back into UserInformation
 * and closes the screen. refreshBindInfo runs on create and on restart, so values bound in other
 * screens appear when the user comes back.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.util.TextMasker;
import happy.util.ToastUtil;
import happy.util.HallUrlProvider;
import happy.util.TokenUtil;
import happy.util.ApiUrls;
import happy.util.LogUtil;
import happy.util.HttpUtil2;
import happy.view.SexPickerDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDataActivity extends BaseActivity implements OnClickListener {
	private TextView nickView = null;
	private TextView signView = null;
	private View nickEditRow = null;
	private View signEditRow = null;
	private TextView sexView = null;
	private View sexEditRow = null;
	private View headEditRow = null;
	private ImageView headImage = null;
	private String emptyText = "";
	private ImageLoader imageLoader = ImageLoader
			.getInstance();
	private View realNameRow=null;
	private View bindPhoneRow=null;
	private TextView realIdCodeView=null;
	private TextView bindPhoneView=null;
	/**
	 * These hold the masked text from refreshBindInfo, not the raw values; the real-name click
	 * tests bindPhone only for emptiness.
	 */
	private String bindIdCode;
	private String bindPhone;
	/**
	 * Set in onCreate; sex lives only as text in sexView, and clickRight and onSuccess turn it
	 * back into 1 or 2 by comparing with maleText.
	 */
	private static String maleText;
	private static String femaleText;
	private int pendingRequest = -1;

	/**
	 * A row with a bound value becomes grey and unclickable; an empty value leaves the row
	 * untouched, so nothing here ever re-enables a row.
	 */
	private void refreshBindInfo() {
		bindPhone = UserInformation.getInstance().getBindPhone();
		bindPhone = TextMasker.mask(bindPhone, 3, 4,'*');
		bindIdCode = UserInformation.getInstance().getBindIDCode();
		bindIdCode = TextMasker.mask(bindIdCode, 6, 8,'*');
		if (!TextUtils.isEmpty(bindPhone)) {
			bindPhoneRow.setClickable(false);
			bindPhoneRow.setBackgroundColor(Color.parseColor("#e5e5e5"));
			bindPhoneView.setText(bindPhone);
		}
		if (!TextUtils.isEmpty(bindIdCode)) {
			realNameRow.setClickable(false);
			realNameRow.setBackgroundColor(Color.parseColor("#e5e5e5"));
			realIdCodeView.setText(bindIdCode);
		}
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		refreshBindInfo();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_data);
		super.setTitle(R.string.update_data, R.string.update_save);
		nickView = (TextView) findViewById(R.id.txt_nick);
		signView = (TextView) findViewById(R.id.txt_sign);
		sexView = (TextView) findViewById(R.id.txt_sex);
		nickEditRow = findViewById(R.id.txt_nick_update);
		signEditRow = findViewById(R.id.txt_sign_update);
		sexEditRow = findViewById(R.id.text_sex_update);
		headImage = (ImageView) findViewById(R.id.image_head);
		headEditRow = findViewById(R.id.ly_image);
		realNameRow=findViewById(R.id.rl_real_name);
		bindPhoneRow=findViewById(R.id.rl_bind_phone);
		realIdCodeView=(TextView)findViewById(R.id.tv_real_idcode);
		bindPhoneView=(TextView)findViewById(R.id.tv_bind_phone);
		
		maleText=getString(R.string.male);
		femaleText=getString(R.string.female);
		
		// This row and the real-name row both open WebViewBannerActivity with the bind-phone URL
		// built by HallUrlProvider.buildUrl, under the keys "weburl" and "webtitle".
		bindPhoneRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String url = ApiUrls.getBindPhoneUrl();
				url = HallUrlProvider.buildUrl(EditDataActivity.this, url);
				Intent i = new Intent(EditDataActivity.this,
						WebViewBannerActivity.class);
				 i.putExtra("weburl", url);
	             String title=getString(R.string.bind_phone);
	             i.putExtra("webtitle", title);
				startActivity(i);
			}
		});
		
		realNameRow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent();
				// Real-name verification needs a bound phone, so without one the user gets a toast
				// and the bind-phone page instead of VerifiedNameActivity.
				if(TextUtils.isEmpty(bindPhone)){
					ToastUtil.show(R.string.authentication_bind_phone);
					 // 跳转到绑定手机号码
		            String url=ApiUrls.getBindPhoneUrl();
		            url= HallUrlProvider.buildUrl(EditDataActivity.this, url);
		            i.setClass(EditDataActivity.this, WebViewBannerActivity.class);
		            i.putExtra("weburl", url);
		            String title=getString(R.string.bind_phone);
		            i.putExtra("webtitle", title);
		            startActivity(i);
				}else{
					i.setClass(EditDataActivity.this, VerifiedNameActivity.class);
					startActivity(i);
				}
			}
		});
		
		// When offline, only the placeholder image is set. The nickname, sex and sign views show
		// the local profile either way, so a save never sends the layout's blanks.
		if (!isNetworkAvailable(getBaseContext())) {
			headImage.setBackgroundResource(R.drawable.noweb);
		} else {
			String headImgStr = UserInformation.getInstance().getHeadImage();
			loadHeadImage(headImage, headImgStr);
		}
		nickView.setText(UserInformation.getInstance().getNickName());
		// Only 1 shows the male label; any other stored value, such as 0, shows the female label.
		if(UserInformation.getInstance().getUserSex()==1){
			sexView.setText(maleText);
		}else{
			sexView.setText(femaleText);
		}
		
		signView.setText(UserInformation.getInstance().getUserTrueName());

		nickEditRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(EditDataActivity.this,
						EditNickActivity.class);
				i.putExtra("name", nickView.getText());
				// Request codes are 1 for nick, 2 for sign and 3 for head; onActivityResult
				// applies nick and sign only when the result code equals the request code.
				startActivityForResult(i, 1);
			}
		});
		sexEditRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SexPickerDialog sexPickerDialog = new SexPickerDialog(EditDataActivity.this);
				
				// The dialog always starts on the male label, whatever sexView shows; the chosen
				// string goes into sexView and is sent only when the user saves.
				sexPickerDialog.setDefaultSex(maleText);
				sexPickerDialog.show();
				
				sexPickerDialog.setOnSexSelectedListener(new SexPickerDialog.OnSexSelectedListener() {
					
					@Override
					public void onSexSelected(String sex) {
						sexView.setText(sex);
					}
				});
				
			}
		});
		
		signEditRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(EditDataActivity.this,
						EidtSignActivity.class);
				i.putExtra("sign", signView.getText());
				startActivityForResult(i, 2);
			}
		});
		
		headEditRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(EditDataActivity.this,
						EditHeadImageActivity.class);
				// Code 3 has no branch in onActivityResult; onResume reloads the head image from
				// UserInformation when this activity comes back to the front.
				startActivityForResult(i, 3);
			}
		});
		// Must come after the setOnClickListener calls above, because setting a listener makes a
		// view clickable again and would undo setClickable(false).
		refreshBindInfo();
	}
	
	/**
	 * Save handler. An empty nickname stops the save with a toast. Any sex text other than
	 * maleText becomes 2; for example a dialog string that differs from R.string.male is sent as
	 * 2. The head image reload below runs right after submitProfile returns, whatever the server
	 * answers.
	 */
	@Override
	public void clickRight(){
		
		if(nickView.getText().equals("")){
			ToastUtil.show(R.string.nickname_cannt_null);
			return;
		}
		int sex= 1 ; 
		if(sexView.getText().toString().equals(maleText)){
			sex= 1 ; 
		}else{
			sex= 2 ;
		}
		
		submitProfile("",nickView.getText().toString(),signView.getText().toString(),sex,"");
		
		if (!isNetworkAvailable(getBaseContext())) {
			headImage.setBackgroundResource(R.drawable.noweb);
		} else {
			String headImgStr = UserInformation.getInstance().getHeadImage();
			loadHeadImage(headImage, headImgStr);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	
		// Runs on every resume, including right after onCreate, and unlike onCreate it does not
		// check the network first.
		String str = UserInformation.getInstance().getHeadImage();
		loadHeadImage(headImage, str);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		String ret;
		// A null intent, as when an editor is closed without setting a result, skips both the view
		// update and the super call.
		if (intent != null) {
			if (requestCode == 1 && resultCode == 1) {
				ret = intent.getStringExtra("nick");
				nickView.setText(ret);
			} else if (requestCode == 2 && resultCode == 2) {
				ret = intent.getStringExtra("sign");
				signView.setText(ret);
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Row clicks are handled by the listeners set in onCreate.
	}

	
	/**
	 * logo and birthday go into the URL builder as given (clickRight passes empty strings); the
	 * RequestParams stay empty and the token comes from TokenUtil.
	 */
	private void submitProfile(String logo,String nickName,String signature,int sex,String birthday) {
		RequestParams requestParams = new RequestParams();
		String token = TokenUtil.getToken();
	
		String url =ApiUrls.getUpdateUserInfoUrl(logo, nickName, signature, sex, birthday);
		LogUtil.e("main", "EditDataActivity url : "+url);
		HttpUtil2.request(url, token, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code=response.getInt("code");
					// Only code 1 counts as success; any other code leaves the profile and the
					// screen unchanged with no message. The profile is copied from the views as
					// they are when the reply arrives, not from the values sent.
					if(code==1){
						ToastUtil.show(R.string.update_success);
						UserInformation.getInstance().setNickName(nickView.getText().toString());
						UserInformation.getInstance().setUserTrueName(signView.getText().toString());
						if(sexView.getText().toString().equals(maleText)){
							UserInformation.getInstance().setUserSex(1);
						}else{
							UserInformation.getInstance().setUserSex(2);
						}
						LogUtil.e("sang", "修改后sex :"+UserInformation.getInstance().getUserSex());
						
						finish();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LogUtil.e(TAG, "修改资料失败  "+"statusCode ="+statusCode);
				LogUtil.e(TAG, "修改资料失败  "+"errorResponse ="+errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				LogUtil.e("sang", "修改资料失败  "+"statusCode ="+statusCode);
				LogUtil.e("sang", "修改资料失败  "+"responseString ="+responseString);
				ToastUtil.show(R.string.load_fail);
			}
		});
	}

	private void loadHeadImage(ImageView imageView, String url) {
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		
		imageLoader.displayImage(url, imageView, AppStatus.imageOptions);
	}

	public boolean isNetworkAvailable(Context context) {
		// A null context or no active network gives false; otherwise the answer is
		// NetworkInfo.isAvailable().
		if (context != null) {
			ConnectivityManager connMgr = 
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// if no network is available networkInfo will be null, otherwise check whether it is available
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

}
