/*
 * Shows one tab label per GiftNavigation entry and highlights a single selected index with its own
 * background and text colour. getView reuses rows through a holder tag and hands styling to
 * setView. setView picks a first, middle or last background from the row's place in the list.
 * setSelect stores the index, asks for every row to be redrawn, and returns that entry's
 * navigation type so the caller can react to the switch.
 */
package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.entity.GiftNavigation;

import java.util.List;

public class GiftNavAdapter extends BaseAdapter{
	
	private List<GiftNavigation> navs;
	private Context ctx;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted tab; the first entry is highlighted until setSelect is called.
	 */
	private int select = 0;
	
	
	public GiftNavAdapter(Context context,List<GiftNavigation> navs) {
		this.navs = navs;
		this.ctx = context;
	}

	@Override
	public int getCount() {
		// A null list shows as zero tabs.
		return navs != null ? navs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return navs != null ? navs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflater is created lazily, the first time a row needs a new view.
			if (inflater == null) {
				inflater = LayoutInflater.from(ctx);
			}
			convertView = inflater.inflate(R.layout.gift_nav, null);
			holder.tv = (TextView) convertView.findViewById(R.id.gift_nav_tv);
			convertView.setTag(holder);
		}
		
		holder = (ViewHolder) convertView.getTag();
		setView(holder,position);
		return convertView;
	}

	private void setView(ViewHolder holder, int position) {
		GiftNavigation value = navs.get(position);
		if (value != null) {
			if (select == position) {
				// Example: with 3 tabs, index 0 gets the first background, 1 the middle one and 2
				// the last one; a single tab at index 0 takes the first-style branch.
				if (position > 0 && position < navs.size() - 1) {
					holder.tv.setBackgroundResource(R.drawable.gift_nav_moddle_select);
				} else if (position == 0)
					holder.tv.setBackgroundResource(R.drawable.gift_nav_first_select);
				else {
					holder.tv.setBackgroundResource(R.drawable.gift_nav_last_select);
				}
				holder.tv.setTextColor(Color.parseColor("#47b0ed"));
			} else {
				if (position > 0 && position < navs.size() - 1) {
					holder.tv.setBackgroundResource(R.drawable.gift_nav_moddle_no_select);
				} else if (position == 0)
					holder.tv.setBackgroundResource(R.drawable.gift_nav_first_no_select);
				else {
					holder.tv.setBackgroundResource(R.drawable.gift_nav_last_no_select);
				}
				holder.tv.setTextColor(Color.parseColor("#e3e7eb"));
			}
			holder.tv.setText(value.getsNavName());
		}
	}
	
	/**
	 * The new index is stored and a redraw requested before the lookup, so an out-of-range index
	 * throws from List.get after select has already changed, and a null entry throws
	 * RuntimeException.
	 */
	public int setSelect(int select){
		this.select = select;
		this.notifyDataSetChanged();
		GiftNavigation nav = navs.get(select);
		if (nav == null) {
			throw new RuntimeException();
		}
		return nav.getsNavType();
	}
	

	private class ViewHolder{
		TextView tv;
	}
}
