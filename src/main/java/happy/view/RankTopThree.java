/*
 * Shows the top three entries of a ranking list in three fixed slots and opens a profile screen
 * when a slot is tapped. Each slot has a head image, name, level, sex icon, id and score line.
 * setData must come first: it inflates the given layout into this view and binds the slot fields
 * and click listeners. update then hides the whole layout when the list is null or empty, and
 * otherwise fills each slot from the entry whose rank is 1, 2 or 3, with the score label chosen by
 * the current tab. Head images load asynchronously and fall back to a default head when loading
 * fails.
 */
package happy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnenix.live.R;

import happy.OtherPersonInfoActivity;
import happy.entity.HallRankInfo;
import happy.util.TransformCrystal;

import java.util.List;

public class RankTopThree extends FrameLayout{
	private Context context=null;
	private LayoutInflater mInflater;
	/**
	 * Entries from the last setData call; update and the tap handlers both read them, and entries
	 * ranked outside 1 to 3 are ignored.
	 */
	private List<HallRankInfo> list_bean=null;
	private View top_view=null;
	//First position view start..
	private TextView tv_first_name=null;
	private SelectableRoundedImageView iv_first_head=null;
	private LevelView first_levelView=null;
	private ImageView iv_first_sex=null;
	private TextView tv_first_id=null;
	private TextView tv_first_charm=null;
	private TextView tv_first_charm_name=null;
	
	//Second position view..
	private TextView tv_second_name=null;
	private SelectableRoundedImageView iv_second_head=null;
	private LevelView second_levelView=null;
	private ImageView iv_second_sex=null;
	private TextView tv_second_id=null;
	private TextView tv_second_charm=null;
	private TextView tv_second_charm_name=null;
		//third position view..
	private TextView tv_three_name=null;
	private SelectableRoundedImageView iv_three_head=null;
	private LevelView three_levelView=null;
	private ImageView iv_three_sex=null;
	private TextView tv_three_id=null;
	private TextView tv_three_charm=null;
	private TextView tv_three_charm_name=null;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * The other constructors delegate here; no layout is inflated until setData is called.
	 */
	public RankTopThree(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public RankTopThree(Context context) {
		this(context, null);
	}

	public RankTopThree(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Each call replaces the views of this FrameLayout with a new copy of the layout id
	 * (attachToRoot true) and rebinds the fields to it.
	 */
	public void setData(List<HallRankInfo> list_bean,int id){
		mInflater = LayoutInflater.from(context);
		this.list_bean=list_bean;
		removeAllViews();
		top_view = LayoutInflater.from(context).inflate(id, this, true);
		// Must follow the inflate, because every slot field and click listener is looked up on the
		// newly inflated top_view.
		initView();
	}
	
	private void initView(){
		iv_first_head = (SelectableRoundedImageView) top_view.findViewById(R.id.first_head_img);
		tv_first_name = (TextView)top_view.findViewById(R.id.first_name);
		iv_first_sex=(ImageView)top_view.findViewById(R.id.first_sex);
		first_levelView=(LevelView) top_view.findViewById(R.id.first_levelview);
		tv_first_id = (TextView)top_view.findViewById(R.id.first_id);
		tv_first_charm=(TextView)top_view.findViewById(R.id.first_charm_num);
		tv_first_charm_name=(TextView)top_view.findViewById(R.id.first_charm);
		// Each slot's container opens the profile of the entry whose rank is the slot index + 1.
		top_view.findViewById(R.id.rl_first).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jump_otherActivity(0);
			}
		});
		
