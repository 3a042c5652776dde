/*
 * Binds PK history entries into rows showing the opponent's name, both players' avatars and a
 * result icon chosen from the entry's result code.
 */
package happy.ui.pk;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.entity.PKRecord;

public class PKRecordAdapter extends BaseQuickAdapter<PKRecord.DataBean.HisListBean, BaseViewHolder> {
    public PKRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKRecord.DataBean.HisListBean item) {
        bindRecordItem(helper, item);
    }

    protected void bindRecordItem(BaseViewHolder helper, PKRecord.DataBean.HisListBean item) {
        helper.setText(R.id.tv_other_name, item.getToname());
        ImageLoader.getInstance().displayImage(item.getToheadimg(), (ImageView) helper.getView(R.id.pk_head_other));
        ImageLoader.getInstance().displayImage(item.getHeadimg(), (ImageView) helper.getView(R.id.pk_head_me));

        int res = item.getRes();
        // The icon is looked up by name at runtime, so a result of 2 loads the drawable
        // record_status_2 from the app package. getIdentifier returns 0 when no drawable has that
        // name.
        String resName = "record_status_" + res;
        int resId = mContext.getResources().getIdentifier(resName, "drawable", "com.pelnenix.live");
        ((ImageView) helper.getView(R.id.record_result)).setImageResource(resId);
    }
}
