/*
 * Binds a list of LiveInfoBean rooms to tile rows that show a head image, badge icons for new,
 * unchecked and password-protected rooms, level info and a location text. getView reuses recycled
 * rows through a CacheView holder kept in the row's tag, sets each badge from the bean, then hands
 * off to setItemView, which loads the head image through the shared Universal Image Loader
 * instance. For high-level users a row's hidden-entry icon forwards taps to the IntentToLive
 * passed to the constructor.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.MainActivity;
import happy.entity.LiveInfoBean;
import happy.entity.UserInformation;
import happy.util.DataLoader;
import happy.util.IntentToLive;
import happy.util.InterfaceUtil;
import happy.util.PixValue;

import java.util.ArrayList;
import java.util.List;

public class NewAnchorAdapter extends BaseAdapter{

	private Context con;
	
	private LayoutInflater inflater;
	
	private int itemWidth = 0; //item的宽 
	
	/**
	 * Replaced by the constructor with the caller's own list, so this initial empty list is only a
	 * placeholder until then.
	 */
	private ArrayList<LiveInfoBean> anchorlist = new ArrayList<LiveInfoBean>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * RGB_565 stores each pixel in two bytes instead of four; broadcast_default shows while
	 * loading and defaulthead for an empty URI or a failure, though the listener in setItemView
	 * also sets defaulthead when loading starts.
	 */
	private DisplayImageOptions mImgOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.broadcast_default).showImageForEmptyUri(R.drawable.defaulthead)
			.showImageOnFail(R.drawable.defaulthead).cacheInMemory(true).cacheOnDisc(true).build();
	
	/**
	 * Optional hook; null means no callback is made from getView.
	 */
	private InterfaceUtil.AdapterGetViewInterface onGetViewListener = null;
	
	private IntentToLive intentToLive;
	
	public NewAnchorAdapter(Context context,ArrayList<LiveInfoBean> list , IntentToLive intentToLive){
		this.con = context;
		// The caller's list is kept, not copied, so changes made through that reference or through
		// getList appear after notifyDataSetChanged.
		this.anchorlist = list;
		this.intentToLive = intentToLive;
		inflater = LayoutInflater.from(context);
		// One third of the screen width less 20 pixels, e.g. a 1080-pixel screen gives 1060 / 3 =
		// 353 after integer division.
		itemWidth = (MainActivity.screenWidth - 20) / 3;
	}
	
	public void setOnGetViewListener(final InterfaceUtil.AdapterGetViewInterface Listener) {
		this.onGetViewListener = Listener;
	}
	
	public List<LiveInfoBean> getList(){
		return anchorlist;
	}
	
	@Override
	public int getCount() {
		return anchorlist.size();
	}

	@Override
	public Object getItem(int position) {
		return anchorlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,ViewGroup viewgroup) {
		final CacheView item;
		// Called for every row before it is bound, with the row position and the current item
		// count.
		if(onGetViewListener!=null){
			onGetViewListener.onGetView(position, getCount());
		}
		// Sizing happens only when a row is inflated; recycled rows keep the sizes set here.
		if(convertView == null){
			item = new CacheView();
			convertView = inflater.inflate(R.layout.new_anchor_item, null);
			item.itemView = convertView;
			item.lyContent = (RelativeLayout)convertView.findViewById(R.id.ly_content);
			item.imageHead = (SelectableRoundedImageView)convertView.findViewById(R.id.iv_main_gridview_item_back);
			item.iv_new = (ImageView)convertView.findViewById(R.id.iv_new_anchor);
			item.iv_no_check = (ImageView)convertView.findViewById(R.id.iv_no_check);
			item.iv_password = (ImageView)convertView.findViewById(R.id.iv_password);
			item.levelView = (LevelView)convertView.findViewById(R.id.levelview);
			item.tvLocation = (TextView)convertView.findViewById(R.id.tv_location);
			item.iv_yinshen = (ImageView)convertView.findViewById(R.id.iv_yinshen);
			
			// The head image is made square, itemWidth on both sides.
			ViewGroup.LayoutParams para = item.imageHead.getLayoutParams();
			para.width = itemWidth;
			para.height = itemWidth;
			item.imageHead.setLayoutParams(para);
			
			para = item.lyContent.getLayoutParams();
			para.width = itemWidth;
			para.height = PixValue.dip.valueOf(18);
			item.lyContent.setLayoutParams(para);
			convertView.setTag(item);
		}else{
			item = (CacheView)convertView.getTag();
		}
		
		final LiveInfoBean bean = anchorlist.get(position);
		// Each badge sets visibility in both branches because a recycled row may still show the
		// previous bean's badges.
		if (bean.isNewAnchor > 0) {
			item.iv_new.setVisibility(View.VISIBLE);
		} else {
			item.iv_new.setVisibility(View.GONE);
		}

		if (bean.Checked == 0) {
			item.iv_no_check.setVisibility(View.VISIBLE);
		} else {
			item.iv_no_check.setVisibility(View.GONE);
		}

		// A null, empty or literal "null" password string all count as no password.
		if (bean.RoomPwd != null && bean.RoomPwd.length() > 0 && !bean.RoomPwd.equals("null")) {
			item.iv_password.setVisibility(View.VISIBLE);
		} else {
			item.iv_password.setVisibility(View.GONE);
		}

		boolean is_show_distance = false;//是否显示距离
		String distance = null;
		if (is_show_distance && distance.length() > 0 && !distance.equals("null")) {
			item .tvLocation.setText(distance);
		} else {
			item.levelView.setLevelInfo(bean.baseLevel, bean.consumptionLevel);
			if(bean.location.equals(""))
				item.tvLocation.setText(R.string.no_permanent_land);
			else
				item.tvLocation.setText(bean.location);
		}

		// 200级及以上，支持隐身进入
		if (UserInformation.getInstance().getBaseLevel() >= 200) {
			item.iv_yinshen.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind so it captures this row's bean; a recycled
			// row never opens the room it showed before.
			item.iv_yinshen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (intentToLive != null)
						intentToLive.checkNetworkToLive(bean, true, anchorlist);
				}
			});
		} else {
			item.iv_yinshen.setVisibility(View.GONE);
		}
		setItemView(item, position);
		
		return convertView;
	}
	
	/**
	 * Resolves the bean's head URL and shows it, using the image view's tag to remember what it
	 * already displays so rebinding the same URL does no work.
	 */
	private void setItemView(final CacheView cacheView, int position) {
		LiveInfoBean anchorInfo = anchorlist.get(position);
		String photoUrl = anchorInfo.imgHeadUrl;
		
		// With no usable URL the default head is set unless the row already shows it (tag
		// "DefaultTag"); a recycled row that showed a photo gets the default head.
		if ((photoUrl == null) || (photoUrl.equals("")) || (photoUrl.equals("null"))) {
			if (!"DefaultTag".equals(cacheView.imageHead.getTag())) {
				cacheView.imageHead.setImageResource(R.drawable.defaulthead);
				cacheView.imageHead.setTag("DefaultTag");
			}
			return;
		}
		// A URL without an http prefix gets the DataLoader.IMAGEURL base put in front.
		if (!photoUrl.regionMatches(true, 0, "http", 0, 4)) {
			photoUrl = DataLoader.IMAGEURL + photoUrl;
		}

		final String url = photoUrl;
		// The tag holds the last URL fully loaded into this view; a match means the picture is
		// already on screen.
		if (url.equals((String) cacheView.imageHead.getTag())) {
			return;
		}
		imageLoader.displayImage(url.trim(), cacheView.imageHead, mImgOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The placeholder replaces any photo a recycled row still shows while the new one
				// loads.
				cacheView.imageHead.setImageResource(R.drawable.defaulthead);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				cacheView.imageHead.setImageResource(R.drawable.defaulthead);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				cacheView.imageHead.setImageBitmap(loadedImage);
				// The tag is recorded only on success, so a failed or cancelled load is tried
				// again the next time the row is bound.
				cacheView.imageHead.setTag(url);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
	
	/**
	 * Row view holder stored in the row's tag so getView avoids repeated findViewById lookups.
	 */
	static class CacheView{
		View itemView;
		TextView tvSong; //歌名
		ImageView iv_new;
		ImageView iv_no_check;
		ImageView iv_password;
		ImageView iv_yinshen;
		SelectableRoundedImageView imageHead;
		RelativeLayout lyContent;
		LevelView levelView ;
		TextView tvLocation; //地址
	}
}
