/*
 * RecyclerView adapter that shows at most count users, each as a circular avatar loaded from a URL
 * plus a level icon. Rows are created in onCreateViewHolder and filled in onBindViewHolder. A
 * click handler is attached only if a listener was registered before the row was bound, and the
 * handler tags the row with the user's ID before calling back.
 */
package happy.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInfo;
import happy.util.DebugLog;
import happy.util.Utility;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
	public static List<String> ImageUrl;
	private LayoutInflater mInflater;
	private List<UserInfo> mDatas;
	private Context context;
	/**
	 * Cap on shown rows: getItemCount returns the smaller of this and the list size, so a list of
	 * 25 users shows 10.
	 */
	public int count = 10;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		CircularImage icon;
		ImageView levelIcon;

		public ViewHolder(View itemView) {
			super(itemView);

		}
	}

	public GalleryAdapter(Context context, List<UserInfo> datats) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datats;

	}

	/**
	 * Scans the list in order by getIntID and returns the first match, or null if none matches.
	 */
	public UserInfo getUserInfo(int userIdx) {
		UserInfo r = null;
		int size = mDatas.size();
		for (int i = 0; i < size; i++) {
			UserInfo item = mDatas.get(i);
			if (item.getIntID() == userIdx) {
				r = item;
				break;
			}
		}
		return r;
	}

	@Override
	public int getItemCount() {
		return Math.min(count, mDatas.size());
	}

	/**
	 * Swaps in the new list without notifying; call notifyDataSetChanged afterwards so
	 * RecyclerView rebinds its rows.
	 */
	public void setmDatas(List<UserInfo> mDatas) {
		this.mDatas = mDatas;
	}
	
	public List<UserInfo> getDatas() {
		return this.mDatas;
	}

	@Override
	public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = mInflater.inflate(R.layout.image_grid_title, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);

		viewHolder.icon = (CircularImage) view.findViewById(R.id.ItemImage);
		viewHolder.icon.setBorder(2);
		viewHolder.levelIcon = (ImageView) view.findViewById(R.id.itemlevel);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final GalleryAdapter.ViewHolder viewHolder, 
	final int position) {
		if (position < getItemCount()) {
			final UserInfo item = mDatas.get(position);
			if (item != null) {
				DebugLog.i("GalleryAdapter", "name: " + item.m_sName);
				String urlStr = item.getM_sUserPhoto();
				DebugLog.i("GalleryAdapter", "photo: " + urlStr);
				if (!TextUtils.isEmpty(urlStr) && !urlStr.startsWith("http")) {
					urlStr = "http://" + urlStr;
				}

				imageLoader.displayImage(urlStr, viewHolder.icon, AppStatus.options);
				viewHolder.levelIcon.setImageBitmap(Utility.getStatusIcon(context, item.m_nLevel));
				// The handler captures this bind's item and position; the tag lets the listener
				// read the user's ID from the clicked view.
				if (mOnItemClickLitener != null) {
					viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewHolder.itemView.setTag(item.GetID());
							mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
						}
					});
				}
			}
		}
	}
}
