/*
 * Feeds a list of UserPayInfor payment options into a list view, one row per option, and marks one
 * row as selected. getView inflates a row or reuses one along with its ViewHolder, then setView
 * fills it from the option at that position. The selected index starts at 0, so the first row
 * shows as chosen until setSelect changes it and redraws every visible row.
 */
package happy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.entity.UserPayInfor;
import happy.util.DisplayUtil;

import java.util.List;

public class RechargeOptsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<UserPayInfor> mDatas;
	
	/**
	 * Index of the highlighted row. setView compares it with each position, so a value outside
	 * 0..count-1 leaves no row highlighted.
	 */
	private int select=0;
	
	public RechargeOptsAdapter(Context sContext,List<UserPayInfor> sDatas){
		this.mContext=sContext;
		this.mDatas=sDatas;
		this.mLayoutInflater=LayoutInflater.from(this.mContext);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and setView are never reached for it.
		return mDatas!=null?mDatas.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas!=null?mDatas.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = mLayoutInflater.inflate(R.layout.recharge_option_item, null);
			holder = new ViewHolder();
			holder.mmRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.recharge_relativeLayout);
			holder.mmCheck = (ImageView)convertView.findViewById(R.id.recharge_opt_select);
			holder.mmContent = (TextView)convertView.findViewById(R.id.recharge_opt_content);
			holder.mmPrice = (TextView)convertView.findViewById(R.id.recharge_opt_price);
			holder.mmAct = (ImageView)convertView.findViewById(R.id.recharge_opt_act);
			// The holder is stored on the row view so that a recycled row reaches its child views
			// without searching again.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		setView(paramInt,holder);
		return convertView;
	}
	
	private void setView(int position,ViewHolder sHolder){
		UserPayInfor sUserPayInfor=mDatas.get(position);
		// A null entry skips all updates, so a recycled row keeps whatever the previous option put
		// there.
		if(sUserPayInfor!=null){
			int height = DisplayUtil.dp2px(mContext, 43);
			// Each row is forced to 43 dp high. An existing params object is resized in place;
			// otherwise new full-width list params are created.
			AbsListView.LayoutParams lp = (android.widget.AbsListView.LayoutParams) sHolder.mmRelativeLayout.getLayoutParams();
			if(lp!=null){
				lp.height = height;
			}else{
				lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			sHolder.mmRelativeLayout.setLayoutParams(lp);
			if(select==position){
				sHolder.mmCheck.setVisibility(View.VISIBLE);
				sHolder.mmRelativeLayout.setBackgroundColor(0xfff7ffe9);
			}else{
				sHolder.mmCheck.setVisibility(View.GONE);
				sHolder.mmRelativeLayout.setBackgroundColor(0xffffffff);
			}
			// Options of type 1 get a distinct text color on both labels and show the mmAct image.
			// All other types get black text and hide it.
			if(sUserPayInfor.type==1){
				sHolder.mmContent.setText(sUserPayInfor.subject);
				sHolder.mmContent.setTextColor(0xffeb2f2f);
				sHolder.mmPrice.setTextColor(0xffeb2f2f);
				sHolder.mmAct.setVisibility(View.VISIBLE);
			}else{
				sHolder.mmContent.setText(sUserPayInfor.subject);
				sHolder.mmContent.setTextColor(0xff000000);
				sHolder.mmPrice.setTextColor(0xff000000);
				sHolder.mmAct.setVisibility(View.GONE);
			}
			sHolder.mmPrice.setText(sUserPayInfor.desc);
		} 
	}
	
	
	/**
	 * All rows are redrawn because both the old and the new selected row need their check mark and
	 * background updated.
	 */
	public void setSelect(int select) {
		this.select = select;
		notifyDataSetChanged();
	}


	private class ViewHolder{
		RelativeLayout mmRelativeLayout;
		ImageView mmCheck;
		TextView mmContent;
		TextView mmPrice;
		ImageView mmAct;
	}

}
