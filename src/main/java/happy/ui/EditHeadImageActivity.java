/*
 * Lets the user replace their profile picture by taking a photo or picking one from the gallery,
 * cropping it to a square in the system crop activity, then saving, uploading and registering the
 * new image with the server. Control passes through onActivityResult: a camera result (request 1)
 * or gallery result (request 2) goes to startCrop, and the crop result (request 4) is decoded from
 * cropOutputUri in handleCropResult. That image is written to croppedPath by saveHeadImage and
 * posted by uploadHeadImage, and updateHeadImage sends the returned name, then refreshes
 * UserInformation and the head view. The fields photoFile, tempPath, captureUri and cropOutputUri
 * carry state between these steps, so each launching step must set them before its result arrives.
 * The intents and file URIs used differ between devices below Android N and devices at N or later.
 */
package happy.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.HalfDialog;
import happy.entity.UserInformation;
import happy.exception.ImagePathException;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ImageUtil;
import happy.util.InterfaceUtil;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.CircularImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑头像
 */
public class EditHeadImageActivity extends BaseActivity {
	/**
	 * Permissions asked for with request code 99 when the camera option is tapped without CAMERA
	 * granted.
	 */
	private final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
	private CircularImage headImageView = null;
	private ImageView cancelImage = null;
	private TextView takePhotoText = null;
	private TextView choosePhotoText = null;
	// 设备屏幕宽度
	private int screenWidth;
	// 裁剪后头像保存本地的路径
	private String croppedPath = null;
	// 拍照和剪裁图片的存放路径
	private String tempPath;
	/**
	 * Output file named by the current time under external storage; reset on each camera or
	 * gallery tap, and on N and above it also receives the cropped image.
	 */
	private File photoFile;
	
	// 相机拍照照片Uri
	private Uri captureUri;

	// 剪裁照片保存路径uri
	private Uri cropOutputUri;
	
	// 加载图片功能
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Opens the camera only when request 99 comes back with its first permission granted;
		// every other outcome shows the toast asking for camera permission.
		if (requestCode == 99 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();//若需要则自动打开系统相机
		}else {
			ToastUtil.showToast("请开启相机权限");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_head_image);
                // 设置缓存路径
		String fileCacheDir = getFilesDir().getAbsolutePath();
		// initImagePath returns the directory the local copy goes in, with the app's private files
		// directory given as its second argument; on ImagePathException the directory becomes
		// null.
		try {
			fileCacheDir = ImageUtil.initImagePath("/happy88/icon/", fileCacheDir + "/icon/");
		} catch (ImagePathException ex) {
			ex.printStackTrace();
			fileCacheDir = null;
		}
		// The local file name is the MD5 of a per-user key plus the current time in milliseconds,
		// so each visit to this screen gets a new file.
		croppedPath = fileCacheDir
				+ Utility.md5("headurl_" + AppStatus.MYID + "_temp")
				+ System.currentTimeMillis() + ".jpg";

		headImageView = (CircularImage) findViewById(R.id.head_image);
		takePhotoText = (TextView) findViewById(R.id.txt_take_photo);
		choosePhotoText = (TextView) findViewById(R.id.txt_choice_photo);
		cancelImage = (ImageView) findViewById(R.id.img_cancel);
		
