/*
 * Builds and immediately shows a bottom-anchored popup for picking a sticker, with eight items per
 * page in four-column grids. The constructor builds the item list: a leading cancel entry flagged
 * isCheck, then the app-wide tracker items. It then creates one GridView per page, each with its
 * own adapter, and wires them into a ViewPager with a dot indicator. Each adapter appends one
 * holder per item to the shared holders list in page order, so a holder's index equals the item's
 * position in the whole list. A tap either plays the chosen local file through the MagicModule or
 * turns stickers off, then highlights only the tapped holder.
 */
package happy.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.NordaTra.MagicModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.application.AppStatus;
import happy.entity.TrackerItemEntity;
import happy.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择贴图的popWindow
 *
 */
public class PopTrackerFactory {

	PopupWindow window;
	LiveShowActivity context;
	final int PAGE_ITEM_NUM = 8;

	LayoutInflater inflater;
	ViewPager viewpager;
	DotView dotview;
	GridView[] gridViews;
	/**
	 * One holder per item across all pages, indexed by global position; filled only while
	 * initTracker constructs the adapters.
	 */
	List<TrackerItemHolder> holders;
	/**
	 * Local folder the sticker files are read from; a tapped item resolves to baseurl + "/" +
	 * filename.
	 */
	String baseurl;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	MagicModule mMagicModule;

	public PopTrackerFactory(LiveShowActivity context,MagicModule magicModule) {
		baseurl = "";
		this.context = context;
		mMagicModule = magicModule;  ////天歌的MagicModel////
		inflater = context.getLayoutInflater();

		View view = inflater.inflate(R.layout.tracker_dialog, null);
		viewpager = (ViewPager) view.findViewById(R.id.tracker_pager);
		dotview = (DotView) view.findViewById(R.id.dots);
		
		
		// Uses the external storage folder when it is mounted, and otherwise falls back to a
		// folder under the system root directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			baseurl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/live/tietu";
		}else{
			baseurl = Environment.getRootDirectory().getAbsolutePath() + "/live/tietu";
		}
		
