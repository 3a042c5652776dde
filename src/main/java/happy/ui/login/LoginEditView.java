/*
 * Profile-edit page of the login flow: the user picks an avatar from the album or camera, toggles
 * sex, types a nickname and submits. Tapping the photo button fades in a chooser layout, and
 * either choice hides it and starts ImageGridActivity with request code 2. The picker result comes
 * back through handleActivityResult, which uploads the first chosen image. A successful upload
 * stores the returned address in avatarUrl and shows it on photoButton, so the later submit in
 * updateUserInfo sends it with the nickname and sex. The submit response is parsed into the
 * UserInformation singleton and shown in a HalfDialog whose button resets the page.
 */
package happy.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.HalfDialog;
import happy.entity.UserInformation;
import happy.util.CachePref;
import happy.util.CollectionUtils;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ImagePickerLoader;
import happy.util.InterfaceUtil;
import happy.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 功能: 修改信息页面
 */

public class LoginEditView extends BaseLoginView implements View.OnClickListener {
    /**
     * Kept in a field so a repeated tap on the photo button can cancel the running fade before a
     * new one starts.
     */
    AlphaAnimation fadeAnimation;
    //    替换头像布局
    private LinearLayout phoneCheckLayout;
    //    选择性别
    private ImageButton sexButton;
    private EditText nickNameEdit;
    private ImageButton photoButton;
    private ImageButton goButton;

    /**
     * Full avatar address from the last successful upload; it stays null until then and is passed
     * to updateUserInfo as it is.
     */
    private String avatarUrl;
    private String nickName;
    private ImagePicker imagePicker;
    /**
     * Starts at 0. The sex button toggles it between 1 and 2, so the first tap from 0 lands on 1
     * with the man image. Submitting without any tap sends 0.
     */
    private int sex;

