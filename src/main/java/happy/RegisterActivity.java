/*
 * Registration form: nickname, phone number and password, plus an optional avatar. Picking the
 * avatar is done with a photo dialog; the two image sources (request 1 or 2) both go through
 * EditPictureActivity (request 4). The edited image is copied to a timestamped file, downsampled,
 * rotated by its EXIF tag and uploaded, and the server's file name is kept in headAddress. The
 * next button validates the fields locally and posts phone and password to a check endpoint. When
 * the reply's code is 1, every field plus headAddress is forwarded to RegisterCodeActivity.
 */
package happy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.base.BaseActivity;
import happy.dialog.HeadPhotoDialog;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.FileUtil;
import happy.util.HttpUtil;
import happy.util.ImageUtil;
import happy.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import happy.ui.EditPictureActivity;

/**
 * @ClassName: RegisterActivity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	EditText phoneNum, password, nickName;
	Button next;
	ToggleButton ShowPwBtn;
	TextView declare;
	/**
	 * Server-side file name of the uploaded avatar. It is null until an upload succeeds and is
	 * forwarded unchanged, even when null.
	 */
	private String headAddress = null;
	private Bitmap bitmap;
	private File tempFile;
	HeadPhotoDialog dialog;
	ImageView takePhoto;
	private ImageView headImage = null;
	private String fileName = null;
	/**
	 * Upload progress dialog. It is created on the first upload, and only the upload callbacks
	 * dismiss it.
	 */
	public ProgressDialog loginWaitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initview();
	}

	private void initview() {
		setTitle(R.string.otherlogin_register, 0);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		password = (EditText) findViewById(R.id.passwordTxt);
		next = (Button) findViewById(R.id.nextBtn);
		ShowPwBtn = (ToggleButton) findViewById(R.id.pw_checkBtn);
		nickName = (EditText) findViewById(R.id.nickName);
		declare = (TextView) findViewById(R.id.txt_declare);
		takePhoto = (ImageView) findViewById(R.id.imgPhoto);
		headImage = (ImageView) findViewById(R.id.defult_log);
		ShowPwBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked shows the password as plain text; unchecked masks it again.
				if (isChecked) {
					password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});
		next.setOnClickListener(this);
		headImage.setOnClickListener(this);
		takePhoto.setOnClickListener(this);
		declare.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 expects an image Uri in data. A missing intent or Uri shows an error toast and
		// returns.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = null;
				if (data == null) {
					DebugLog.e(TAG, "相册选择回调错误 data == null");
					ToastUtil.showToast("选择图片文件出错");
					return;
				}

				selectedImage = data.getData();
				if (selectedImage == null) {
					DebugLog.e(TAG, "相册选择回调错误 data.getData() == null");
					ToastUtil.showToast("选择图片文件出错");
					return;
				}
				Intent intent = new Intent(this, EditPictureActivity.class);
				intent.setData(selectedImage);
				// Both image sources pass their Uri to EditPictureActivity under request 4, so
				// every avatar takes the same copy, rotate and upload path.
				startActivityForResult(intent, 4);
			}

		} else if (requestCode == 1) {
			// Request 1 expects the image already written as live_image.jpg at the external
			// storage root. If that file is absent nothing happens; without mounted storage a
			// toast is shown.
			if (resultCode == RESULT_OK) {
				if (hasSdcard()) {
					tempFile = new File(Environment.getExternalStorageDirectory(), "live_image.jpg");
					if (tempFile.exists()) {
						Intent intent = new Intent(this, EditPictureActivity.class);
						intent.setData(Uri.fromFile(tempFile));
						startActivityForResult(intent, 4);
					}
				} else {
					Toast.makeText(RegisterActivity.this, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == 4) {
			// Request 4 expects the edited image at live_cropImage.jpg. resultCode is not checked
			// here, only that data is non-null.
			if (data != null) {
				// The timestamped name gives each upload its own file. The crop is copied to it,
				// and the crop file is deleted afterwards.
				String pictureName = getCurrentTime() + ".jpg";
				tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "live_cropImage.jpg");
				if (tempFile.exists()) {
					if (!FileUtil.copyFile("live_cropImage.jpg", pictureName)) {
						Toast.makeText(RegisterActivity.this,getString(R.string.file_wrong), Toast.LENGTH_LONG).show();
						return;
					}
					if (tempFile.exists()) {
						tempFile.delete();
					}
				} else {
					Toast.makeText(RegisterActivity.this,getString(R.string.file_wrong), Toast.LENGTH_LONG).show();
					return;
				}
				tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + pictureName);
				if (tempFile.exists()) {
					// The EXIF rotation is read from the copied file before decoding. The
					// downsampled bitmap is then turned by that many degrees.
					int degree = readPictureDegree(Environment
							.getExternalStorageDirectory() + File.separator + pictureName);
					bitmap = getSmallBitmap(Environment.getExternalStorageDirectory() + File.separator + pictureName);
					bitmap = ImageUtil.rotaingImage(degree, bitmap);
				} else {
					Toast.makeText(RegisterActivity.this,getString(R.string.file_wrong), Toast.LENGTH_SHORT).show();
					return;
				}
				// The upload is started before the dialog is created. The dialog is cancelable, so
				// the back key can close it.
				if (bitmap != null) {
					updateFilePic(pictureName);
					if (loginWaitDialog == null) {
						loginWaitDialog = ProgressDialog.show(
								RegisterActivity.this, getString(R.string.uploading_hint), getString(R.string.uploading_wait),
								false);
						loginWaitDialog.setCancelable(true);
					}
				}
			}
		}
		// The early returns above skip this call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a name from year, month, day, minute, hour and second joined with hyphens, without
	 * zero padding. Time counts months from 0, hence the +1, and the zone is fixed at GMT+8.
	 */
	private String getCurrentTime() {
		String dateString = "";
		Time nowTime;
		nowTime = new Time("GMT+8");
		nowTime.setToNow();
		int year_c = nowTime.year;
		int month_c = nowTime.month + 1;
		int date_c = nowTime.monthDay;
		int minute_c = nowTime.minute;
		int hour_c = nowTime.hour;
		int sec_c = nowTime.second;
		dateString = year_c + "-" + month_c + "-" + date_c + "-" + minute_c
				+ "-" + hour_c + "-" + sec_c;
		return dateString;
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first; the switch then handles this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.defult_log:
		case R.id.imgPhoto:
			dialog = new HeadPhotoDialog(RegisterActivity.this);
			dialog.show();
			break;
		case R.id.nextBtn:
			// The checks run in order and stop at the first failure. The nickname must be
			// non-empty and the phone exactly 11 characters (length only, not digits). The
			// password must be 6 to 16 characters inclusive: 5 fails, 16 passes, 17 fails.
			if (TextUtils.isEmpty(nickName.getText().toString())) {
				ToastUtil.showToast(R.string.nickname_cannt_null);
				return;
			}

			if (TextUtils.isEmpty(phoneNum.getText().toString())) {
				ToastUtil.showToast(R.string.register_phone_number);
				return;
			} else if (phoneNum.getText().toString().length() != 11) {
				ToastUtil.showToast(R.string.register_phone_number_input_wrong);
				return;
			}
			if (password.getText().toString().length() < 6) {
				ToastUtil.showToast(R.string.register_password_length_enough);
				return;
			} else if (password.getText().toString().length() > 16) {
				ToastUtil.showToast(R.string.register_password_length_beyond);
				return;
			}

			checkPhoneNum();
			break;
		case R.id.txt_declare:
			// The agreement is an HTML file bundled in the app assets.
			String url = "file:///android_asset/userdeclare.html";
			Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
			intent.putExtra("weburl", url);
			intent.putExtra("webtitle", getString(R.string.register_agreement));
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
    private void checkPhoneNum() {
		// Posts phone and password. A code of 1 moves every field to RegisterCodeActivity. optInt
		// gives 0 when code is absent, so that case shows msg, which optString turns into an empty
		// string when missing.
		RequestParams params = new RequestParams();
		params.put("phone", phoneNum.getText().toString());
		params.put("pwd", password.getText().toString());
		
		HttpUtil.post(DataLoader.RegisterCheck(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (response.optInt("code") == 1) {
							Intent i = new Intent(RegisterActivity.this,
									RegisterCodeActivity.class);
							i.putExtra("headAddress", headAddress);
							i.putExtra("nickName", nickName.getText()
									.toString());
							i.putExtra("phoneNumber", phoneNum.getText()
									.toString());
							i.putExtra("PassWord", password.getText()
									.toString());
							startActivity(i);
						} else {
							ToastUtil.showToast(response.optString("msg"));
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The three onFailure overloads cover string, JSON array and JSON object
						// error bodies, and each shows the same toast.
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastUtil.showToast("服务器正忙，请稍后再试");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ToastUtil.showToast("服务器正忙，请稍后再试");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ToastUtil.showToast("服务器正忙，请稍后再试");
					}
				});
	}

	/**
	 * 判断sdcard是否存在
	 */
	private boolean hasSdcard() {
		// True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) { // 判断sdcard是否存在
			return true;
		} else
			return false;
	}

	/**
	 * 由uri获取照片
	 * 
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		// Any exception from the content resolver is printed and null is returned.
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * @Title: updateFilePic
	 * @Description: 上传图片
	 */
	private void updateFilePic(String fileName) {
		// Reads the named file from the external storage root, where onActivityResult copied it,
		// and sends uid as 0.
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + fileName);
		RequestParams params = new RequestParams();
		try {
			params.put("image", file, "application/octet-stream");
			params.put("uid", 0);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtil.post(DataLoader.Uploadimage(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Dismisses the dialog, then tries to log the body as JSON. A decode or
						// parse error is only logged, and the failure toast still shows.
						loginWaitDialog.dismiss();
						try {
							String s = new String(responseBody, "utf-8");
							JSONObject json = new JSONObject(s);
							DebugLog.e(TAG, "上传头像 onFailure =》" + json);
						} catch (Exception e) {
							DebugLog.showException(e);
						}
						Toast.makeText(RegisterActivity.this,
								getString(R.string.register_upload_fail), Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						System.out.println(statusCode);
						try {
							String s = new String(responseBody, "utf-8");
							JSONObject json = new JSONObject(s);
							DebugLog.e(TAG, "上传头像 onSuccess =》" + json);
							// headAddress comes from Result.FileName. If Result is missing, the
							// exception goes to the catch, headAddress stays as it was, and the
							// retry toast shows.
							headAddress = json.getJSONObject("Result").optString("FileName");
							loginWaitDialog.dismiss();		
							// Shows the local rotated bitmap from onActivityResult, not a copy
							// fetched from the server.
							headImage.setImageBitmap(bitmap);
							Toast.makeText(RegisterActivity.this,
									getString(R.string.register_upload_success), Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							Toast.makeText(RegisterActivity.this,
									getString(R.string.register_upload_fail_again), Toast.LENGTH_LONG)
									.show();
							DebugLog.showException(e);
						}
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An activity's onTouchEvent only gets touches that no view consumed. So tapping empty
		// space while a field has focus hides the keyboard, and the event still reaches super.
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller of the rounded height and width ratios. For a 4000 by 3000 image
		// against 800 by 480: the height ratio is 5.0 and the width ratio is 6.25, which rounds to
		// 6, so 5 is used. Images within both limits keep 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels. The
		// second decodes for real, using the sample size computed for 480 wide by 800 high.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation tags map to degrees. A normal, flipped or missing
			// orientation gives 0, and so does an IOException while reading the file.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
}
