/*
 * Downloads one image in the background and saves it to a file path, both taken from the first map
 * passed to execute: IMAGE_URL must hold a java.net.URL and PATH_ICON a String.
 */
package happy.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import happy.util.ImageUtil;

import java.net.URL;
import java.util.HashMap;

/**
 * 下载、保存大厅图标
 * image_url
 * path_icon
 */
public class AsyncImageForHallTask extends AsyncTask<HashMap<String, Object>, Void, Object> {
	public final static String IMAGE_URL="image_url";
	public final static String PATH_ICON="path_icon";

	private Activity con;

	public AsyncImageForHallTask(Activity context){
		con=context;
	}

	@Override
	protected Object doInBackground(final HashMap<String, Object>... params) {
		// Any failure, including a missing or wrongly typed map entry, is printed and dropped; the
		// task returns null and tells the caller nothing.
		try{
			// 下载图片
			final Bitmap image_icon= ImageUtil.getImageFromUrlScale((URL) params[0].get(IMAGE_URL));
			// 保存图片
			if (image_icon!=null) {
				ImageUtil.saveBitmapOther(image_icon, (String) params[0].get(PATH_ICON));
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}
	@Override
	protected void onPostExecute(final Object result) {
		super.onPostExecute(result);
	}
}