    /**
     * Shared Universal Image Loader instance used by loadAvatar.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public LoginEditView(Context context) {
        super(context);
    }

    public LoginEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        // Page id 4; the sibling pages in this package use 0 through 3.
        pageType = 4;
        LayoutInflater.from(context).inflate(R.layout.stub_login_edit, this, true);

        findViewById(R.id.edit_take_photoBtn).setOnClickListener(this);
        findViewById(R.id.edit_back_Btn).setOnClickListener(this);
        phoneCheckLayout = (LinearLayout) findViewById(R.id.edit_phone_checkLl);
        findViewById(R.id.edit_choice_photoBtn).setOnClickListener(this);//相册
        findViewById(R.id.edit_take_photoBtn).setOnClickListener(this);//拍照
        sexButton = (ImageButton) findViewById(R.id.edit_checkSex_Btn);
        sexButton.setOnClickListener(this);

        nickNameEdit = (EditText) findViewById(R.id.edit_NickNameExt);
        photoButton = (ImageButton) findViewById(R.id.edit_photo_Btn);
        photoButton.setOnClickListener(this);
        goButton = (ImageButton) findViewById(R.id.edit_goBtn);
        goButton.setOnClickListener(this);

        // Sets up the ImagePicker singleton for a single image with cropping before
        // ImageGridActivity is ever opened from this page.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the back button is registered in setupViews but
        // has no case in the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_photo_Btn://头像
                // Fades the chooser in over 500 ms and makes it visible.
                setShowAnimation(phoneCheckLayout);
                phoneCheckLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.edit_choice_photoBtn://相册
                // The fade keeps its end state through setFillAfter, so it is cleared before the
                // chooser is hidden.
                phoneCheckLayout.clearAnimation();
                phoneCheckLayout.invalidate();
                phoneCheckLayout.setVisibility(View.GONE);
                Intent intent = new Intent(context, ImageGridActivity.class);
                // Request code 2 is the one handleActivityResult checks for.
                context.startActivityForResult(intent, 2);
                break;
            case R.id.edit_take_photoBtn://拍照
                phoneCheckLayout.clearAnimation();
                phoneCheckLayout.invalidate();
                phoneCheckLayout.setVisibility(View.GONE);
                Intent intentTake = new Intent(context, ImageGridActivity.class);
                // Same activity and request code as the album case; the TAKE extra is the only
                // difference between the two paths.
                intentTake.putExtra("TAKE", true);
                context.startActivityForResult(intentTake, 2);
                break;
            case R.id.edit_checkSex_Btn:
                if (sex == 1) {
                    sexButton.setBackgroundResource(R.drawable.edit_female);
                    sex = 2;
                } else {
                    sexButton.setBackgroundResource(R.drawable.edit_man);
                    sex = 1;
                }
                break;
            case R.id.edit_goBtn:
                // Only the nickname is required; at this point avatarUrl may still be null and sex
                // may still be 0.
                nickName = nickNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.showToast(R.string.login_fail_nickname);
                    return;
                }

                // Signature and location are sent as empty strings.
                updateUserInfo(avatarUrl, nickName, "", sex, "");
                break;
        }
    }

    /**
     * Fades a view from fully transparent to opaque over 500 ms and holds the end state; a null
     * view is ignored.
     */
    private void setShowAnimation(View view) {
        if (view == null) {
            return;
        }
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(500);
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    /**
     * 上传头像
     *
     * @param path 需要上传的头像
     */
    private void uploadAvatar(String path) {
        // Builds a multipart request holding the current user id and the picked file, then posts
        // it with the cached token. A missing file is only logged by the catch; the post below is
        // still sent.
        File file = new File(path);
        RequestParams params = new RequestParams();
        try {
            params.put("uid", AppStatus.getUserInfo().GetID());
            params.put("image", file, "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String token = CachePref.getKey();

        HttpUtil.post(DataLoader.Uploadimage(), token, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                DebugLog.d("======throw======" + error);
                ToastUtil.showToast(R.string.register_upload_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                try {
                    String data = new String(binaryData, "utf-8");
                    JSONObject response = new JSONObject(data);
                    DebugLog.e("LoginEditView", "上传头像返回 =》" + response);
                    // optInt gives 0 when Code is absent, which takes the error branch.
                    int returnCode = response.optInt("Code");
                    if (returnCode == 1) {
                        JSONObject object = response.getJSONObject("Result");
                        String avatar = object.getString("FileName");
                        // A file name that does not start with http: gets DataLoader.IMAGEURL put
                        // in front; a name that already starts with http: is used unchanged.
                        if (!avatar.startsWith("http:")) {
                            avatar = DataLoader.IMAGEURL + avatar;
                        }
                        // Stored before display so the next submit carries the new avatar.
                        avatarUrl = avatar;
                        loadAvatar(photoButton, avatar);
                    } else {
                        // getString throws when msg is missing; the catch below swallows that, so
                        // no toast appears in that case.
                        String msg = response.getString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    // Covers the UTF-8 decode, the JSON parse and any missing Result or FileName
                    // key.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The fields are handed to DataLoader.UpdateData, whose result is the post target; the params
     * object is sent empty and only the cached token goes with it. Only the success callback is
     * overridden.
     */
    private void updateUserInfo(final String avatar, String nickName, String signName, int sex, String location) {
        RequestParams params = new RequestParams();

        String token = CachePref.getKey();

        HttpUtil.post(DataLoader.UpdateData(avatar, nickName, signName, sex, location),
                token, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DebugLog.e("sang", "修改后的信息 response =>" + response.toString());
                        // The user data is updated before the dialog opens, so it changes even if
                        // the dialog is never confirmed.
                        UserInformation.getInstance().analysisJsonObject(response);
                        String msg = response.optString("msg");
                        final HalfDialog dialog = new HalfDialog(context, msg);
                        dialog.setButtonClickListener(new InterfaceUtil.DialogButtonClick() {
                            @Override
                            public void ButtonClick() {
                                dialog.dismiss();
                                // resetViews runs only after the user confirms the dialog.
                                resetViews();
                            }
                        });
                        dialog.setButtonText(getString(R.string.ok));
                        dialog.show();
                    }
                });
    }

    private void loadAvatar(ImageView imageView, String avatar) {
        String urlPlus = avatar;
        if (!avatar.startsWith("http")) {
            urlPlus = "http://" + avatar;
        }
        imageLoader.displayImage(urlPlus, imageView, AppStatus.avatarOptions);
    }

    /**
     * Reacts only to result code 1004. With request code 2 and non-null data, the first picked
     * image's path is uploaded; with 1004 but null data or another request code, the no-data toast
     * is shown instead.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择页面返回结果
        if (resultCode == 1004) {
            if (data != null && requestCode == 2) {
                // The picker returns its selection as a serializable list under
                // extra_result_items; multi mode is off, so only index 0 is read, and an empty or
                // null list uploads nothing.
                ArrayList<com.lzy.imagepicker.bean.ImageItem> images = (ArrayList<com.lzy.imagepicker.bean.ImageItem>) data.getSerializableExtra("extra_result_items");
                if (CollectionUtils.isNotEmpty(images)) {
                    uploadAvatar(images.get(0).path);
                }
            } else {
                ToastUtil.showToast(getString(R.string.no_data));
            }
        }
    }
}
