/*
 * Binds a list of WeekStarInfo into fixed-size RecyclerView cards that show a name and a photo
 * loaded through Universal Image Loader. Each card is the screen width divided by 3.5 wide and
 * 86dp tall, so about three and a half cards fit across. The first bind after construction forces
 * its card into the selected state and stores that holder in the public mlastViewHodler. Taps are
 * forwarded through the OnItemClick listener.
 */
package happy.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.MainActivity;
import happy.application.AppStatus;
import happy.entity.WeekStarInfo;
import happy.util.Utility;

import java.util.List;

public class GiftTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<WeekStarInfo> mlistWeekStarInfo;
	private LayoutInflater inflater;
	private Context mcontext;
	/**
	 * Card width in pixels; for example, a 1080px screen gives 1080 / 3.5 ≈ 308.6, truncated to
	 * 308 when applied in onCreateViewHolder.
	 */
	public float with;
	/**
	 * True until the first onBindViewHolder call, which then marks whatever item it binds as
	 * selected.
	 */
	boolean flag = true;
	/**
	 * Holder of the card marked selected by the first bind; public, so outside code such as the
	 * click listener can read or replace it.
	 */
	public RecyclerView.ViewHolder mlastViewHodler;

	public GiftTabAdapter(Context context, List<WeekStarInfo> listWeekStarInfo) {
		this.with = MainActivity.screenWidth / 3.5F;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mlistWeekStarInfo = listWeekStarInfo;
		mcontext = context;
	}

	@Override
	public int getItemCount() {
		return mlistWeekStarInfo.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int postion) {
		WeekStarInfo weekStarInfo = mlistWeekStarInfo.get(postion);
		((ItemHolder) itemHolder).mtvWeekStar.setText(weekStarInfo.getName());
		ImageView imgGift = ((ItemHolder) itemHolder).mimgGift;
		((ItemHolder) itemHolder).mrlGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so setOnItemClickListener has to
				// run before any card is tapped.
				monItemClick.onItemClick(itemHolder, mlistWeekStarInfo.get(postion), postion);
			}
		});
		((ItemHolder) itemHolder).mtvWeekStar.setSelected(mlistWeekStarInfo.get(postion).isSelect());
		// The first bind wins whatever its position; it also writes select=true into the model, so
		// later rebinds of that item show it through isSelect.
		if (flag) {
			flag = false;
			((ItemHolder) itemHolder).mtvWeekStar.setSelected(true);
			weekStarInfo.setSelect(true);
			mlastViewHodler = itemHolder;
		}
		String url = weekStarInfo.getPhoto();
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		ImageLoader.getInstance().displayImage(url, imgGift, AppStatus.options);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
			final int postion) {
		// The view is inflated with no parent, so explicit layout params are set below to fix its
		// size.
		View view = inflater.inflate(R.layout.gift_rank_tab_item, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = (int) with;
		// dip2px keeps the 86dp height at the same physical size across screen densities.
		lp.height = Utility.dip2px(mcontext, 86);
		view.setLayoutParams(lp);
		ItemHolder itemHolder = new ItemHolder(view);
		return itemHolder;
	}

	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView mtvWeekStar;
		public ImageView mimgGift;
		public RelativeLayout mrlGift;

		public ItemHolder(View itemView) {
			super(itemView);
			mimgGift = (ImageView) itemView.findViewById(R.id.img_gift);
			mtvWeekStar = (TextView) itemView.findViewById(R.id.tv_week_star);
			mrlGift = (RelativeLayout) itemView.findViewById(R.id.rl_gfit);
		}

	}

	public interface OnItemClick {
		void onItemClick(RecyclerView.ViewHolder holder, WeekStarInfo info, int postion);
	}

	private OnItemClick monItemClick;

	public void setOnItemClickListener(OnItemClick itemOnClick) {
		monItemClick = itemOnClick;
	}

}