		iv_second_head = (SelectableRoundedImageView)top_view.findViewById(R.id.second_head_img);
		tv_second_name = (TextView)top_view.findViewById(R.id.second_name);
		iv_second_sex=(ImageView)top_view.findViewById(R.id.second_sex);
		second_levelView=(LevelView) top_view.findViewById(R.id.second_levelview);
		tv_second_id = (TextView)top_view.findViewById(R.id.second_id);
		tv_second_charm=(TextView)top_view.findViewById(R.id.second_charm_num);
		tv_second_charm_name=(TextView)top_view.findViewById(R.id.second_charm);
		top_view.findViewById(R.id.rl_second).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jump_otherActivity(1);
			}
		});
		
		iv_three_head = (SelectableRoundedImageView)top_view.findViewById(R.id.thred_head_img);
		tv_three_name = (TextView)top_view.findViewById(R.id.thred_name);
		iv_three_sex=(ImageView)top_view.findViewById(R.id.thred_sex);
		three_levelView=(LevelView) top_view.findViewById(R.id.thred_levelview);
		tv_three_id = (TextView)top_view.findViewById(R.id.thred_id);
		tv_three_charm=(TextView)top_view.findViewById(R.id.thred_charm_num);
		tv_three_charm_name=(TextView)top_view.findViewById(R.id.thred_charm);
		top_view.findViewById(R.id.rl_thred).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jump_otherActivity(2);
			}
		});
	}
	/**
	 * Requires an earlier setData, because top_view and the slot fields are only bound there.
	 */
	public void update(int mcurrentTab){
		if(list_bean!=null&&list_bean.size()>0){
			top_view.setVisibility(View.VISIBLE);
		}else{
			top_view.setVisibility(View.GONE);
			return;
		}
		String str_tip;
		// Tab 3 gets a count label, tab 1 a consumption label, and any other tab the charm-value
		// label.
		if(mcurrentTab==3){
			str_tip="数量:";
		}else if(mcurrentTab==1){
			str_tip="消费数量 :";
		}else{
			str_tip="魅力值 :";
		}
		// Entries reach slots by their rank, not their list position. If two entries share a rank,
		// the later one overwrites the slot, and a slot that no entry fills keeps what it showed
		// before.
		for(int i=0;i<list_bean.size();i++){
			HallRankInfo bean=list_bean.get(i);
			switch (list_bean.get(i).getRank()) {
				case 1://show first View
					setImageforURL(iv_first_head, bean.getHeadimg());
					tv_first_name.setText(bean.getNickname());
					first_levelView.setLevelInfo(bean.getLevel(), bean.getConsumptionLevel());
					// Only the sex string "1" shows the male icon; any other value, including
					// null, shows the female icon.
					if("1".equals(bean.getSex())){
						iv_first_sex.setImageResource(R.drawable.profile_male);
					}else{
						iv_first_sex.setImageResource(R.drawable.profile_female);
					}
					tv_first_charm_name.setText(str_tip);
					// A positive cutelevel switches to the beautiful-id prefix and, when cutecolor
					// is nonzero, to that colour. A zero cutecolor leaves the text colour as it
					// was, which may be a colour set by an earlier update.
					if(bean.getCutelevel()>0){
						tv_first_id.setText(getResources().getString(R.string.person_beautiful_id)+bean.getUseridx());
						if(bean.getCutecolor() != 0)
							tv_first_id.setTextColor(bean.getCutecolor());
					}else{
						// Ordinary ids get a plain "ID:" prefix and the default rank id colour,
						// which replaces any special colour from an earlier update.
						tv_first_id.setText("ID:"+bean.getUseridx());
						tv_first_id.setTextColor(getResources().getColor(R.color.rank_id_color));
					}
					// The raw loveliness number is formatted through TransformCrystal before it is
					// shown.
					tv_first_charm.setText(TransformCrystal.Transformcrystal(bean.getLoveliness()));
					break;
				case 2://show second View
					setImageforURL(iv_second_head, bean.getHeadimg());
					tv_second_name.setText(list_bean.get(i).getNickname());
					second_levelView.setLevelInfo(bean.getLevel(), bean.getConsumptionLevel());
					if("1".equals(bean.getSex())){
						iv_second_sex.setImageResource(R.drawable.profile_male);
					}else{
						iv_second_sex.setImageResource(R.drawable.profile_female);
					}
					tv_second_charm_name.setText(str_tip);
					if(bean.getCutelevel()>0){
						tv_second_id.setText(getResources().getString(R.string.person_beautiful_id)+bean.getUseridx());
						if(bean.getCutecolor() != 0)
							tv_second_id.setTextColor(bean.getCutecolor());
					}else{
						tv_second_id.setText("ID:"+bean.getUseridx());
						tv_second_id.setTextColor(getResources().getColor(R.color.rank_id_color));
					}
					tv_second_charm.setText(TransformCrystal.Transformcrystal(bean.getLoveliness()));
					break;
				case 3://show third View
					setImageforURL(iv_three_head, bean.getHeadimg());
					tv_three_name.setText(list_bean.get(i).getNickname());
					three_levelView.setLevelInfo(bean.getLevel(), bean.getConsumptionLevel());
					if("1".equals(bean.getSex())){
						iv_three_sex.setImageResource(R.drawable.profile_male);
					}else{
						iv_three_sex.setImageResource(R.drawable.profile_female);
					}
					tv_three_charm_name.setText(str_tip);
					if(bean.getCutelevel()>0){
						tv_three_id.setText(getResources().getString(R.string.person_beautiful_id)+bean.getUseridx());
						if(bean.getCutecolor() != 0)
							tv_three_id.setTextColor(bean.getCutecolor());
					}else{
						tv_three_id.setText("ID:"+bean.getUseridx());
						tv_three_id.setTextColor(getResources().getColor(R.color.rank_id_color));
					}
					tv_three_charm.setText(TransformCrystal.Transformcrystal(bean.getLoveliness()));
					break;
				default:
					break;
			}
		}
	}
	private void setImageforURL(final SelectableRoundedImageView iv_head,String image_url){
		if(!image_url.startsWith("http"))
			image_url = "http://"+image_url;
		imageLoader.displayImage(image_url, iv_head, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// A failed load shows the default head resource instead; the other callbacks do
				// nothing.
				iv_head.setImageResource(R.drawable.defaulthead);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}
	
	private void jump_otherActivity(int loc){
		// The tapped slot opens the entry it shows: as in update(), the last one with rank loc+1.
		// A slot no entry fills does nothing.
		for(int k=list_bean.size()-1;k>=0;k--){
			if(list_bean.get(k).getRank()!=loc+1){
				continue;
			}
			// The profile screen receives the entry's user index under the "uid" extra.
			Intent i=new Intent(context,OtherPersonInfoActivity.class);
			int uid=list_bean.get(k).getUseridx();
			i.putExtra("uid", uid);
			context.startActivity(i);
			return;
		}
	}
}
