/*
 * Profile editing screen. It fills nickname, sex, sign text and avatar from the UserInformation
 * singleton. Nickname and sign are edited in child activities that return results, sex in a
 * dialog, and the avatar in another activity. Save sends nickname, sign and sex to the server, and
 * on a response code of 1 writes them back into UserInformation and closes. The bound phone and ID
 * code are shown masked, and once present their rows can no longer be tapped; otherwise the rows
 * open the binding and verification flows.
 */
package happy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.StringFunction;
import happy.util.ToastUtil;
import happy.util.WebURLUtil;
import happy.view.ChangeSexDialog;

import org.json.JSONException;
import happy.ui.WebViewBannerActivity;
import happy.ui.EditHeadImageActivity;

public class EditDataActivity extends BaseActivity {

    private Button txtBack = null;
    private Button txtSave = null;
    private TextView txtNick = null;
    private TextView txtSign = null;
    private View txtNickBtn = null;
    private View txtSignBtn = null;
    private TextView txtSex = null;
    private View txtSexBtn = null;
    private Bitmap bitmap;
    private View lyImage = null;
    private ImageView imageHead = null;
    private String headAddress = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    private View viewRealName = null;
    private View viewBindPhone = null;
    private TextView tvRealNIDCode = null;
    private TextView tvBindPhone = null;
    
    private int verifiedState = -1;
    /**
     * Holds the value after masking. The real-name click treats an empty or null value as "no
     * phone bound".
     */
    private String VerifiedPhone;
    private String IDCode;
    
