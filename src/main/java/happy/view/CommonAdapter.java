package happy.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import happy.util.InterfaceUtil;

import java.util.List;

/**
 * 通用列表适配器：每条数据用同一个条目布局，子类在 convert 里把数据填进 ViewHolder。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	private final int mLayoutId;
	private InterfaceUtil.AdapterGetViewInterface onGetViewListener = null;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	/**
	 * 适配器持有的数据列表（与传入的是同一个列表），改动后调用 notifyDataSetChanged
	 */
	public List<T> getList() {
		return mDatas;
	}

	/**
	 * 每次绑定条目前回调 (位置, 总数)，用来提前加载下一页
	 */
	public void setOnGetViewListener(InterfaceUtil.AdapterGetViewInterface listener) {
		onGetViewListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across insertions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (onGetViewListener != null) {
			// Runs on every bind, including rebinds while scrolling. The listener must tolerate
			// repeated calls for the same position.
			onGetViewListener.onGetView(position, getCount());
		}
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item);
}
