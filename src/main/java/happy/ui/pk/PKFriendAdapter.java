/*
 * Binds friend entries into list rows showing the name, an IDX-prefixed id and the avatar. Each
 * row's invite button is registered as a child click, so the adapter's child-click listener
 * receives taps on it.
 */
package happy.ui.pk;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.PKList;

public class PKFriendAdapter extends BaseQuickAdapter<PKList.DataBean, BaseViewHolder> {
    public PKFriendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKList.DataBean item) {
        bindFriendItem(helper, item);
    }

    protected void bindFriendItem(BaseViewHolder helper, PKList.DataBean item) {
        helper.setText(R.id.pk_friend_name, item.getName());
        // For an id of 123 the row reads IDX:123.
        helper.setText(R.id.pk_friend_id, "IDX:" + item.getFuidx());
        helper.addOnClickListener(R.id.tv_invite);
        ImageView imageView = (ImageView) helper.getView(R.id.pk_friend_head);
        ImageLoader.getInstance().displayImage(item.getHeadimg(), imageView, AppStatus.headOptions);
    }
}
