/*
 * BaseAdapter over gifts grouped by type. The map is keyed by the type number as a string, and
 * mList is the list for the current type, starting at "6". changeGift swaps in another type's list
 * and notifies the attached view.
 */
package happy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;

import java.util.List;
import java.util.Map;

public class GiftAdapter_q extends BaseAdapter {
	public static final int GIFT_PAGE_SIZE = 8;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private Map<String, List<GiftItemEntity>> mMap;
	private List<GiftItemEntity> mList;
	private int typeIndex = 6;   // 默认类型为6

	public GiftAdapter_q(Context context, Map<String, List<GiftItemEntity>> map) {
		super();
		mContext = context;
		mMap = map;
		mList = mMap.get(typeIndex + "");

	}

	public void changeGift(int index) {
		// Passing the current index does nothing; a type with no entry in the map leaves mList
		// null, which shows as an empty grid.
		if (typeIndex != index) {
			typeIndex = index;
			mList = mMap.get(typeIndex + "");
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A missing list counts as empty, so getView is never called without a list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftItem holder;
		GiftItemEntity entity = mList.get(position);
		if (convertView == null) {
			// Inflated with no parent; the GiftItem holder caches the three child views for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gift_item, null);
			holder = new GiftItem();
			holder.mGiftIcon = (ImageView) convertView.findViewById(R.id.ivGiftIcon);
			holder.mGiftName = (TextView) convertView.findViewById(R.id.tvGiftName);
			holder.mGiftValue = (TextView) convertView.findViewById(R.id.tvGiftValue);
			convertView.setTag(holder);
		} else {
			holder = (GiftItem) convertView.getTag();
		}
		imageLoader.displayImage(entity.GiftImg, holder.mGiftIcon, AppStatus.options);
		holder.mGiftName.setText(entity.sItemname);
		holder.mGiftValue.setText(entity.sItemvalue);
		return convertView;
	}

	class GiftItem {
		ImageView mGiftIcon;
		TextView mGiftName;
		TextView mGiftValue;
	}

}
