/*
 * Supplies the cells of one gift-grid page, or a whole list when built without paging. The paged
 * constructor copies every item from index * pageItemCount to the end of the list, and getCount
 * limits how many of them the grid shows. Each cell's ViewHolder draws the gift image, an
 * abbreviated price, a lock icon when the user's consumption level is below the gift's level, and
 * a count badge looked up in giftNumData by the gift's sIndex.
 */
package happy.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;
import happy.entity.UserInformation;

import java.util.ArrayList;
import java.util.List;

public class ViewPager_GV_ItemAdapter extends BaseAdapter {
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<GiftItemEntity> list_info;
	/**
	 * 礼物总数
	 */
	private int totalSize;
	/**
	 * 页面序号
	 */
	private int index;
	/**
	 * 每页显示数量
	 */
	private int pageItemCount;

	SparseArray<PopDialogFactory.GiftData> giftNumData = new SparseArray<PopDialogFactory.GiftData>();

	/**
	 * Leaves pageItemCount at 0, so getCount returns the full list size.
	 */
	public ViewPager_GV_ItemAdapter(Context context, List<?> list) {
		this.context = context;
		list_info = (List<GiftItemEntity>) list;
	}

	public ViewPager_GV_ItemAdapter(Context context, List<?> list, int index, int pageItemCount) {
		this.context = context;
		this.index = index;
		this.pageItemCount = pageItemCount;
		list_info = new ArrayList<GiftItemEntity>();
		totalSize = list.size();
		int list_index = index * pageItemCount;
		for (int i = list_index; i < list.size(); i++) {
			list_info.add((GiftItemEntity) list.get(i));
		}
	}

	@Override
	public int getCount() {
		// 返回当前页显示的礼物数量
		if (pageItemCount == 0)
			return list_info.size();
		// Number of full pages; e.g. 23 gifts at 8 per page gives 2, so pages 0 and 1 show 8 and
		// page 2 shows 23 - 16 = 7.
		int size = totalSize / pageItemCount;

		if (index == size) {
			return totalSize - pageItemCount * index;
		} else
			return pageItemCount;
	}

	@Override
	public Object getItem(int position) {
		return list_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setGiftNumData(SparseArray<PopDialogFactory.GiftData> giftNumData) {
		// Replaces the badge data and refreshes every cell.
		this.giftNumData = giftNumData;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder iv;
		// 利用已经缓存的convertView来减少加载的数量
		if (convertView == null) {
			iv = new ViewHolder();
			// The holder sets itself as its view's tag in its constructor, which lets the getTag
			// call below recover it for a recycled view.
			convertView = iv.parent;
		} else {
			iv = (ViewHolder) convertView.getTag();
		}
		GiftItemEntity node = list_info.get(position);
		if (node != null)
			iv.updateViews(node, null);
		return convertView;
	}

	class ViewHolder {
		View parent;
		ImageView iv_icon;
		ImageView iv_lock;
		TextView tv_price, tv_num;
		LinearLayout ll_bg;

		public ViewHolder() {
			parent = LayoutInflater.from(context).inflate(R.layout.gift_new_item, null);
			iv_icon = (ImageView) parent.findViewById(R.id.gift1);
			iv_lock = (ImageView) parent.findViewById(R.id.giftlock);
			tv_price = (TextView) parent.findViewById(R.id.gift_price_txt1);
			tv_num = (TextView) parent.findViewById(R.id.gift_num);
			ll_bg = (LinearLayout) parent.findViewById(R.id.gift_item);
			parent.setTag(this);
		}

		protected void updateViews(GiftItemEntity node, Object object) {
			imageLoader.displayImage(node.GiftImg, iv_icon, AppStatus.options);
			tv_price.setText(parsePrice(node.sItemvalue));
			if (node.level > 0) {
				if (UserInformation.getInstance().getConsumptionLevel() < node.level)
					iv_lock.setVisibility(View.VISIBLE);
				else
					iv_lock.setVisibility(View.GONE);
			} else
				iv_lock.setVisibility(View.GONE);

			// sIndex must be numeric text, or Integer.parseInt throws NumberFormatException; a
			// gift without an entry gets no badge and no background.
			if (giftNumData.get(Integer.parseInt(node.sIndex)) != null) {
				tv_num.setText("x" + giftNumData.get(Integer.parseInt(node.sIndex)).getNum());
				tv_num.setVisibility(View.VISIBLE);
				ll_bg.setBackgroundResource(R.drawable.dialog_giftitem_bg_shape);
			} else {
				tv_num.setText("");
				tv_num.setVisibility(View.INVISIBLE);
				ll_bg.setBackgroundResource(0);
			}
		}

		/**
		 * Only strings longer than 5 characters are shortened: "123456" has '3' at the
		 * ten-thousands place and becomes "12.3w", "120000" becomes "12w", and "10500" is returned
		 * unchanged.
		 */
		String parsePrice(String sItemvalue) {
			if (sItemvalue.length() > 5) {
				if (sItemvalue.charAt(sItemvalue.length() - 4) != '0') {
					float number = Float.valueOf(sItemvalue);
					number = number / 10000;
					sItemvalue = String.format("%.1f", number) + "w";
				} else {
					sItemvalue = sItemvalue.substring(0, sItemvalue.length() - 4) + "w";
				}
			}
			return sItemvalue;
		}
	}
}
