/*
 * List adapter that shows anchors (UserInfo) with a head image, nickname and level icon. The
 * anchor whose id equals anchoridx gets a green ring and a microphone icon. The constructors copy
 * the given list, but setList and getList swap in or expose the live list directly. A tap on a
 * head image first checks the network and then posts message 1282 with that user's id to the
 * Handler passed in.
 */
package happy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInfo;
import happy.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class HomeAchorAdapter extends BaseAdapter {
	private Context con;
	/**
	 * Filled with a copy of the constructor argument; setList later replaces it with the caller's
	 * own list instead of copying.
	 */
	private List<UserInfo> datalist = new ArrayList<UserInfo>();
	private LayoutInflater inflater;
	private Handler mHandler;

	/**
	 * Screen width in pixels from the default display; the two-argument constructor leaves it 0.
	 */
	private int width;

	/**
	 * Id of the anchor on the microphone, compared with UserInfo.getIntID in setItemView; the
	 * two-argument constructor leaves it 0 until setAnchoridx is called.
	 */
	private int anchoridx;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public HomeAchorAdapter(Context context, Handler mHandler,
			List<UserInfo> anchorlist, int anchoridx) {
		super();
		this.con = context;
		this.mHandler = mHandler;
		this.datalist.addAll(anchorlist);
		this.anchoridx = anchoridx;
		inflater = LayoutInflater.from(context);
		
		WindowManager wm = (WindowManager) con
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
	}
	

	/**
	 * This constructor sets no Handler, so a head-image click from an adapter built here sends no
	 * message.
	 */
	public HomeAchorAdapter(Context context, List<UserInfo> anchorlist) {
		con = context;
		datalist.addAll(anchorlist);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Rows already on screen repaint only after the caller calls notifyDataSetChanged.
	 */
	public void setAnchoridx(int anchoridx) {
		this.anchoridx = anchoridx;
	}

	public List<UserInfo> getList() {
		return datalist;
	}

	public void setList(List<UserInfo> list) {
		datalist = list;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class CacheView {
		private ImageView micImageView;
		private CircularImage headImage;
		private MarqueeTextView nikeName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheView cacheView;
		if (convertView == null) {
			cacheView = new CacheView();
			convertView = inflater.inflate(R.layout.home_achor_item, null);
			cacheView.micImageView = (ImageView) convertView
					.findViewById(R.id.mic);
			cacheView.headImage = (CircularImage) convertView
					.findViewById(R.id.head_image);
			cacheView.nikeName = (MarqueeTextView) convertView
					.findViewById(R.id.nikename);
			
			convertView.setTag(cacheView);
		} else {
			cacheView = (CacheView) convertView.getTag();
		}
		// The guard stops a position past the list end from throwing, which can happen when
		// setList swaps in a shorter list before a refresh; such a row keeps what its recycled
		// view last showed.
		if(!datalist.isEmpty()&&datalist.size()>position)
		setItemView(cacheView, position);
		return convertView;
	}

	private void setItemView(CacheView cacheView, final int position) {
		UserInfo ui = datalist.get(position);
		// Both branches set the ring colour and the mic visibility, because a recycled row may
		// still carry the other state.
		if (anchoridx == ui.getIntID()) {
			cacheView.headImage.setCircleColor(con.getResources().getColor(
					R.color.green_light));
			cacheView.micImageView.setVisibility(View.VISIBLE);
		} else {
			cacheView.headImage.setCircleColor(con.getResources().getColor(
					R.color.white));
			cacheView.micImageView.setVisibility(View.GONE);
		}
		cacheView.nikeName.setText(ui.GetName());
		Drawable levDrawable = Utility.getStatusIconDrawable(con, ui.m_nLevel);
		// When there is no icon for the level, the nickname's compound drawables are left as they
		// are.
		if (levDrawable != null) {
			levDrawable.setBounds(0, 0, levDrawable.getIntrinsicWidth(),
					levDrawable.getIntrinsicHeight());
			cacheView.nikeName.setCompoundDrawables(levDrawable, null, null,
					null);
		}


		String photoUrl = ui.getM_sUserPhoto();
		// A null photo, an empty string or the literal text "null" all fall back to the default
		// head image.
		if (photoUrl == null || photoUrl.equals("") || photoUrl.equals("null"))
			cacheView.headImage.setImageResource(R.drawable.defaulthead);
		else {
			if(!photoUrl.regionMatches(true, 0, "http", 0, 4)) {
				photoUrl = "http://" + photoUrl;
			}
			imageLoader.displayImage(photoUrl.trim(), cacheView.headImage,
					AppStatus.options);
		}

		// Each bind attaches a new listener that captures this row's position, so a recycled view
		// reports the row it currently shows.
		cacheView.headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (!Utility.isNetworkConnected(con)) {
					Toast.makeText(con, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					// The position is checked against the current list again, because the list may
					// have shrunk since the bind; the id is boxed with Integer.valueOf and then
					// unboxed into arg1, and arg2 is 0.
					if (mHandler != null && position < datalist.size())
						mHandler.obtainMessage(1282,
								Integer.valueOf(datalist.get(position).GetID()), 0).sendToTarget();
				}
			}
		});
	}

}
