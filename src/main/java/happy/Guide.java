package happy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.view.GuideGallery;

/**
 * 首次安装的引导页：几张引导图自动轮播，点“立即体验”进入主页。
 */
public class Guide extends BaseActivity {
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	private GuideGallery mGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		mGallery = (GuideGallery) findViewById(R.id.guide_gallery);
		mGallery.setAdapter(new GuideAdapter());
		findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 引导只看一次
				AppStatus.isFirst = false;
				// The flag is cleared before leaving, so it is already false when the next screen
				// starts.
				next(MainActivity.class);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 停掉轮播定时器
		mGallery.destroy();
		super.onDestroy();
	}

	private class GuideAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return GUIDE_IMAGES.length;
		}

		@Override
		public Object getItem(int position) {
			// The returned item is the drawable resource id, boxed.
			return GUIDE_IMAGES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its scale type and layout params, so only new views get them.
			// The image is set every time, because a reused view may still show another page.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(Guide.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Gallery children need Gallery.LayoutParams, not the generic type.
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			imageView.setImageResource(GUIDE_IMAGES[position]);
			return imageView;
		}
	}
}
