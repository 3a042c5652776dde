/*
 * Shows a centred dialog with a title and a list of strings, both passed to the constructor.
 * Tapping a row reports the row's position and string to the listener given to addListener. The
 * layout is inflated in onCreate, and ContentAdapter reads its rows straight from the
 * constructor's list object.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.live.R;

import java.util.List;

public class BaseListDialog extends Dialog {
	private Context context;
	
	private View layout;
	private TextView tv_tittle;
	private String tittle;
	private ListView lv =null;
	private List<String> data;
	
	private CDialogInterface dialogInterface;
	
	public BaseListDialog(Context context,String tittle,List<String> data) {
		super(context, R.style.BaseItemDialog);
		this.context = context;
		this.tittle = tittle;
		this.data = data;
		
	}

	public void addListener(CDialogInterface dialogInterface) {
		this.dialogInterface = dialogInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = lf.inflate(R.layout.base_list_dialog, null);
		setContentView(layout); 
		getWindow().setGravity(Gravity.CENTER);
		
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_icon);
		// Raises the icon above its siblings in drawing order within the inflated layout.
		iv.bringToFront();
		
		tv_tittle = (TextView) layout.findViewById(R.id.tittle);
		tv_tittle.setText(tittle);
		
		lv = (ListView)layout.findViewById(R.id.lv_content);
		ContentAdapter adapter = new ContentAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The listener is not null-checked, so addListener must be called before the user
				// can tap a row.
				dialogInterface.onItemClick(position, data.get(position));
			}
		});

	}
	class ContentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and the
			// ViewHolder stored as its tag saves repeating findViewById on reuse.
			if(convertView ==null)
			{
				view = View.inflate(context, R.layout.base_list_dialog_item, null);
				holder = new ViewHolder();
				holder.tvHolder = (TextView) view.findViewById(R.id.tv_item);
				view.setTag(holder);
			}else
			{
				view = convertView;
				holder =(ViewHolder) view.getTag();
			}
			holder.tvHolder.setText(data.get(position));
			
			return view;
		}
		
	}
	private static class ViewHolder{
		private TextView tvHolder;
	}
	/**
	 * Callback for row taps; data is the string shown in the tapped row.
	 */
	public static interface CDialogInterface {
		public abstract void onItemClick(int position, String data);
	}
}
