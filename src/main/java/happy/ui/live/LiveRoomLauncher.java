package happy.ui.live;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import happy.entity.LiveInfoBean;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.HttpUtil;
import happy.util.IntentToLive;
import happy.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 只知道主播号时进房间: 先取主播资料，正在直播就走 IntentToLive 的进房流程
 */
public abstract class LiveRoomLauncher extends IntentToLive {

	public LiveRoomLauncher(Context context) {
		super(context);
	}

	public void enterRoom(int idx) {
		HttpUtil.get(DataLoader.UserDetail(idx), CachePref.getKey(), new RequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				JSONObject data = response.optJSONObject("data");
				// A code other than 1 or a missing data object ends quietly, with no toast, unlike
				// the ended-live case below.
				if (response.optInt("code") != 1 || data == null) {
					return;
				}
				// 不在直播时 liveRoomInfo 为 null
				JSONObject room = data.optJSONObject("liveRoomInfo");
				if (room == null) {
					ToastUtil.showToast("直播已结束");
					return;
				}
				// No list is passed here, unlike the home grid, which passes its whole anchor list
				// with the tapped item.
				checkNetworkToLive(new LiveInfoBean(room), false, null);
			}
		});
	}
}
