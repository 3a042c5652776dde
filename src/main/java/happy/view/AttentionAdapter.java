package happy.view;

import android.content.Context;
import android.os.Handler;

import happy.entity.AttentionAndFansInfo;

import java.util.List;

/**
 * 关注 / 粉丝列表的适配器，条目与点关注按钮的处理同 AttentionAndFansAdapter
 * （type 1 为关注列表；点按钮向 handler 发 what=0、arg1=位置、arg2=1 取消关注 / 0 添加关注、obj=用户 id）。
 */
public class AttentionAdapter extends AttentionAndFansAdapter {

	public AttentionAdapter(Context context, Handler handler, List<AttentionAndFansInfo> list, int type) {
		super(context, handler, list, type);
	}

	/**
	 * Exposes the parent's list under a public name. Positions here match the arg1 sent to the
	 * handler.
	 */
	public List<AttentionAndFansInfo> getItems() {
		return getList();
	}
}
