/*
 * Binds a list of AttentionAndFansInfo users to list rows, each showing an avatar, a sex icon, a
 * level, the name with the user id, a second text line and a follow button. getView inflates a row
 * or reuses a recycled one through a cached holder, then setItemView fills it in. The button's
 * look and click message depend on the type: 1 reads getIsAttention, and any other value reads
 * getFid. Clicks never change the data itself; they post a message to the caller's handler (what
 * 0, arg1 the position, arg2 1 to unfollow or 0 to follow, obj the user id), so the handler must
 * apply the change and refresh the list.
 */
package happy.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AttentionAndFansInfo;

import java.util.ArrayList;
import java.util.List;

public class AttentionAndFansAdapter extends BaseAdapter{

		/**
		 * The four-argument constructor replaces this list with the caller's own list, so later
		 * changes the caller makes show up after notifyDataSetChanged. The two-argument
		 * constructor copies the entries into this list instead.
		 */
		private List<AttentionAndFansInfo> myattentionlist = new ArrayList<AttentionAndFansInfo>();
		private LayoutInflater inflater; 
		protected ImageLoader imageLoader = ImageLoader.getInstance();
		private Context con;
		private Handler mHandler;
		/**
		 * 1 selects the getIsAttention rule for the button, and any other value selects the getFid
		 * rule.
		 */
		private int attentionOrFans = 0;
		
		public AttentionAndFansAdapter(Context context, Handler mHandler, List<AttentionAndFansInfo> myattentionlist, int type){
			con = context;
			this.mHandler = mHandler;
			this.myattentionlist = myattentionlist;
			inflater = LayoutInflater.from(context);
			this.attentionOrFans = type;
		}
		
		
		/**
		 * No type is passed here, so it stays 0 and rows use the getFid branch.
		 */
		public  AttentionAndFansAdapter(Context context, List<AttentionAndFansInfo> data) {
			this.con = context;
			this.myattentionlist.addAll(data);
			inflater = LayoutInflater.from(context);
		} 

		/**
		 * Returns the backing list itself, so edits made through it change what the adapter shows.
		 */
		public List<AttentionAndFansInfo> getList() {
			return myattentionlist;
		}
		
		public int getCount() {
			return myattentionlist.size();
		}

		public Object getItem(int position) {
			return myattentionlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			CacheView cacheView;
			if(convertView == null){
				cacheView = new CacheView();
				// The row is inflated with no parent, so the layout's root layout params are not
				// applied.
				convertView = inflater.inflate(
						R.layout.attention_fans_item, null);
				cacheView.head_image = (CircularImage) convertView.findViewById(R.id.head_image); //头像		
				cacheView.name = (TextView)convertView.findViewById(R.id.tv_name);
				cacheView.seximage = ( ImageView)convertView.findViewById(R.id.seximageview);
				cacheView.attentionOrFans_btn = (Button)convertView.findViewById(R.id.tv_attentionOrFans_btn);
				cacheView.tv_sign = (TextView)convertView.findViewById(R.id.tv_sign);
				cacheView.levelView = (LevelView)convertView.findViewById(R.id.levelview); //用户等级
				convertView.setTag(cacheView);
			}else{
				cacheView = (CacheView) convertView.getTag();
			}
			
			setItemView(cacheView, position);
				
			return convertView;
		}

		/**
		 * Stored in the row's tag so that a recycled row skips the findViewById lookups.
		 */
		static class CacheView{
			private LevelView levelView;
			private CircularImage head_image;
			private TextView name;
			private TextView tv_sign;
			private ImageView seximage;	
			private Button attentionOrFans_btn;
		}
	
		private void setItemView(
				CacheView cacheView, final int position) {
			// A position past the end leaves the row with whatever it showed before.
			if(position < myattentionlist.size()){
				final AttentionAndFansInfo attentionUser = myattentionlist.get(position);	
				String photoUrl = attentionUser.getHeadImg();
				// An empty string or the literal text "null" counts as having no avatar.
				if (photoUrl != null && !photoUrl.equals("")
						&& !photoUrl.equals("null")) {
					if (!photoUrl.regionMatches(true, 0, "http", 0, 4))
						photoUrl = "http://" + photoUrl;
					imageLoader.displayImage(photoUrl.trim(), cacheView.head_image,
							AppStatus.options);
				}else {
					cacheView.head_image.setImageResource(R.drawable.defaulthead);
				}
				// Only the value 1 shows the male icon; every other value, including unknown ones,
				// shows the female icon.
				if(attentionUser.getUserSex() == 1)
					cacheView.seximage.setImageResource(R.drawable.profile_male);
				else
					cacheView.seximage.setImageResource(R.drawable.profile_female);	
				cacheView.levelView.setLevelInfo(attentionUser.getBaseLevel(), attentionUser.getConsumptionLevel()); 	
				// The name is shown with the id in brackets, for example "Tom(1234)".
				cacheView.name.setText(attentionUser.getNickName()+"("+attentionUser.getUserId()+")"); 
				cacheView.tv_sign.setText(attentionUser.getUserTrueName()); 
				if(attentionOrFans == 1){
					if(attentionUser.getIsAttention()){//已关注按钮
						cacheView.attentionOrFans_btn.setBackgroundResource(R.drawable.following_followed);
					}else{//等待关注按钮
						cacheView.attentionOrFans_btn.setBackgroundResource(R.drawable.following_added);
					}
					// A new listener is set on every bind because rows are recycled. It captures
					// this row's user and position, so the old binding cannot fire.
					cacheView.attentionOrFans_btn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(attentionUser.getIsAttention()){//注销关注信息
								mHandler.obtainMessage(0, position,1, attentionUser.getUserId()).sendToTarget();
							}else{//添加关注信息
								mHandler.obtainMessage(0, position,0, attentionUser.getUserId()).sendToTarget();
							}
						}
					});
				}else{
					// The button is hidden on the viewer's own row and must be shown again
					// explicitly, because a recycled row may still be hidden.
					if(attentionUser.getUserId() == AppStatus.MYID){
						cacheView.attentionOrFans_btn.setVisibility(View.GONE);
					}else{
						cacheView.attentionOrFans_btn.setVisibility(View.VISIBLE);
					}
					// Any fid above 0 counts as already followed.
					if(attentionUser.getFid() > 0){//已关注按钮
						cacheView.attentionOrFans_btn.setBackgroundResource(R.drawable.following_followed);
					}else{//等待关注按钮
						cacheView.attentionOrFans_btn.setBackgroundResource(R.drawable.following_added);
					}
					cacheView.attentionOrFans_btn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(attentionUser.getFid() > 0){//注销关注信息
								mHandler.obtainMessage(0, position,1, attentionUser.getUserId()).sendToTarget();
							}else{//添加关注信息
								mHandler.obtainMessage(0, position,0, attentionUser.getUserId()).sendToTarget();
							}
						}
					});
				}
			}
		}
		
	}
