/*
 * Shows an image in a ClipImageLayout so the user can clip it. The image URI comes from the intent
 * data and is resolved to a file path. It is then decoded, downsampled when the file is large, and
 * turned upright from its EXIF orientation. Save writes the clip as JPEG named live_cropImage.jpg
 * under external storage and returns that name in "filePath" with result 1; cancel, back or a
 * failed save return 0.
 */
package happy.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.live.R;

import happy.ui.base.BaseActivity;
import happy.util.FileSizeUtil;
import happy.util.DebugLog;
import happy.util.ToastUtil;
import happy.view.ClipImageLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片界面
 */
public class EditPictureActivity extends BaseActivity {
	// 裁剪部分
	private ClipImageLayout clipLayout;
	// 取消
	private TextView cancelText = null;
	// 保存
	private TextView saveText = null;
	// 原图
	private Bitmap sourceBitmap = null;
	// 原图的uri地址
	private Uri imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_picture);

		DebugLog.i(TAG, "onCreate activity === " + this);
		initViews();

		saveText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clipped bitmap is written to the root of external storage, and the caller
				// gets only the relative name, not a full path.
				Bitmap cropbitmap = clipLayout.clip();
				boolean issave = saveBitmapToFile(cropbitmap, "live_cropImage.jpg");
				Intent intent;
				if (issave) {
					intent = new Intent();
					intent.putExtra("filePath", "live_cropImage.jpg");
					setResult(1, intent);
				} else {
					setResult(0);
					ToastUtil.showToast(R.string.photo_cropping_error);
				}
				finish();
			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(0);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(0);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The path is joined to the external storage directory, and the bitmap is written as JPEG at
	 * quality 100; the return value is the result of compress.
	 */
	static boolean saveBitmapToFile(Bitmap bmp, String path) {
		FileOutputStream ostream = null;
		try {
			ostream = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BufferedOutputStream stream = new BufferedOutputStream(ostream);
		boolean issave = bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return issave;
	}

	/**
	 * 获取 Uri 对应文件的真实路径
	 * 
	 * @param context
	 * @param contentUri
	 * @return 文件路径，无法解析时为 null
	 */
	public String getRealPathFromUri(Context context, Uri contentUri) {
		if (contentUri == null) {
			return null;
		}
		String realPath = null;
		String scheme = contentUri.getScheme();
		if (scheme == null)
			// 解析格式“/storage/emulated/0/tencent/...”
			realPath = contentUri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			// 解析格式“file:///storage/emulated/0/pp/...jpg”
			realPath = contentUri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// 解析格式“content://media/external/images/media/76860.jpg”
			String[] projection = { Media.DATA };
			// A content URI with no rows, or without a DATA column, leaves the result null.
			Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(Media.DATA);
					if (index > -1) {
						realPath = cursor.getString(index); // 返回文件的真实路径/storage/emulated/0/image/DSCI5712.jpg
					}
				}
				cursor.close();
			}
		}

		return realPath;

	}

	private void initViews() {
		clipLayout = (ClipImageLayout) findViewById(R.id.clip_ImageLayout);
		cancelText = (TextView) findViewById(R.id.txt_cancle);
		saveText = (TextView) findViewById(R.id.txt_save);

		// Without a URI the screen shows a toast and closes; the return stops the rest of setup
		// from running.
		imageUri = getIntent().getData();
		if (imageUri == null) {
			// 提示读取图片出错
			Toast.makeText(EditPictureActivity.this, R.string.read_image_wrong, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The URI is resolved to a path twice, once for the EXIF angle and once for decoding. A
		// null path gives angle 0.
		int degree = getExifRotation(getRealPathFromUri(EditPictureActivity.this, imageUri));
		sourceBitmap = decodeBitmapFile(getRealPathFromUri(EditPictureActivity.this, imageUri));
		// If decoding fails, nothing is shown in the clip view.
		if (null != sourceBitmap) {
			clipLayout.setImageBitmap(rotateBitmap(degree, sourceBitmap));
		}
	}

	/**
	 * 旋转Bitmap
	 * 
	 * @param angle
	 *            旋转角度
	 * @param bitmap
	 * @return Bitmap
	 */
	public Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Builds a new rotated bitmap with filtering; the input bitmap is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 获取图像被旋转的角度
	 * 
	 * @param path
	 *            图像文件路径
	 * @return int 图像文件被旋转的角度
	 */
	public int getExifRotation(String path) {
		int degree = 0;
		// A null path, such as from an unresolvable URI, returns 0 without touching EXIF.
		if (path == null) {
			return degree;
		}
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

	// 裁剪编辑照片时，压缩图片大小
	public static Bitmap decodeBitmapFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The first pass only reads the image bounds into opts and does not allocate pixels.
		BitmapFactory.decodeFile(path, opts);
		double fileSize = FileSizeUtil.getFileSize(path, 3);
		DebugLog.e("EditPictureActivity", "devtag 文件大小为：" + fileSize + "MB");
		// If the file size FileSizeUtil reports is over 3.0 (logged as MB), inSampleSize 2 halves
		// each dimension, so a 4000x3000 photo decodes at 2000x1500, a quarter of the pixels.
		if (fileSize > 3.0) {
			opts.inSampleSize = 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
