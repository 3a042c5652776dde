/*
 * Adapter for chat rows that inflates chart_content_view. convert passes each row to bindChatItem,
 * which does nothing here, so rows stay as inflated unless a subclass overrides it.
 */
package happy.ui.live;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnenix.live.R;

import happy.socket.ChatFont;

public class NewRoomChatAdapter extends BaseQuickAdapter<ChatFont, BaseViewHolder> {

    public NewRoomChatAdapter() {
        super(R.layout.chart_content_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatFont item) {
        bindChatItem(helper, item);
    }

    protected void bindChatItem(BaseViewHolder helper, ChatFont item) {
    }
}
