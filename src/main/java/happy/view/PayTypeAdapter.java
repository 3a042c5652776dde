/*
 * Adapts a list of PayTypeEntity entries into 70dp-high payment-option rows, each with a name, an
 * icon and a description chosen by the entry's pay type code. Rows are recycled through a
 * ViewHolder kept in the view tag, and setView does all binding.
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

import happy.entity.PayTypeEntity;
import happy.util.DisplayUtil;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

	private List<PayTypeEntity> mDatas;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public PayTypeAdapter(Context sContext , List<PayTypeEntity> sDatas){
		this.mContext = sContext;
		this.mDatas = sDatas;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.pay_opt_item, null);
			holder = new ViewHolder();
			holder.mmIcon = (ImageView) convertView.findViewById(R.id.pay_icon_imageview);
			holder.mmRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.pay_opt_layout);
			holder.mmPayName = (TextView) convertView.findViewById(R.id.pay_name_textview);
			holder.mmPayDes = (TextView) convertView.findViewById(R.id.pay_des_textview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		setView(position, holder);
		return convertView;
	}
	
	/**
	 * Binds one entry; a null entry leaves the row exactly as it was.
	 */
	private void setView(int position, ViewHolder holder){
		PayTypeEntity sPayTypeEntity = mDatas.get(position);
		if(sPayTypeEntity != null)
		{
			int height = DisplayUtil.dp2px(mContext, 70);
			
			// The cast expects list-style layout params; when the row has none yet, new ones are
			// created instead.
			AbsListView.LayoutParams lp = (android.widget.AbsListView.LayoutParams) holder.mmRelativeLayout.getLayoutParams();
			if(lp != null)
			{
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = height;
			}else {
				lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			holder.mmRelativeLayout.setLayoutParams(lp);
			
			holder.mmPayName.setText(sPayTypeEntity.getmName());
			// Codes 0 and 4 share the bank icon and differ only in description text.
			switch (sPayTypeEntity.getmPayType()) {
			case 6:
				holder.mmIcon.setImageResource(R.drawable.pay_phone);
				holder.mmPayDes.setText("推荐手机用户使用");
				break;
			case 3:
				holder.mmIcon.setImageResource(R.drawable.pay_alipay);
				holder.mmPayDes.setText("推荐支付宝用户使用");
				break;
			case 0:
				holder.mmIcon.setImageResource(R.drawable.pay_bank);
				holder.mmPayDes.setText("推荐微信用户使用");
				break;
			case 4:
				holder.mmIcon.setImageResource(R.drawable.pay_bank);
				holder.mmPayDes.setText("推荐银行卡用户使用");
				break;
			// Other codes set only the name, leaving icon and description unchanged.
			default:
				break;
			}
		}

	}
	
	/**
	 * Holds the row's child views so each bind skips the findViewById lookups.
	 */
	private class ViewHolder{
		RelativeLayout mmRelativeLayout;
		ImageView mmIcon;
		ImageView mmTail;
		TextView mmPayName;
		TextView mmPayDes;
	}

}