		// The head view is made a square as wide as the screen, and launchCrop asks for a crop of
		// the same size.
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);  
		screenWidth = wm.getDefaultDisplay().getWidth(); 
		ViewGroup.LayoutParams lp = headImageView.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenWidth;
		headImageView.setLayoutParams(lp);
		// The default picture is shown when there is no active network or no stored head image
		// URL; otherwise it is loaded from the URL.
		if(!isNetworkAvailable(getBaseContext())||TextUtils.isEmpty(UserInformation.getInstance().getHeadImage())) {
			headImageView.setBackgroundResource(R.drawable.defaulthead);
		} else {
			loadHeadImage(headImageView, UserInformation.getInstance().getHeadImage());
		}
		
		takePhotoText.setOnClickListener(new View.OnClickListener() {// 跳转到相机
					@Override
					public void onClick(View v) {
						int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplication(),Manifest.permission.CAMERA);
						DebugLog.d("点击拍照");
						if(checkCallPhonePermission == PackageManager.PERMISSION_GRANTED){
							//拥有调用相机权限时
							openCamera();
						} else{
							// Without permission, the request below uses code 99, and
							// onRequestPermissionsResult opens the camera once it is granted.
							DebugLog.e(TAG,"无权限");
							//没有调用相机权限时
							ActivityCompat.requestPermissions(EditHeadImageActivity.this,requiredPermissions,99);
						}
					}

				});
		choosePhotoText.setOnClickListener(new View.OnClickListener() {// 跳转到相册
			@Override
			public void onClick(View v) {
				// A fresh target file is made on each tap, and its parent directory is created if
				// needed so FileProvider and the cropper can write there.
				photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
						"/Android/data/"+System.currentTimeMillis()+".jpg");
				if(!photoFile.getParentFile().exists()){
					photoFile.getParentFile().mkdirs();
				}
				Intent getAlbum;
				// Devices from KitKat up to but not including N use ACTION_PICK on MediaStore
				// images; N and above use ACTION_GET_CONTENT with a FileProvider URI for photoFile
				// and read/write grants; older devices use an openable ACTION_GET_CONTENT.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					getAlbum = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					getAlbum.setType("image/*");
				}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
					getAlbum.setType("image/*");
					getAlbum.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(EditHeadImageActivity.this,getPackageName() + ".fileProvider",
							photoFile));
					getAlbum.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					getAlbum.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}else {
					getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
					getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
					getAlbum.setType("image/*");
				}
				// Request code 2 routes the chosen image to the gallery branch of
				// onActivityResult.
				startActivityForResult(getAlbum, 2);
				
			}
		});
		
		cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 旋转Bitmap
	 * 
	 * @param angle
	 *            旋转角度
	 * @param bitmap
	 * @return Bitmap
	 */
	private Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap resizedBitmap;
		// Any failure while building the rotated copy, out-of-memory included, returns the input
		// bitmap untouched, as does a null result.
		try {
			try {
				resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				throw new OutOfMemoryError("内存溢出");
			}
		} catch (Throwable e) {
			return bitmap;
		}
		// 如果返回null，使用原图
		if (null == resizedBitmap) {
			return bitmap;
		}
		// 回收原图
		if (null != bitmap && !bitmap.isRecycled()) {
			// On success the input bitmap is recycled, so callers must use only the returned
			// bitmap from then on.
			bitmap.recycle();
		}
		bitmap = resizedBitmap;

		return bitmap;
	}
	
	/**
	 * On N and above the camera is given a FileProvider content URI for photoFile; captureUri
	 * keeps it so the request-1 result can pass it to startCrop.
	 */
	private void startCameraCapture(){
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		captureUri = FileProvider.getUriForFile(EditHeadImageActivity.this,
				getPackageName() + ".fileProvider", photoFile);
		getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				captureUri);
		startActivityForResult(getImageByCamera, 1);
	}

	/**
	 * 打开照相机
	 */
	private void openCamera() {
		// This intent is used only below N; on N and above startCameraCapture builds its own.
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		// Each camera launch makes a new photoFile, so the N-and-above path and the later crop
		// output refer to this photo.
		photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
				"/Android/data/"+System.currentTimeMillis()+".jpg");
		if(!photoFile.getParentFile().exists()){
			photoFile.getParentFile().mkdirs();
		}
		try {
			// tempPath gets a new time-stamped name in the icon directory on every Android
			// version; launchCrop reads its EXIF rotation, and saveHeadImage deletes it.
			tempPath = ImageUtil.initImagePath("/happy88/icon/",
					getFilesDir().getAbsolutePath() + "/icon/")
					+ System.currentTimeMillis() + "_" + "temp.jpg";

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				startCameraCapture();
			} else {

				// Below N, a MediaStore row with DATA set to tempPath is inserted, and the
				// returned content URI is both the camera's output target and the image later
				// cropped.
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, tempPath);
				captureUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						contentValues);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

				startActivityForResult(getImageByCamera,
						1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 裁剪的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照
		if (requestCode == 1) {
			// A cancelled capture does nothing; a good one crops whatever captureUri openCamera or
			// startCameraCapture stored.
			if (resultCode == RESULT_OK) {
				// 剪裁
				startCrop(captureUri);
			}
		// 相册
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri pickUri = null;
				// On N and above the picked content URI is turned into a file path and wrapped in
				// a FileProvider URI; if getUriForFile throws, pickUri stays null and the error
				// toast is shown.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					String path = ImageUtil.getPathFromUri(this, data.getData());
					File pickedFile = new File(path);
					try{
						pickUri = FileProvider.getUriForFile(this,getPackageName() + ".fileProvider", pickedFile);
					}catch (Exception ex){

					}

				} else {
					pickUri = data.getData();
				}

			// 剪裁
				if(pickUri != null) {
					startCrop(pickUri);
				} else {
					Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 4) {
			// With return-data false the crop intent carries no bitmap, but a null intent is still
			// treated as an error and only logged.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					handleCropResult(data);
				} else {
					DebugLog.e(TAG, "onActivityResult  裁剪返回出错");
				}
			} else {
				DebugLog.e(TAG, "onActivityResult  fail");
			}
		}else if(requestCode == 98){
			// Request 98 results make the media scanner index photoFile so it shows in the
			// gallery.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(photoFile));
				sendBroadcast(intent);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取图像被旋转的角度
	 * 
	 * @param path
	 *            图像文件路径
	 * @return int 图像文件被旋转的角度
	 */
	public int getExifRotation(String path) {
		// Orientation tags other than the three rotations, flipped or missing tags included, give
		// 0, and an unreadable file also gives 0 after logging.
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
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
	
	/**
	 * 设置裁剪的uri
	 * @param uri
	 */
	public void startCrop(Uri uri) {
		// Always asks launchCrop to correct the EXIF rotation of tempPath first.
		launchCrop(uri, true);
	}

	/**
	 * 处理剪裁结果
	 * 
	 * @param data
	 */
	private void handleCropResult(Intent data) {
		// The cropped image is read from cropOutputUri, not from the intent; if that file cannot
		// be opened, the exception is logged and nothing is saved or uploaded.
		Bundle extras = data.getExtras();
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(cropOutputUri));
			// 保存到本地，上传，更新
			saveHeadImage(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换到剪切界面
	 * 
	 * @param uri
	 * @param fixRotation 是否按拍照图片的旋转角度先校正临时图片
	 */
	private void launchCrop(Uri uri, boolean fixRotation) {
		// Crop settings: a 1:1 aspect ratio and an output of screenWidth by screenWidth pixels, so
		// on a 1080-pixel-wide screen the result is 1080x1080.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", screenWidth);
		intent.putExtra("outputY", screenWidth);
		// Smaller images are scaled up to reach the requested output size.
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// The crop is written to cropOutputUri rather than returned in the intent, which avoids
		// passing a large bitmap through the Intent.
		intent.putExtra("return-data", false);

		// 剪裁后存放的路径
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg";
		// On N and above the cropper writes into photoFile, so a captured file is overwritten while
		// a picked file is left intact. Below N it writes to small.jpg at the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			cropOutputUri = Uri.fromFile(photoFile);
			intent.setDataAndType(uri, "image/*");
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else {
			cropOutputUri = Uri.parse("file:///" + path);
			intent.setDataAndType(uri, "image/*");
		}

		// When tempPath is set, its EXIF angle is read; for example ROTATE_90 gives 90, so the
		// image is turned 90 degrees and saved over tempPath before cropping, while 0 leaves the
		// file alone.
		if (!TextUtils.isEmpty(tempPath) && fixRotation) {
			int angle = getExifRotation(tempPath);
			if (angle == 0 || angle == 360) {

			} else {
				Bitmap b = rotateBitmap(angle,
						ImageUtil.getBitmap(tempPath));
				ImageUtil.saveBitmap(b, tempPath);
			}
		}

		// Request code 4 sends the crop result to handleCropResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 4);
	}

	/**
	 * 保存头像，显示
	 * 
	 * @param bitmap
	 */
	private void saveHeadImage(Bitmap bitmap) {
		try {
			// 保存
			ImageUtil.saveBitmap(bitmap, croppedPath);

			// 删除临时的头像

			if (tempPath != null && new File(tempPath).exists()) {
				// The temporary camera file is removed once the cropped copy is saved, and the
				// upload is sent only if saving did not throw.
				File file = new File(tempPath);
				file.delete();
			}

			// 上传成功后，修改
			uploadHeadImage(croppedPath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The bitmap is recycled whether or not saving succeeded; the upload reads the saved
			// file, not the bitmap.
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

	}

	/**
	 * Posts the image file with the user id and the token from CachePref; a FileNotFoundException
	 * while building the parameters is only logged.
	 */
	private void uploadHeadImage(String path) {
		File file = new File(path);
		RequestParams params = new RequestParams();
		try {
			params.put("uid", AppStatus.getUserInfo().GetID());
			params.put("image", file, "application/octet-stream");
			DebugLog.e(TAG, "uid : " + AppStatus.getUserInfo().GetID());
			DebugLog.e(TAG, "file path : " + file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String token = CachePref.getKey();
		String uploadUrl = DataLoader.Uploadimage();
		DebugLog.e(TAG, "uploadUrl : " + uploadUrl);

		HttpUtil.post(uploadUrl, token, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] response) {
				try {
					String str = new String(response, "utf-8");

					JSONObject jResult = new JSONObject(str);
					DebugLog.e(TAG, "上传头像返回 =》" + jResult);

					// The reply is read as UTF-8 JSON; Code 1 means the file was stored, and
					// Result.FileName names it.
					if (jResult.optInt("Code") == 1) {
						JSONObject r = jResult.getJSONObject("Result");
						String fileName = r.getString("FileName");
						
						// A name not starting with "http:" is prefixed with DataLoader.IMAGEURL,
						// so "a/b.jpg" becomes IMAGEURL + "a/b.jpg".
						if (!fileName.startsWith("http:")) {
							fileName = DataLoader.IMAGEURL + fileName;
						}
						// Only the head image is updated; empty sex and signature, -1 for
						// isFamousPerson and an empty time are passed for the other fields.
						updateHeadImage(fileName, "", "", -1, "");
					} else {
						// getString throws when "msg" is missing; the catch below swallows that,
						// so no toast appears.
						if(!TextUtils.isEmpty(jResult.getString("msg"))){
							ToastUtil.showToast(jResult.getString("msg"));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				DebugLog.e(TAG, "======Throwable======" + arg3);
				// Loops over the response headers, if any were received.
				for (int i = 0; arg1 != null && i < arg1.length; i++) {
					DebugLog.e(TAG, arg1[i].getName() + " / " + arg1[i].getValue());
				}
				DebugLog.e(TAG, "upload err : " + arg3.toString() + " arg0 : " + arg0);
				// Any failed upload ends with the register_upload_fail toast after its response
				// headers are logged.
				ToastUtil.showToast(R.string.register_upload_fail);
			}
		});
	}

	/**
	 * Puts the new image URL, with the other profile fields, into the query string built by
	 * ApiUrls and sends it as a GET with no extra parameters.
	 */
	private void updateHeadImage(String headImage, String sex, String signature, int isFamousPerson, String famousPersonTime) {
		RequestParams params = new RequestParams();
		
		String token = CachePref.getKey();

		String url = ApiUrls.getUpdateInfoUrl(headImage, sex, signature, isFamousPerson, famousPersonTime);

		HttpUtil.get(url, token, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
				super.onSuccess(arg0, arg1, response);
				DebugLog.e(TAG, "修改后的信息 response =>" + response.toString());
				try {
					// Unlike the upload reply, this reply is read with lowercase "code", "msg" and
					// "data" keys.
					int code = response.getInt("code");
					final String msg = response.optString("msg");

					if (code == 1) {
						JSONObject userData = response.getJSONObject("data");
						String headImg = userData.optString("headImg");
						// On code 1 the shared UserInformation gets the server's headImg, and the
						// view reloads it, or shows the default picture when offline.
						UserInformation.getInstance().setHeadImage(headImg);
						if(!isNetworkAvailable(EditHeadImageActivity.this)){
							headImageView.setBackgroundResource(R.drawable.defaulthead);
						} else {
							loadHeadImage(headImageView, UserInformation.getInstance().getHeadImage());
						}
					}
					// The server's message is shown in a dialog whatever the code, with a single
					// OK button that only closes it.
					final HalfDialog dialog = new HalfDialog(EditHeadImageActivity.this, msg);
					dialog.setButtonClickListener(new InterfaceUtil.DialogButtonClick() {
						@Override
						public void ButtonClick() {
							dialog.dismiss();
						}
					});
					dialog.setButtonText(getString(R.string.ok));
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				ToastUtil.showToast(R.string.load_fail);
			}

		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes the screen; repeated key events from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean isNetworkAvailable(Context context) {
        // A null context, or no active network, counts as no network.
        if (context != null) {
        	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo ni=cm.getActiveNetworkInfo();
        	if(ni!=null)
        	return ni.isAvailable();
        	else return false;
        }
        return false;
    }
	
	private void loadHeadImage(ImageView head, String url) {
		if(!url.startsWith("http")) {
			url = "http://"+url;
		}
		imageLoader.displayImage(url, head, AppStatus.options);
	}
}
