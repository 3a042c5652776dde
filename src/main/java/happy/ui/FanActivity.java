/*
 * Shows the current user's fans in a pull-to-refresh list loaded page by page from the server, and
 * lets the user follow or unfollow a fan from a row. Pull-down reloads page 1 and replaces the
 * list, while pull-up requests the next page and appends it. Row buttons reach the activity
 * through mHandler, which stores the target user id and row position in tidx and position before
 * the follow or unfollow request runs. The success callbacks then use those fields to flip that
 * row's fid and adjust the follow total in UserInformation.
 */
package happy.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.LiveConfirmDialog;
import happy.entity.AttentionAndFansInfo;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.AttentionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能：我的粉丝
 */

@SuppressLint("HandlerLeak")
public class FanActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = "FanActivity";
	private RelativeLayout nodata_relative = null;
	private ListView fans_listview = null;
	private PullToRefreshListView fansRefreshView = null;
	private AttentionAdapter myFansAdapter = null;
	private List<AttentionAndFansInfo> myFanslist = new ArrayList<AttentionAndFansInfo>();
	/**
	 * 1-based page number sent with the fans URL: reset to 1 on pull-down, incremented on pull-up,
	 * stepped back when a page load fails.
	 */
	private int fansPageIndex = 1;
	/**
	 * Target user id and adapter row of the pending follow or unfollow; written by mHandler and
	 * read in the request callbacks, so a second tap before a response arrives replaces them.
	 */
	private int tidx = 0;
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fan);
		setTitle(getString(R.string.title_fans));
		initView();
		initFansInfo(true);
	}

	/**
	 * Only what 0 is handled: obj is the target user id as an Integer, arg1 the row position, and
	 * arg2 1 means the fan is already followed, so a confirmation dialog comes before unfollowing;
	 * any other arg2 follows at once.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				tidx = (Integer) msg.obj;
				position = msg.arg1;
				if (msg.arg2 == 1) {
					showAlertDialog();
				} else {
					addAttention();
				}
			}
		}
	};

	private void initView() {
		fansRefreshView = (PullToRefreshListView) findViewById(R.id.fans_pull_refresh_List);
		fans_listview = fansRefreshView.getRefreshableView();
		nodata_relative = (RelativeLayout) findViewById(R.id.nodata_relative);
		myFansAdapter = new AttentionAdapter(this, mHandler, myFanslist, 0);
		fans_listview.setAdapter(myFansAdapter);

		// 设置下拉刷新和上拉加载更多
		fansRefreshView
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
					// Without a network only a toast is shown and the page index stays as it is.
					if (!NetworkUtil2.isNetworkAvailable(FanActivity.this)) {
						ToastUtil
							.show(R.string.no_net);
					} else {
						fansPageIndex = 1;
						initFansInfo(true);
					}
				}

				@Override
				public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
					if (!NetworkUtil2.isNetworkAvailable(FanActivity.this)) {
						ToastUtil
							.show(R.string.no_net);
					} else {
						// The page index advances before the request; onFailure undoes it if the
						// load fails.
						fansPageIndex++;
						initFansInfo(false);
					}
				}
			});

		// 点击item事件
		fans_listview
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
							View view, int position,
							long id) {
					// The clicked position is one higher than the index in myFanslist, so row
					// position 1 opens the profile of element 0.
					Intent intent = new Intent(
						FanActivity.this,
						OtherPersonInfoActivity.class);
					intent.putExtra(
						"uid",
						myFanslist
							.get(position - 1)
							.getUserId());
					startActivity(intent);
				}
			});
	}

	/**
	 * 初始化我的粉丝数据
	 */
	private void initFansInfo(final boolean refresh) {
		RequestParams mParams = new RequestParams();
		String mToken = TokenUtil.getToken();
		// Falls back to user id 0 when no user is logged in or the user's ID is empty.
		int userId = AppStatus.currentUser != null && !TextUtils.isEmpty(AppStatus.currentUser.GetID()) ? Integer.valueOf(AppStatus.currentUser.GetID()) : 0;
		String urlString = ApiUrls.getFansUrl(userId,fansPageIndex);
		HttpUtil2.request(urlString, mToken, mParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,
						  Header[] headers,
						  JSONObject response) {
				super.onSuccess(statusCode, headers,
					response);
				try {
					// Only code 1 counts as success; any other code leaves the list unchanged and
					// just ends the refresh animation.
					if (response.getInt("code") == 1) {
						// The old list is cleared only after a successful response, so a failed
						// pull-down keeps showing the previous fans.
						if(refresh) {
							myFanslist.clear();
						}
						JSONArray jsonArray = response.getJSONArray("data");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								AttentionAndFansInfo info = new AttentionAndFansInfo(jsonObject);
								myFanslist.add(info);
							}
							LogUtil.log("粉丝列表", "拿到数据--开始初始化粉丝列表：");
							fansRefreshView.setVisibility(View.VISIBLE);
							nodata_relative.setVisibility(View.GONE);

							// The cached fan total is only ever raised: with 25 fans loaded and 20
							// stored it becomes 25, while a smaller loaded count leaves it alone.
							if (UserInformation.getInstance().getFans() < myFanslist.size()) {
								UserInformation.getInstance().setFans(myFanslist.size());
							}
						}else {
							// An empty page with nothing loaded swaps in the no-data view and
							// returns early; an empty page after earlier pages only reports that
							// there is no more data.
							if(myFanslist == null || myFanslist.size() <=0) {
								fansRefreshView.setVisibility(View.GONE);
								nodata_relative.setVisibility(View.VISIBLE);
								myFansAdapter.notifyDataSetChanged();
								fansRefreshView.onRefreshComplete();
								return;
							}else {
								ToastUtil.show(getString(R.string.refresh_nomoredata));
							}
						}
					}
					myFansAdapter.notifyDataSetChanged();
					fansRefreshView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
						  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,
					throwable);
				// Rolls back the increment from onPullUpToRefresh, so after a failed load of page
				// 3 the next pull-up asks for page 3 again.
				if (!refresh && fansPageIndex > 1) {
					fansPageIndex--;
				}
				fansRefreshView.onRefreshComplete();
				ToastUtil.show(R.string.load_fail);
			}
		});
	}

	/**
	 * Asks before unfollowing: confirm dismisses the dialog and calls takeOffAttention, cancel
	 * only dismisses it.
	 */
	private void showAlertDialog(){
		new LiveConfirmDialog(this) {

			@Override
			public View getCustomView() {
				return null;
			}

			@Override
			public void onConfirmClick(LiveConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				takeOffAttention();
			}

			@Override
			public void onCancelClick(LiveConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
			}

			@Override
			public DialogContent getContent() {
				DialogContent content = new DialogContent();
				content.message = FanActivity.this.getString(R.string.delete_friend_ensure);
				content.cancelText = FanActivity.this.getString(R.string.cancel);
				content.confirmText = FanActivity.this.getString(R.string.ok);
				return content;
			}
		}.show();
	}

	/**
	 * Sends the unfollow request for tidx; on code 1 lowers the follow total by one and sets fid 0
	 * on the adapter row at position so it redraws as not followed. Failures only show a toast.
	 */
	private void takeOffAttention() {
		RequestParams mParams = new RequestParams();
		String mToken = TokenUtil.getToken();
		HttpUtil2.request(ApiUrls.getCancelFollowUrl(tidx), mToken, mParams,
			new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode,
							  Header[] headers,
							  JSONObject response) {
					super.onSuccess(statusCode, headers,
						response);
					try {
						if (response.getInt("code") == 1) {
							//取消关注时，总数减一
							UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() -1);
							AttentionAndFansInfo info = myFansAdapter.getList().get(position);
							info.setFid(0);
							myFansAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode,
							  Header[] headers,
							  String responseString,
							  Throwable throwable) {
					super.onFailure(statusCode, headers,
						responseString, throwable);
					ToastUtil.show(R.string.load_fail);
				}
			});
	}

	/**
	 * Works like takeOffAttention in reverse: follows tidx and, on code 1, raises the follow total
	 * by one and sets fid 1 on that row.
	 */
	private void addAttention() {
		RequestParams mParams = new RequestParams();
		String mToken = TokenUtil.getToken();

		HttpUtil2.request(ApiUrls.getFollowUrl(tidx), mToken, mParams,
			new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode,
							  Header[] headers,
							  JSONObject response) {
					super.onSuccess(statusCode, headers,
						response);
					try {
						if (response.getInt("code") == 1) {
							UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() +1);
							AttentionAndFansInfo info = myFansAdapter.getList().get(position);
							info.setFid(1);
							myFansAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode,
							  Header[] headers,
							  String responseString,
							  Throwable throwable) {
					super.onFailure(statusCode, headers,
						responseString, throwable);
					ToastUtil.show(R.string.load_fail);
				}
			});
	}

	/**
	 * Only defers to BaseActivity; the list is not reloaded on return, so it changes only through
	 * pull-to-refresh or the follow callbacks.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
