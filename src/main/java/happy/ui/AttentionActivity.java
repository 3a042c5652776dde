/*
 * Shows the signed-in user's followed accounts in a pull-to-refresh list, one page at a time, and
 * lets each row be followed or unfollowed. initView wires the list, the adapter and the pull
 * gestures, and initAttentionInfo loads a page into myattentionlist, which the adapter displays.
 * Row buttons reach the activity as messages on mHandler, which stores the target id and row in
 * tidx and position. It then either asks for confirmation before takeOffAttention or calls
 * addAttention directly. Both calls update the user's follow count and the row's attention flag on
 * success.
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
import happy.dialog.CommonDialog;
import happy.entity.AttentionAndFansInfo;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.ui.base.BaseActivity;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.NetWorkUtil;
import happy.util.ToastUtil;
import happy.view.AttentionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import happy.OtherPersonInfoActivity;

@SuppressLint("HandlerLeak")
public class AttentionActivity extends BaseActivity implements View.OnClickListener {
	private ListView myattention_listview = null;
	private RelativeLayout nodata_relative = null;
	private PullToRefreshListView attentionRefreshView = null;
	private AttentionAdapter myAttentionAdapter = null;
	private List<AttentionAndFansInfo> myattentionlist = new ArrayList<AttentionAndFansInfo>();
	/**
	 * Pages are 1-based; a pull-down resets this to 1, and a pull-up advances it before the
	 * request is sent.
	 */
	private int attentionPageIndex = 1;
	
	/**
	 * Target user id from the last handler message, read by takeOffAttention and addAttention when
	 * their responses arrive.
	 */
	private int tidx = 0;
	/**
	 * Adapter row index from the last handler message, used to flip that item's attention flag
	 * after a successful follow or unfollow.
	 */
	private int position = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myattention);
		setTitle(getString(R.string.my_attention));
		initView();
		initAttentionInfo(true);
	}

	private void initView() {
		attentionRefreshView = (PullToRefreshListView) findViewById(R.id.attention_pull_refresh_List);
		myattention_listview = (ListView) attentionRefreshView
				.getRefreshableView();
		nodata_relative = (RelativeLayout) findViewById(R.id.nodata_relative);

		attentionRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no network the spinner is closed straight away, because no response
						// will arrive to call onRefreshComplete.
						if (!NetWorkUtil.isConnectNet(AttentionActivity.this)) {
							ToastUtil.showToast(R.string.no_net);
							attentionRefreshView.onRefreshComplete();
							return;
						}
						attentionPageIndex = 1;
						initAttentionInfo(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!NetWorkUtil.isConnectNet(AttentionActivity.this)) {
							ToastUtil.showToast(R.string.no_net);
							attentionRefreshView.onRefreshComplete();
							return;
						}
						attentionPageIndex++;
						initAttentionInfo(false);
					}
				});

		myattention_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(AttentionActivity.this,
						OtherPersonInfoActivity.class);
				// The list view's positions run one ahead of myattentionlist, so the tapped
				// position 1 maps to index 0.
				intent.putExtra("uid", myattentionlist.get(arg2 - 1).getUserId());
				startActivity(intent);
			}
		});
		// mHandler is a field initializer, so it already exists here and can be handed to the
		// adapter; the adapter shares myattentionlist, so later edits show after
		// notifyDataSetChanged.
		myAttentionAdapter = new AttentionAdapter(this, mHandler,
				myattentionlist, 1);
		myattention_listview.setAdapter(myAttentionAdapter);
	}

	private void initAttentionInfo(final boolean refresh) {
		RequestParams param = new RequestParams();
		String m = CachePref.getKey();
		// Stays 0 when there is no user info or its id is empty; otherwise the id string is parsed
		// as an int.
		int nTargetID = 0;
		if (AppStatus.m_UserInfo != null
				&& !TextUtils.isEmpty(AppStatus.m_UserInfo.GetID())) {
			nTargetID = Integer.valueOf(AppStatus.m_UserInfo.GetID());
		}

		HttpUtil.get(
				DataLoader.getAttentionList(nTargetID, attentionPageIndex), m,
				param, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only code 1 touches the list; other codes fall through to refresh
							// the adapter and close the spinner.
							if (response.getInt("code") == 1) {
								if (refresh) {
									// The clear happens only after a successful reply, so a failed
									// refresh keeps the old rows on screen.
									myattentionlist.clear();
								}
								JSONArray jsonArray = response.getJSONArray("data");
								if (jsonArray.length() > 0) {
									JSONObject jsonObject = null;
									for (int j = 0; j < jsonArray.length(); j++) {
										jsonObject = jsonArray.getJSONObject(j);
										AttentionAndFansInfo fansInfo = new AttentionAndFansInfo(
												jsonObject);
										myattentionlist.add(fansInfo);
									}
									DebugLog.i("关注列表", "拿到数据--开始初始化关注列表：");
									attentionRefreshView.setVisibility(View.VISIBLE);
									nodata_relative.setVisibility(View.GONE);
								} else {
									// An empty page with no rows at all shows the no-data panel
									// instead of the list. An empty page after earlier pages only
									// shows a "no more data" toast.
									if (myattentionlist == null
											|| myattentionlist.size() == 0) {
										String title = getString(R.string.no_attentions);
										attentionRefreshView.setVisibility(View.GONE);
										nodata_relative.setVisibility(View.VISIBLE);
										return;
									} else {
										ToastUtil.showToast(getString(R.string.refresh_nomoredata));
									}
								}
							}
							myAttentionAdapter.notifyDataSetChanged();
							attentionRefreshView.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// Undoes the pull-up increment so the same page is requested again: if
						// page 3 fails, the index returns to 2 and the next pull-up asks for 3.
						if (!refresh && attentionPageIndex > 1) {
							attentionPageIndex--;
						}
						attentionRefreshView.onRefreshComplete();
						ToastUtil.showToast(R.string.load_fail);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// The cast picks the String overload, so JSON error replies get the same
						// rollback and toast.
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});
	}
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.obj must be an Integer target id; arg1 is the row and arg2 == 1 means unfollow.
			if(msg.what == 0){
				tidx = (Integer) msg.obj;
				position = msg.arg1;
				if(msg.arg2 == 1){ //取消关注
					showAlertDialog();
				}else{     	    //添加关注
					addAttention();
				}
			}
		};
	};

	private void showAlertDialog() {
		// The left button is OK and runs the unfollow; the right button is Cancel and only
		// dismisses the dialog.
		new CommonDialog(this, false){

			@Override
			public View initDialogContent() {
				return null;
			}

			@Override
			public void rightButtonClick(CommonDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void leftButtonClick(CommonDialog dialog) {
				dialog.dismiss();
				takeOffAttention();
			}
			
			@Override
			public DialogInfo intiDialogInfo() {
				DialogInfo info = new DialogInfo();
				info.dialogContentText = getString(R.string.unfollow_friend_ensure);
				info.rightButtonText = getString(R.string.cancel);
				info.leftButtonText = getString(R.string.ok);
				return info;
			}
		}.show();
	}
	private void takeOffAttention(){
		RequestParams param = new RequestParams();
		String m = CachePref.getKey();
		HttpUtil.get(DataLoader.DeleteFollow(tidx), m, param, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getInt("code")==1){
						// The cached follow count drops by one only when the server reports code
						// 1; the row then shows as not followed.
						UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()-1);
						((AttentionAndFansInfo) myAttentionAdapter.getItems().get(position)).setAttention(false);
						myAttentionAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast(R.string.load_fail);
			}
		});
	}
	private void addAttention(){
		RequestParams param = new RequestParams();
		String m = CachePref.getKey();
		HttpUtil.get(DataLoader.AddFollow(tidx), m, param, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getInt("code")==1){
						// Mirrors takeOffAttention: on code 1 the follow count rises by one and
						// the row at position is marked as followed.
						UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()+1);
						((AttentionAndFansInfo) myAttentionAdapter.getItems().get(position)).setAttention(true);
						myAttentionAdapter.notifyDataSetChanged();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.showToast(R.string.load_fail);
			}
		});
	}

	/**
	 * Only forwards to BaseActivity; the list is not reloaded when the screen comes back.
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
