/*
 * Shows a list of search history strings, each as a new centered TextView built on every getView
 * call without reusing convertView. The adapter keeps the caller's list object itself, so clearAll
 * empties that same list.
 */
package happy.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import happy.util.DebugLog;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

	private Context con;
	private List<String> record;

	public SearchHistoryAdapter(Context con, List<String> list) {
		this.con = con;
		this.record = list;
	}

	@Override
	public int getCount() {
		return record.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DebugLog.i("searchHistoryAdapter","position value = "+(String)record.get(position));
		// Because a fresh view is built on every call, no holder is needed. Full-width,
		// wrap-content AbsListView params fit the view into the list.
		TextView text = new TextView(con);
		text.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER);
		text.setText(record.get(position));

		return text;
	}

	public void clearAll() {
		record.clear();
	}
}
