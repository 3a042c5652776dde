/*
 * A list adapter that shows each RoomClass title as one row. The row at the selected position is
 * drawn with white text on the select background, and every other row with black text on the
 * normal background. setSelectItem only stores a position, so the list changes only when views are
 * next drawn.
 */
package happy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.entity.RoomClass;

import java.util.List;

/**
 * 房间小分类
 *
 */
public class AreaAdapter extends BaseAdapter {
	private List<RoomClass> list;
	private Context mContext;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectItem = -1;

	public AreaAdapter(Context con, List<RoomClass> areaList) {
		mContext = con;
		list = areaList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		// An out-of-range position returns -1; otherwise the row's cid is returned.
		if (position < 0 || position >= getCount()){
			
			return -1;
		}
		
		return list.get(position).cid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, because convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.area_item,
				null);
		// 实例化
		RelativeLayout area_item_layout = (RelativeLayout) view
				.findViewById(R.id.area_item_layout);

		// 实例化
		TextView tv = (TextView) view.findViewById(R.id.area_text);
		tv.setText(list.get(position).title);
		tv.setTextSize(20);
		if (position == selectItem) {
			tv.setTextColor(0xffffffff);
			area_item_layout.setBackgroundResource(R.drawable.bg_area_select);
		} else {
			tv.setTextColor(0xff000000);
			area_item_layout.setBackgroundResource(R.drawable.bg_area_normal);
		}

		return view;
	}

	/**
	 * The argument is a list position, compared in getView, not a cid.
	 */
	public void setSelectItem(int id) {
		selectItem = id;
	}

	public List<RoomClass> getList() {
		return list;
	}
}
