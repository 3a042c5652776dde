package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnenix.live.R;

/**
 * 手机号区号选择：在按钮下方弹出国家 / 地区列表，选中后回调区号（如 "+86"）。
 * 列表项是 “地区 区号”，区号取最后一个空格后面的部分。
 */
public class AreaCodePicker extends PopupWindow {

	public interface AreaCodeListener {
		void onSelected(String areaCode);
	}

	private AreaCodeListener listener;

	public AreaCodePicker(Context context) {
		super(context);
		final String[] items = context.getResources().getStringArray(R.array.area_codes);
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.BLACK);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = items[position];
				if (listener != null) {
					// The area code is everything after the last space. An item with no space
					// returns whole, because lastIndexOf gives -1 and substring(0) keeps the full
					// string.
					listener.onSelected(item.substring(item.lastIndexOf(' ') + 1));
				}
			}
		});
		setContentView(listView);
		// Size is 220×300 dp, truncated to pixels. At density 2 that is 440×600 px.
		setWidth((int) (220 * context.getResources().getDisplayMetrics().density));
		setHeight((int) (300 * context.getResources().getDisplayMetrics().density));
		// Being focusable lets the popup take key events such as back while it is shown.
		setFocusable(true);
		setOutsideTouchable(true);
		// 有背景才能点外面关闭
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setOnSelectedListener(AreaCodeListener listener) {
		this.listener = listener;
	}

	/**
	 * 在 anchor 下方弹出
	 */
	public void show(View anchor) {
		showAsDropDown(anchor);
	}
}
