/*
 * Downloads an image in the background and saves it to the path under PATH_ICON; the IMAGE_URL
 * entry is read through toString and turned into a URL here, so it may be stored as a String.
 */
package happy.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import happy.util.ImageUtil;

import java.net.URL;
import java.util.HashMap;

/**
 * 下载、保存图片
 * image_url
 * path_icon
 */
public class AsyncImageTask extends AsyncTask<HashMap<String, Object>, Void, Object> {
	public final static String IMAGE_URL="image_url";
	public final static String PATH_ICON="path_icon";

	private Activity con;
	private String flag; // 未使用

	public AsyncImageTask(Activity context, String f){
		con=context;
		flag=f;
	}

	@Override
	protected Object doInBackground(HashMap<String, Object>... params) {
		try{
			String u=params[0].get(IMAGE_URL).toString();
			// A blank or whitespace-only URL skips the download; a missing entry throws on
			// toString and, like any other failure, is printed and ignored.
			if(!u.trim().equals("")){
				// 下载图片
				Bitmap image_icon= ImageUtil.getImageFromUrlScale(new URL(params[0].get(IMAGE_URL).toString()));
				// 保存图片
				if(image_icon!=null){
					ImageUtil.saveBitmapOther(image_icon, (String) params[0].get(PATH_ICON));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