		// Index 0 is a synthetic entry with isCheck set: it renders as the cancel item and turns
		// stickers off when tapped.
		TrackerItemEntity i = new TrackerItemEntity();
		i.isCheck = true;
		list.add(i);
		list.addAll(AppStatus.m_tracker_ItemsList);
		// Must run after list is filled, since the page count and every adapter are derived from
		// it.
		initTracker();
		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);

		// 设置背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);

		window.setAnimationStyle(R.style.mypopwindow_anim_style);

		// The popup is shown during construction, anchored to the bottom of the activity's video
		// view, so creating the factory is enough to display the picker.
		window.showAtLocation((View) context.findViewById(R.id.LiveShow_Video1),
				Gravity.BOTTOM, 0, 0);
	}

	private void initTracker() {

		// Page count rounded up: 11 items give ceil(11 / 8.0) = 2 pages, and an empty list gives 0
		// pages and no grids.
		int pagesize = (int) Math.ceil(list.size() / (double) PAGE_ITEM_NUM);
		
		gridViews = new GridView[pagesize];
		
		holders = new ArrayList<TrackerItemHolder>();
		
		for(int i=0; i<pagesize; i++){
			GridView gv = new GridView(context);
			gv.setGravity(Gravity.CENTER);
			gv.setClickable(true);
			gv.setFocusable(true);
			gv.setNumColumns(4);
			gv.setSelector(R.color.transparent);
			
			// Page i covers items [i*8, (i+1)*8) clipped to the list size; with 11 items, page 1
			// covers 8 to 10 and its adapter gets startnum 8.
			int start = i*PAGE_ITEM_NUM;
			int end = (i+1)*PAGE_ITEM_NUM;
			if(end > list.size())
				end = list.size();
			
			List<TrackerItemEntity> mlistBeans;
			if(start == end){
				mlistBeans = new ArrayList<TrackerItemEntity>();
				mlistBeans.add(list.get(start));
			}
			else
				mlistBeans = list.subList(start, end);
			// Constructing the adapter appends this page's holders, so pages must be built in
			// order for holder indexes to match global positions.
			TrackerItemAdapter adapter = new TrackerItemAdapter(start,mlistBeans);
			gv.setAdapter(adapter);
			final List<TrackerItemEntity> list1 = mlistBeans;
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> gridview, View view,
						int position, long itemId) {

					if(mMagicModule != null){
						TrackerItemEntity e = list1.get(position);
						if(e.isCheck){
							if(mMagicModule != null)
								mMagicModule.setStarcker(false);
						}
						else{
							String url = baseurl+"/"+e.filename;
							DebugLog.e("TeituMMMM__"+url);
							
							mMagicModule.setStarcker(true);
							mMagicModule.doPlayFromLocalURL(url);
						}
					}
					// The tag holds the global index set in getView, so this loop can also clear
					// holders on other pages; tapping the second item of page 1 (startnum 8)
					// selects holder 9.
					int num = (Integer) view.getTag();
					for(int i=0; i<holders.size();i++){
						TrackerItemHolder holder = holders.get(i);
						if( i== num){
							holder.selected();
						}else{
							holder.unselected();
						}
					}
				}

			});
			gridViews[i] = gv;
		}
		
		// Pages are the prebuilt grids: instantiateItem adds the stored grid and destroyItem
		// removes it, so a grid keeps its state across swipes and isViewFromObject is plain
		// identity.
		PagerAdapter pagerAdapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return gridViews == null ? 0 : gridViews.length;
			}
			
			public void destroyItem(ViewGroup container, int position, Object object) {
				if(gridViews != null)
					container.removeView(gridViews[position]);
				}
			
			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
			
			public Object instantiateItem(ViewGroup container, int position) {
				if(gridViews == null){
					return null;
				}
				else{
					container.addView(gridViews[position]);
					return gridViews[position];
				}
			}
		};

		viewpager.setAdapter(pagerAdapter);

		// The dot indicator is initialised and kept in sync only when there is more than one page.
		if(pagesize>1){
			dotview.init(pagesize);
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					dotview.setSelection(arg0);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	class TrackerItemAdapter extends BaseAdapter{

		TrackerItemEntity[] mBeans;
		int startnum=0;

		/**
		 * Copies the page's items into an array and creates one holder per item; startnum maps a
		 * local position to the global holder index.
		 */
		public TrackerItemAdapter(int startnum, List<TrackerItemEntity> list) {
			if (list != null && !list.isEmpty()) {
				mBeans = new TrackerItemEntity[list.size()];
				for (int i = 0; i < list.size(); i++) {
					mBeans[i] = list.get(i);
					holders.add(new TrackerItemHolder());
				}
			}
			this.startnum = startnum;
		}

		@Override
		public int getCount() {
			return mBeans == null ? 0 : mBeans.length;
		}

		@Override
		public Object getItem(int position) {
			return mBeans == null ? null : mBeans[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each item owns a fixed holder whose view is returned instead of recycling generic
			// views; the tag carries the global index that the click listener reads.
			TrackerItemHolder holder = holders.get(startnum+position);
			if( convertView ==null){
				convertView = holder.view;
				convertView.setTag(startnum+position);
			}
			
			if(mBeans[position].isCheck)
				holder.setData();
			else
				holder.setData(mBeans[position]);
			
			return convertView;
		}
	}
	
	/**
	 * The cancel entry at index 0, followed by the shared tracker items; the sublists passed to
	 * the adapters are views into this list.
	 */
	List<TrackerItemEntity> list = new ArrayList<TrackerItemEntity>();
	
	class TrackerItemHolder{
		ImageView image;
		TextView tname;
		TrackerItemEntity bean;
		View view = inflater.inflate(R.layout.item_trackerlist, null);

		public TrackerItemHolder(){
			image = (ImageView) view.findViewById(R.id.tracker_img);
			tname = (TextView) view.findViewById(R.id.tracker_name);
		}

		/**
		 * Skips reloading when the same entity is bound again; a null entity is remembered but
		 * leaves the current image and text in place.
		 */
		void setData(TrackerItemEntity data) {
			if (bean != data) {
				bean = data;
				if(bean != null){
					imageLoader.displayImage(data.sPicname, image, AppStatus.options);
					tname.setText(data.sItemname);
				}
			}
		}
		
		/**
		 * Binds the cancel entry to a fixed cancel icon and a fixed close-sticker label.
		 */
		void setData(){
			image.setImageResource(R.drawable.tracker_cancel);
			tname.setText("关闭贴图");
		}
		
		void selected(){
			view.setBackgroundResource(R.drawable.gift_stroke_bg);
		}
		
		void unselected(){
			view.setBackgroundColor(0x00000000);
		}
	}

}
