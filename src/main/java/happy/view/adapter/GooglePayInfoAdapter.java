package happy.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnenix.live.R;

import happy.entity.GooglePayBean;

import java.util.List;

/**
 * Google 充值项目列表，选中的一项高亮
 */
public class GooglePayInfoAdapter extends BaseQuickAdapter<GooglePayBean, BaseViewHolder> {
    /**
     * The first data item is highlighted by default.
     */
    private int selectedPosition = 0;

    public GooglePayInfoAdapter(List<GooglePayBean> data) {
        super(R.layout.item_google_pay, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every row so the old highlight is cleared.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GooglePayBean item) {
        helper.setText(R.id.google_pay_name, item.name);
        helper.setText(R.id.google_pay_amount, item.amount);
        // The layout position counts header rows, and they are subtracted to get the data index.
        // With one header, layout position 1 is item 0.
        helper.itemView.setSelected(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition);
    }
}
