package happy.util;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

/**
 * 图片选择器用的图片加载器：本地图片交给 Universal Image Loader 显示
 */
public class ImagePickerLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path, imageView);
	}

	@Override
	public void clearMemoryCache() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}
}
