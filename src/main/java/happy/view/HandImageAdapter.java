/*
 * Grid adapter that shows up to count circular head images, sized by the user map passed in.
 * getCount is the smaller of count and the map size. Each cell loads the same fixed image address
 * through the shared ImageLoader with AppStatus.options, so the map decides only how many cells
 * appear, not what they show.
 */
package happy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandImageAdapter extends BaseAdapter{
	/**
	 * Static, and replaced with a new empty list by each constructor call, so all instances share
	 * whichever list was created last.
	 */
	public static List<String> ImageUrl;	
	LayoutInflater  infater =  null;
	private Context mContext;
	/**
	 * Upper limit on cells; for example, count 10 with 25 users gives 10 cells. It is public, so
	 * callers can change it and then notify the adapter.
	 */
	public int count = 10;
	public  Map<String,UserInfo>  userInfo;
	private final String IMAGEURL = "https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=1261324915,752926326&fm=58";
	ImageLoader imageLoader =ImageLoader.getInstance();
	public HandImageAdapter(Context context, Map<String,UserInfo>  er ) 
	{
		infater = LayoutInflater.from(context);
		mContext=context;
		ImageUrl= new ArrayList<String>();
		userInfo= er;
		
		
	}
	
	@Override
	public int getCount() {	
		return Math.min(count, userInfo.size());
	}

	@Override
	public Object getItem(int position) {
		return userInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold ;
		if(convertView==null)
		{
		     hold = new ViewHolder();
			// Inflating with the parent and false picks up the parent's layout params without
			// attaching the view.
			View  view =infater.inflate(R.layout.image_grid_title, parent, false);

			hold.icon = (CircularImage) view.findViewById(R.id.ItemImage);
			
			convertView= view;
			convertView.setTag(hold);
			
		}
		else
		{
			 hold = (ViewHolder) convertView.getTag();
		}
		String url ="https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=1261324915,752926326&fm=58";
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		imageLoader.displayImage(url, hold.icon, AppStatus.options);
		return convertView;
	}
     class  ViewHolder 
	{
		
		 CircularImage icon;
	}
     
}
