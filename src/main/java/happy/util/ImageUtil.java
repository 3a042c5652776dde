package happy.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import happy.exception.ImagePathException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片文件工具: 缓存目录、读写图片文件
 */
public class ImageUtil {

	/**
	 * 图片缓存目录: 有 SD 卡时为 SD 卡根目录 + sdPath，否则为 romPath；目录不存在时创建
	 *
	 * @throws ImagePathException 目录建不起来
	 */
	public static String initImagePath(String sdPath, String romPath) throws ImagePathException {
		String path = romPath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// sdPath is appended as is, so it must start with a separator, as in "/happy/img".
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + sdPath;
		}
		File dir = new File(path);
		// exists is checked first because mkdirs returns false for a folder that is already there.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new ImagePathException("图片目录创建失败: " + path);
		}
		return path;
	}

	/**
	 * 读图片文件，读不出时为 null
	 */
	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把图片按 JPEG 存到 path，失败只打印
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100; JPEG has no alpha, so transparent areas do not survive.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uri 对应的文件路径(file:、content: 或无协议)，解析不了时为 null
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A uri with no scheme is taken as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Asks the provider for the DATA column; a provider without it yields null.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * 图片目录 path：不存在时创建
	 *
	 * @throws ImagePathException 目录建不起来
	 */
	public static String initImagePath(String path) throws ImagePathException {
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new ImagePathException("图片目录创建失败: " + path);
		}
		return path;
	}

	/** 地址最后一个 "/" 之后的部分作文件名 */
	public static String getFileNameFromUrl(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** 左右拼接两张图，高度取较高者；一张为 null 时返回另一张 */
	public static Bitmap addHorizontalBitmap(Bitmap left, Bitmap right) {
		if (left == null) {
			return right;
		}
		if (right == null) {
			return left;
		}
		// Width is the sum of both; the shorter image is drawn from the top, leaving transparent
		// space below it.
		Bitmap result = Bitmap.createBitmap(left.getWidth() + right.getWidth(),
				Math.max(left.getHeight(), right.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(left, 0, 0, null);
		canvas.drawBitmap(right, left.getWidth(), 0, null);
		return result;
	}

	/** 把图片旋转 degree 度 */
	public static Bitmap rotaingImage(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// The result is the rotated bounding box, so 90 degrees swaps width and height; true turns
		// on filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 下载图片，失败时返回 null */
	public static Bitmap getImageFromUrlScale(URL url) {
		// The stream is closed even when decoding fails; data that is not an image gives null
		// without an exception.
		try (InputStream in = url.openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 存成 PNG 文件 */
	public static void saveBitmapOther(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
