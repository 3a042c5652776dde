/*
 * Binds each PK ranking entry into the item_pk_rank layout. convert hands every row to
 * bindRankItem, which subclasses can override. bindRankItem uses the row's adapter position to
 * decide whether the spacer shows and how the rank is set, then loads the head image and fills in
 * the id, name and win count.
 */
package happy.ui.pk;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.PKRankList;

public class PkRankListAdapter extends BaseQuickAdapter<PKRankList.DataBean.AllrankBean, BaseViewHolder> {

    public PkRankListAdapter() {
        super(R.layout.item_pk_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKRankList.DataBean.AllrankBean item) {
        bindRankItem(helper, item);
    }

    protected void bindRankItem(BaseViewHolder helper, PKRankList.DataBean.AllrankBean item) {
        // Position is the adapter position, not an index into the item's own data, so the rank
        // shown depends on where the row sits in the list.
        int position = helper.getAdapterPosition();
        // view_space is left visible only for the first row and hidden for every other row.
        if (position == 0) {
            helper.setGone(R.id.view_space, false);
        } else {
            helper.setGone(R.id.view_space, true);
        }

        // For positions 0 to 2 the drawable is looked up by name, so position 1 resolves
        // "pk_rank_no2" in the app's package. Later rows get their rank text from
        // item.getRankNum().
        if (position < 3) {
            helper.setGone(R.id.tv_rank_number, false);
            helper.setGone(R.id.iv_rank_number, true);
            helper.setImageResource(R.id.iv_rank_number, mContext.getResources().getIdentifier("pk_rank_no" + (position + 1), "drawable", "com.pelnenix.live"));
        } else {
            helper.setGone(R.id.tv_rank_number, true);
            helper.setGone(R.id.iv_rank_number, false);
            helper.setText(R.id.tv_rank_number, item.getRankNum());
        }
        ImageLoader.getInstance().displayImage(item.getHeadimg(), (ImageView) helper.getView(R.id.pk_rank_head), AppStatus.headOptions);
        helper.setText(R.id.pk_rank_id, item.getUserid());
        helper.setText(R.id.pk_rank_name, item.getName());
        // The win count is put into the string_pk_win format string with String.format.
        helper.setText(R.id.pk_win_num, String.format(mContext.getString(R.string.string_pk_win), item.getWnum()));
    }
}
