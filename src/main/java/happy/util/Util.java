package happy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Util {

	/**
	 * 截取第一个 '\0' 之前的内容（定长字段解码后尾部的 0 字节）；没有 '\0' 时原样返回。
	 */
	public static String interceptChar0Before(String str) {
		if (str == null) {
			return null;
		}
		int index = str.indexOf('\0');
		// "abc\0\0" gives "abc" and "\0x" gives "". Text after the first '\0' is always dropped.
		return index >= 0 ? str.substring(0, index) : str;
	}

	/**
	 * 以省内存的方式读取本地图片资源（RGB_565，每像素 2 字节）。
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 has no alpha channel, so transparent pixels in the resource lose their
		// transparency.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
