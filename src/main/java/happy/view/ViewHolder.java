package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import happy.application.AppStatus;

/**
 * CommonAdapter 的通用条目：一个条目布局对应一个 ViewHolder（存在布局的 tag 里），
 * 按 id 缓存找到的子控件，并提供常用的设置方法。
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mPosition = position;
		// Inflated with the parent but not attached to it, so the parent's LayoutParams apply and
		// the adapter adds the view itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the view back to this holder so it can be reused.
		mConvertView.setTag(this);
	}

	/**
	 * 有可复用的条目就取出它的 ViewHolder，没有就新建
	 */
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A convertView without a ViewHolder tag is not reused. Reuse assumes convertView came
		// from the same layoutId, which is not checked.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A reused holder gets the new position. Its cached child views stay valid.
		holder.mPosition = position;
		return holder;
	}

	View getConvertView() {
		return mConvertView;
	}

	/**
	 * 当前绑定的是第几条数据
	 */
	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// If an id is not found, null is stored. SparseArray returns null for that too, so the
		// lookup runs again on every call.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked. A wrong target type fails only at the caller's assignment, with
		// ClassCastException.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
		return this;
	}

	public ViewHolder setTextColorRes(int viewId, int colorRes) {
		TextView view = getView(viewId);
		view.setTextColor(view.getResources().getColor(colorRes));
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	public ViewHolder setBackgroundRes(int viewId, int resId) {
		View view = getView(viewId);
		view.setBackgroundResource(resId);
		return this;
	}

	/**
	 * true 显示，false 隐藏（不占位置）
	 */
	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	/**
	 * 设置控件高度，单位像素
	 */
	public ViewHolder setViewHeight(int viewId, int height) {
		View view = getView(viewId);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Does nothing if the view has no layout params yet.
		if (lp != null) {
			lp.height = height;
			view.setLayoutParams(lp);
		}
		return this;
	}

	/**
	 * 按给定的像素大小解码网络图片并显示
	 */
	public ViewHolder setImageforURL1(int viewId, String url, int width, int height) {
		ImageView view = getView(viewId);
		// The image is decoded at width x height pixels instead of the view's measured size.
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), AppStatus.options,
				new ImageSize(width, height), null, null);
		return this;
	}

	/**
	 * 同 setImageforURL1，图片显示成带白色描边的圆形
	 */
	public ViewHolder setImageforURLWithBorder(int viewId, String url, int width, int height) {
		ImageView view = getView(viewId);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		if (AppStatus.options != null) {
			// Copies the shared options so that only the displayer differs: a circle with a 2dp
			// white border.
			builder.cloneFrom(AppStatus.options);
		}
		float stroke = 2 * view.getResources().getDisplayMetrics().density;
		DisplayImageOptions options = builder.displayer(new CircleBitmapDisplayer(Color.WHITE, stroke)).build();
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), options,
				new ImageSize(width, height), null, null);
		return this;
	}
}