    /**
     * Passes the bound phone (arguments 3, 4) and ID code (6, 8) through
     * StringFunction.strReplaceSubStr with '*'. Each non-empty result greys its row and makes it
     * unclickable. This must run after the click listeners are set in onCreate, because
     * setOnClickListener makes a view clickable again.
     */
    private void updateInfo(){
        // 绑定手机号
        VerifiedPhone = UserInformation.getInstance().getBindPhone();
        VerifiedPhone = StringFunction.strReplaceSubStr(VerifiedPhone, 3, 4, '*');
        // 实名认证
        IDCode = UserInformation.getInstance().getBindIDCode();
        IDCode = StringFunction.strReplaceSubStr(IDCode, 6, 8, '*');
        
        if (!TextUtils.isEmpty(VerifiedPhone)) {
            viewBindPhone.setClickable(false);
            viewBindPhone.setBackgroundColor(Color.parseColor("#e5e5e5"));
            tvBindPhone.setText(VerifiedPhone);
        }
        
        if(!TextUtils.isEmpty(IDCode)){
            viewRealName.setClickable(false);
            viewRealName.setBackgroundColor(Color.parseColor("#e5e5e5"));
            tvRealNIDCode.setText(IDCode);
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the bound phone and ID code each time the activity returns from being stopped,
        // for example after the binding or verification screens opened from here.
        updateInfo();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_data);
        super.setTitle(R.string.update_data, R.string.update_save);
        txtBack = (Button) findViewById(R.id.title_left_btn);
        txtSave = (Button) findViewById(R.id.title_right_btn);
        txtNick = (TextView) findViewById(R.id.txt_nick);
        txtSign = (TextView) findViewById(R.id.txt_sign);
        txtSex = (TextView) findViewById(R.id.txt_sex);
        txtNickBtn = findViewById(R.id.txt_nick_update);
        txtSignBtn = findViewById(R.id.txt_sign_update);
        txtSexBtn = findViewById(R.id.text_sex_update);
        imageHead = (ImageView) findViewById(R.id.image_head);
        lyImage = findViewById(R.id.ly_image);
        
        viewRealName = findViewById(R.id.rl_real_name);
        viewBindPhone = findViewById(R.id.rl_bind_phone);
        tvRealNIDCode = (TextView) findViewById(R.id.tv_real_idcode);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        
        viewBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = DataLoader.getBindPhone();
                // The bind-phone address from DataLoader is passed through WebURLUtil.MosaicInfo
                // before it is handed to the web activity.
                url = WebURLUtil.MosaicInfo(EditDataActivity.this, url);
                Intent intent = new Intent(EditDataActivity.this, WebViewBannerActivity.class);
                intent.putExtra("weburl", url);
                intent.putExtra("webtitle", "绑定手机");
                startActivity(intent);
            }
        });
        
        viewRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Real-name verification needs a bound phone. Without one, the user sees a toast
                // and the phone-binding page opens instead.
                if (TextUtils.isEmpty(VerifiedPhone)) {
                    ToastUtil.showToast("实名认证需要先绑定手机！");
                    String Url = WebURLUtil.MosaicInfo(EditDataActivity.this, DataLoader.getBindPhone());
                    intent.setClass(EditDataActivity.this, WebViewBannerActivity.class);
                    intent.putExtra("weburl", Url);
                    intent.putExtra("webtitle", "绑定手机");
                    startActivity(intent);
                    return;
                }else {
                    intent.setClass(EditDataActivity.this, VerifiedNameActivity.class);
                    startActivity(intent);
                }
            }
        });
        
        // Without a network only the avatar is left unloaded; the profile text is the local one,
        // so a save sends what the user has, not the layout's blanks.
        if(!isNetworkConnected(getBaseContext())){
            imageHead.setBackgroundResource(R.drawable.noweb);
        }else{
            setImageViewPic(imageHead, UserInformation.getInstance().getHeadImage());
        }
        txtNick.setText(UserInformation.getInstance().getNickName());
        // Any sex value other than 1 shows "女". Save maps anything other than "男" to 2, so a
        // stored value of 0 is displayed as "女" and becomes 2 after a save.
        if(UserInformation.getInstance().getUserSex() == 1){
            txtSex.setText("男");
        }else{
            txtSex.setText("女");
        }
        
        // The sign row shows UserTrueName, and a successful save writes the sign text back into
        // that same field.
        txtSign.setText(UserInformation.getInstance().getUserTrueName());
        
        txtNickBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, EditNickActivity.class);
                intent.putExtra("name", txtNick.getText());
                // Request code 1 pairs with result code 1 in onActivityResult, which is the code
                // EditNickActivity returns.
                startActivityForResult(intent, 1);
            }
        });

        txtSexBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ChangeSexDialog mChangeSexDialog = new ChangeSexDialog(EditDataActivity.this);
                // The dialog always opens preset to "男", whatever txtSex currently shows. The
                // listener only changes the label; nothing is sent until Save.
                mChangeSexDialog.setSex("男");
                mChangeSexDialog.show();
                
                mChangeSexDialog.setSexListener(new ChangeSexDialog.OnSexListener() {
                    
                    @Override
                    public void onClick(String sex) {
                        txtSex.setText(sex);
                    }
                });
            }
        });
        txtSignBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, EidtSignActivity.class);
                intent.putExtra("sign", txtSign.getText());
                // Request code 2 pairs with result code 2 in onActivityResult and the "sign"
                // extra.
                startActivityForResult(intent, 2);
            }
        });

        lyImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, EditHeadImageActivity.class);
                // onActivityResult has no branch for request code 3. The avatar is reloaded from
                // UserInformation in onResume instead.
                startActivityForResult(intent, 3);
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks saving with an empty nickname and only shows a toast.
                if(txtNick.getText().equals("")){
                    Toast.makeText(EditDataActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();;
                }else{
                    // The head URL and location go out as empty strings, so only nickname, sign
                    // and sex carry values.
                    String headurl = "";
                    int sex;
                    String string = txtSex.getText().toString();
                    if(string.equals("男")){
                        sex = 1;
                    }else{
                        sex = 2;
                    }
                    // The request is asynchronous, so the avatar refresh below runs at once,
                    // before any response arrives.
                    upDateMyinfo(headurl, txtNick.getText().toString(), txtSign.getText().toString(), sex, "");

                    if(!isNetworkConnected(getBaseContext())){
                        imageHead.setBackgroundResource(R.drawable.noweb);
                    }else{
                        setImageViewPic(imageHead, UserInformation.getInstance().getHeadImage());
                    }
                }
            }
        });
        
        updateInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar on every resume, whatever the network check in onCreate found. A head
        // image value changed in UserInformation while this screen was away is shown on return.
        setImageViewPic(imageHead, UserInformation.getInstance().getHeadImage());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored entirely, including the superclass call, so a child
        // that finishes without an intent leaves the fields as they were.
        if (data != null) {
            if (requestCode == 1 && resultCode == 1) {
                String str = data.getStringExtra("nick");
                txtNick.setText(str);
            } else if (requestCode == 2 && resultCode == 2) {
                String str = data.getStringExtra("sign");
                txtSign.setText(str);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends a GET to the URL from DataLoader.UpdateData, with the cached key and empty params. On
     * code 1 it shows a toast, copies the on-screen values into UserInformation and finishes. Any
     * other code does nothing visible. A missing or non-integer code throws JSONException, which
     * is only printed.
     */
    private void upDateMyinfo(final String headurl, final String name, final String sign, final int sex,
            final String location) {

        RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        HttpUtil.get(DataLoader.UpdateData(headurl, name, sign, sex, location), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int ret = -1;
                try {
                    ret = response.getInt("code");
                    if (ret == 1) {
                        Toast.makeText(EditDataActivity.this, "资料修改成功", Toast.LENGTH_LONG).show();
                        // Values are read from the views when the response arrives, not taken from
                        // the parameters that were sent, so an edit made while the request is in
                        // flight is what gets stored.
                        UserInformation.getInstance().setNickName(txtNick.getText().toString());
                        UserInformation.getInstance().setUserTrueName(txtSign.getText().toString());
                        UserInformation.getInstance().setUserSex(txtSex.getText().toString().equals("男") ? 1 : 2);
                        DebugLog.e("sang", "修改后sex :"+UserInformation.getInstance().getUserSex());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failure that carries a JSON body is only logged; the user sees no toast.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.Throwable throwable,
                    org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DebugLog.e(TAG, "修改资料失败  statusCode =" + statusCode);
                DebugLog.e(TAG, "修改资料失败  errorResponse =" + errorResponse);
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.String responseString,
                    java.lang.Throwable throwable) {
                // A failure that carries a plain-text body is logged and also reported with a
                // network toast.
                super.onFailure(statusCode, headers, responseString, throwable);
                DebugLog.e("sang", "修改资料失败  statusCode =" + statusCode);
                DebugLog.e("sang", "修改资料失败  responseString =" + responseString);
                ToastUtil.showToast("加载失败，请检查网络");
            }

        });
    }

    private void setImageViewPic(ImageView iv, String url) {
        if (!url.startsWith("http"))
            url = "http://" + url;

        this.imageLoader.displayImage(url, iv, AppStatus.options);
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise it
        // returns whatever the active network reports as its availability.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
