/*
 * Collects a person's name and ID number and checks them against a remote verification endpoint.
 * On a pass, it records them with the app's own server, then swaps the form for a result panel.
 * onCreate reads two credential strings from the manifest meta-data, binds the views and wires the
 * buttons. The next-step button starts verifiedNameIDcode, which either updates the panel directly
 * or, on a pass, chains into postVerifiedInfo. Both requests share state through isVerifiedOk,
 * strVerifiedTips, inputName and inputIDcode, which their handlers write before
 * updateVerifiedState reads them.
 */
package happy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.base.BaseActivity;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.Util;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifiedNameActivity extends BaseActivity {

    private View viewVerified = null;
    private EditText edtName = null;
    private EditText edtIDCode = null;
    private Button btNextStep = null;
    private View viewVerifiedFeedback = null;
    private ImageView ivVerifiedIcon = null;
    private View viewVerifiedOk = null;
    private View viewVerifiedFail = null;
    private TextView tv_failTips = null;
    private Button btToLive = null;
    /**
     * Filled by getWelvaRexKEY from manifest meta-data and sent as the api_id parameter; stays
     * null if the package lookup throws or the key is absent from the bundle.
     */
    private String WelvaRexID;
    /**
     * Filled the same way as WelvaRexID and sent as the api_secret parameter of the first request.
     */
    private String WelvaRexSECRET;
    /**
     * Reset to false at the start of each verification response and forced back to false by every
     * failure path of the second request, so it ends true only when the first check returns 1 and
     * the second reports code 1.
     */
    private boolean isVerifiedOk = false;
    /**
     * Shown in tv_failTips only on the fail branch of updateVerifiedState; the pass text it may
     * hold is never displayed.
     */
    private String strVerifiedTips = "";
    /**
     * Captured from the edit fields on each next-step click and sent by both requests.
     */
    private String inputName = "";
    /**
     * Sent as id_number to the verifier and as creditID to the app server, and stored in
     * UserInformation once the second request succeeds.
     */
    private String inputIDcode = "";
    private InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView, because findViewById returns null without it.
        setContentView(R.layout.activity_verified_name);
        super.setTitle(R.string.tittle_verified_name, 0);
        getWelvaRexKEY();
        bindView();
        // Runs after bindView because it dereferences btNextStep and btToLive, which are null
        // until bound.
        setClick();
    }

    /**
     * Hides the soft keyboard from the focused view's window. Any exception, such as
     * getCurrentFocus returning null when nothing has focus, is printed and swallowed.
     */
    private void closeInputMethod(){
        try {
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view gets the keyboard closed before back(). The click is still passed to
        // the base class for every id, including this one.
        if (v.getId() == R.id.rl_back){
            closeInputMethod();
            back();
        }
        super.onClick(v);
    }

    private void getWelvaRexKEY() {
        PackageManager packageManager = this.getPackageManager();
        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is required, because without it appInfo.metaData is null and both
            // reads below would throw.
            appInfo = packageManager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            WelvaRexID = appInfo.metaData.getString("WelvaRexID");
            WelvaRexSECRET = appInfo.metaData.getString("WelvaRexSECRET");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void bindView(){
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        viewVerified = findViewById(R.id.ll_verified);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtIDCode = (EditText) findViewById(R.id.edt_ID_code);
        btNextStep = (Button) findViewById(R.id.bt_next_step);

        viewVerifiedFeedback = findViewById(R.id.rl_verified_feedback);
        ivVerifiedIcon = (ImageView) findViewById(R.id.iv_verified_icon);
        viewVerifiedOk = findViewById(R.id.rl_verified_ok);
        btToLive = (Button) findViewById(R.id.bt_to_live);
        tv_failTips = (TextView) findViewById(R.id.tv_failTips);
        viewVerifiedFail = findViewById(R.id.rl_verified_fail);
    }

    /**
     * Posts the credentials, name and ID number to the verification URL. The handler branches on
     * the response's "result" integer. For example, result 3 sets the no-record message, leaves
     * isVerifiedOk false and shows the fail panel. Result 1 instead hands off to postVerifiedInfo
     * without touching the panel yet.
     */
    private void verifiedNameIDcode(){
        RequestParams params = new RequestParams();
        params.put("api_id",WelvaRexID);
        params.put("api_secret", WelvaRexSECRET);
        params.put("name", inputName);
        params.put("id_number", inputIDcode);
        HttpUtil.post(DataLoader.getNameIDCodeVerified(), params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Cleared first so that any code other than 1 reaches
                            // updateVerifiedState with the fail branch selected.
                            isVerifiedOk = false;
                            int code = response.getInt("result");
                            switch (code) {
                                case 1: // 验证通过
                                    isVerifiedOk = true;
                                    strVerifiedTips = "认证通过！";
                                    postVerifiedInfo();
                                    // Returns instead of breaking, so updateVerifiedState is
                                    // skipped here and is only called when postVerifiedInfo
                                    // finishes.
                                    return;
                                case 2: // 验证不通过
                                    strVerifiedTips = "认证信息不匹配\n认证失败！";
                                    break;
                                case 3: // 系统没有相关信息
                                    strVerifiedTips = "查无此身份证号\n认证失败！";
                                    break;
                                default: // 错误
                                    strVerifiedTips = "认证失败！";
                                    break;
                            }
                            updateVerifiedState();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The three onFailure overloads cover error bodies parsed as a string, a JSON
                    // array or a JSON object. Each shows the generic failure message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        strVerifiedTips = "认证失败！";
                        updateVerifiedState();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        strVerifiedTips = "认证失败！";
                        updateVerifiedState();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        strVerifiedTips = "认证失败！";
                        updateVerifiedState();
                    }
                });
    }

    /**
     * Reached only after a pass, so isVerifiedOk is true on entry. Sends the name, the ID as
     * creditID, the bound phone from the UserInformation singleton and a fixed country, with the
     * key from CachePref. A "code" of 1 keeps the pass and stores the ID; any other code flips to
     * fail and shows the server's "msg".
     */
    private void postVerifiedInfo() {
        RequestParams params = new RequestParams();
        params.put("name", inputName);
        params.put("creditID", inputIDcode);
        params.put("phone", UserInformation.getInstance().getBindPhone());
        params.put("country", "china");
        String key = CachePref.getKey();
        HttpUtil.post(DataLoader.postVerifiedInfo(), key, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            if(response.getInt("code") != 1){
                                isVerifiedOk = false;
                                strVerifiedTips = response.getString("msg");
                            }else{
                                UserInformation.getInstance().setBindIDCode(inputIDcode);
                            }
                            updateVerifiedState();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isVerifiedOk = false;
                            updateVerifiedState();
                            ToastUtil.showToast("服务器异常！");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        isVerifiedOk = false;
                        strVerifiedTips = "认证失败！";
                        updateVerifiedState();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        isVerifiedOk = false;
                        strVerifiedTips = "认证失败！";
                        updateVerifiedState();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        isVerifiedOk = false;
                        strVerifiedTips = "认证失败！";
                        updateVerifiedState();
                    }
                });
    }

    /**
     * Hides the input form and shows the feedback container, then makes either the ok or the fail
     * sub-view visible with the matching icon loaded through Util.readBitMap. Only the fail branch
     * writes text.
     */
    private void updateVerifiedState(){
        viewVerified.setVisibility(View.GONE);
        viewVerifiedFeedback.setVisibility(View.VISIBLE);
        if (isVerifiedOk){
            ivVerifiedIcon.setImageBitmap(Util.readBitMap(VerifiedNameActivity.this,R.drawable.verified_ok_icon));
            viewVerifiedOk.setVisibility(View.VISIBLE);
        }else{
            ivVerifiedIcon.setImageBitmap(Util.readBitMap(VerifiedNameActivity.this, R.drawable.verified_fail_icon));
            viewVerifiedFail.setVisibility(View.VISIBLE);
            tv_failTips.setText(strVerifiedTips);
        }
    }

    private void setClick(){
        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are re-read on every click. TextUtils.isEmpty only rejects a
                // zero-length string, so a name of only spaces passes.
                inputName = edtName.getText().toString();
                inputIDcode = edtIDCode.getText().toString();
                // The name is checked before the ID, so with both fields empty only the name toast
                // appears.
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtil.showToast("姓名不能为空！");
                } else if (TextUtils.isEmpty(inputIDcode)) {
                    ToastUtil.showToast("身份证不能为空！");
                } else {
                    closeInputMethod();
                    // Only reached when both fields are non-empty, so the requests never send an
                    // empty name or ID.
                    verifiedNameIDcode();
                }
            }
        });

        btToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifiedNameActivity.this,
                        StartingShowActivity.class);
                startActivity(intent);
                // finish removes this screen from the back stack, so pressing back from
                // StartingShowActivity does not return to the result panel.
                finish();
            }
        });
    }
}
