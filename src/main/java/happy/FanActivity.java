/*
 * Shows the current user's fans as a paged, pull-to-refresh list and lets the user follow or
 * unfollow each fan from it. onCreate builds the title and views, then loads page one. Pulling
 * down reloads page one and replaces the rows, and pulling up requests the next page and appends
 * it. Rows live in myFanslist, which the requests edit before calling notifyDataSetChanged on the
 * adapter. Follow requests go through mHandler, which stores the target id and row in tidx and
 * position, and the follow callbacks read those fields when the response arrives.
 */
package happy;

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
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.dialog.CommonDialog;
import happy.entity.AttentionAndFansInfo;
import happy.entity.UserInformation;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.AttentionAndFansAdapter;
import happy.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed for the anonymous Handler subclass assigned to mHandler below.
 */
@SuppressLint("HandlerLeak")
public class FanActivity extends BaseActivity{

	private String TAG = "FanActivity";
	private RelativeLayout nodata_relative=null;
	private ListView fans_listview=null;
	private PullToRefreshListView fansRefreshView=null;
	private AttentionAndFansAdapter myFansAdapter=null;
	/**
	 * Given to myFansAdapter at creation; it is cleared on a head refresh and appended to on every
	 * non-empty page.
	 */
	private List<AttentionAndFansInfo> myFanslist=new ArrayList<AttentionAndFansInfo>();
	/**
	 * One-based page number sent with each fans request, reset to 1 by pull-down.
	 */
	private int  fansPageIndex=1;
	
	/**
	 * User id taken from the last button message, used as the target by addAttention and
	 * takeOffAttention.
	 */
	private int tidx=0;
	/**
	 * Adapter row index from that same message; after a successful follow change, the row at this
	 * index gets its fid updated.
	 */
	private int position=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fan);
		initTitle();
		initView();
		// Passing true makes the first load clear the list and, if nothing comes back, show the
		// no-data layout instead of the list.
		initFansInfo(true);
		
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitle()
	{
		TitleView title = new TitleView((RelativeLayout) this.findViewById(R.id.title_layout), "我的粉丝", true);
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				FanActivity.this.finish();
			}
		});
	}
	/**
	 * 初始化控件
	 */
	private void initView()
	{
		fansRefreshView=(PullToRefreshListView) findViewById(R.id.fans_pull_refresh_List);
	    fans_listview=fansRefreshView.getRefreshableView();
	    nodata_relative=(RelativeLayout) findViewById(R.id.nodata_relative);
		// mHandler is handed to the adapter, and handleMessage below is where messages with what 0
		// are acted on.
		myFansAdapter=new AttentionAndFansAdapter(FanActivity.this,mHandler,myFanslist,0);
		fans_listview.setAdapter(myFansAdapter);
		
		fansRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				boolean networkConnected = Utility.isNetworkConnected(FanActivity.this);
				if (networkConnected == false) {
					ToastUtil.showToast("请检查网络");	
				} else {
					// Going back to page 1 first means a head refresh always reloads from the
					// start rather than the last page reached.
					fansPageIndex=1;
					initFansInfo(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				boolean networkConnected = Utility.isNetworkConnected(FanActivity.this);
				if (networkConnected == false) {
					ToastUtil.showToast("请检查网络");	
				} else {
					// The page index is advanced before the request and is rolled back on
					// failure or an empty page, so the next pull-up asks for the same page again.
					fansPageIndex=fansPageIndex+1;
					initFansInfo(false);
				}
				
			}
		});
		fans_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//listview 头部有一个header，所以在这里item（postion）有一个偏差
				Intent i = new Intent(FanActivity.this, OtherPersonInfoActivity.class);
				// For example, tapping the first fan gives position 1, which reads myFanslist
				// index 0.
				i.putExtra("uid", ((AttentionAndFansInfo)myFanslist.get(position-1)).getUserId());
				startActivity(i);
			}
		});
		
	}
	/**
	 * 初始化粉丝列表
	 */
	private void initFansInfo(final boolean isHeadRefresh) 
	{
	    RequestParams params = new RequestParams();
        String key = CachePref.getKey();
        int i=0;
        // Without a user or a user id, i stays 0 and the request is still sent with that id;
        // Integer.valueOf throws NumberFormatException if the id is not numeric.
        boolean mLogin = AppStatus.m_UserInfo!=null&&!TextUtils.isEmpty(AppStatus.m_UserInfo.GetID());
  		if(mLogin)
  		{
  			i=Integer.valueOf(AppStatus.m_UserInfo.GetID());
  		}
        HttpUtil.get(DataLoader.getFansList(i, fansPageIndex), key, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					int code = response.getInt("code");
					// Only code 1 touches the rows; any other code falls through to notify the
					// adapter and end the refresh with the list unchanged.
					if (code == 1) {
						if(isHeadRefresh)
						{
							// Clearing happens only once the response has arrived, so the old rows
							// stay visible while a pull-down is in flight.
							myFanslist.clear();
						}
						JSONArray jsonArr = response.getJSONArray("data");
						if (jsonArr.length() > 0) {
							AttentionAndFansInfo anchor = null;
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject anchorObj = jsonArr
										.getJSONObject(i);
								anchor = new AttentionAndFansInfo(
										anchorObj);
								myFanslist.add(anchor);
							}
							DebugLog.i("粉丝列表","拿到数据--开始初始化粉丝列表：");
							fansRefreshView.setVisibility(View.VISIBLE);
							nodata_relative.setVisibility(View.GONE);
							// The fan count is raised to the number of rows loaded so far only when
							// that exceeds the stored value, so a partial load never lowers it.
							if(UserInformation.getInstance().getFans() < myFanslist.size())
							{
								UserInformation.getInstance().setFans(myFanslist.size());
							}
						} else {
							// An empty page with rows already shown means the end was reached. A
							// head refresh that returns an empty array has just cleared the list,
							// so the no-data layout replaces it.
							if (myFanslist!=null&&myFanslist.size() > 0) {
								ToastUtil.showToast("没有更多数据了");
							} else {
								fansRefreshView.setVisibility(View.GONE);
								nodata_relative.setVisibility(View.VISIBLE);
							}
							if(!isHeadRefresh)
							{
								fansPageIndex=fansPageIndex-1;
							}
							myFansAdapter
									.notifyDataSetChanged();
							fansRefreshView.onRefreshComplete();
							// The early return is needed because the adapter and refresh view were
							// already updated just above.
							return;	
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
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(FanActivity.this, "加载失败，请检查网络",
						Toast.LENGTH_SHORT).show();
				fansRefreshView.onRefreshComplete();
				// Only a pull-up advanced the page index, so only a pull-up is rolled back; a
				// failed head refresh stays on page 1.
				if(!isHeadRefresh)
				{
					fansPageIndex=fansPageIndex-1;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// JSON error bodies are passed to the string variant, so both failure paths share
				// the toast, the refresh completion and the page rollback.
				onFailure(statusCode, headers, (String) null, throwable);
			}
			
		});


	}
	/**
	 * 默认显示提示框
	 */
	private void showAlertDialog() {
		 // Confirmation before unfollowing. Only the right button goes on to takeOffAttention; the
		 // left button just dismisses the dialog.
		 new CommonDialog(FanActivity.this) {
	
			@Override
			public View initDialogContent() {
				return null;
			}
	
			@Override
			public void rightButtonClick(CommonDialog dialog) {
				dialog.dismiss();
				takeOffAttention();
			}

			@Override
			public void leftButtonClick(CommonDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public DialogInfo intiDialogInfo() {
				DialogInfo info = new DialogInfo();
				info.dialogContentText = "你确定要删除好友吗？";
				info.leftButtonText = "取消";
				info.rightButtonText = "确定";
				return info;
			}
		}.show();
	}
	/**
	 * 取消关注
	 */
	private void takeOffAttention() 
	{
		 RequestParams params = new RequestParams();
	        String key = CachePref.getKey();
	        // Unfollows user tidx. On code 1 it lowers the cached follow count by one and sets the
	        // fid of row position to 0 so the adapter redraws that row; other codes change
	        // nothing.
	        HttpUtil.get(DataLoader.DeleteFollow(tidx), key, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] header,
						JSONObject response) {
					super.onSuccess(statusCode, header, response);
					try {
						int code = response.getInt("code");
						if (code == 1) {
							// tidx and position are read when the response arrives, so a newer
							// button message sent before then changes which row is updated.
							UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()-1);
							((AttentionAndFansInfo)myFansAdapter.getList().get(position)).setFid(0);
							myFansAdapter.notifyDataSetChanged();
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(FanActivity.this, "加载失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}			
			});
		
	}
	/**
	 * 关注
	 */
	private void addAttention() 
	{
		 RequestParams params = new RequestParams();
	        String key = CachePref.getKey();
	        // Follows user tidx. On code 1 it raises the cached follow count by one and sets the
	        // fid of row position to 1, mirroring takeOffAttention.
	        HttpUtil.get(DataLoader.AddFollow(tidx), key, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int code = response.getInt("code");
						if (code == 1) {
							UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow()+1);
							((AttentionAndFansInfo)myFansAdapter.getList().get(position)).setFid(1);
							myFansAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(FanActivity.this, "加载失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}			
			});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
		
	Handler mHandler = new Handler() {
	
		// Message 0 carries the target user id in obj, the row index in arg1 and a flag in arg2.
		// Any other what value is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 点击粉丝列表的关注按钮
			case 0:
				// obj must be an Integer, or the cast throws ClassCastException before tidx is
				// set.
				tidx=((Integer)msg.obj).intValue();
				position=msg.arg1;
				// An arg2 of 1 asks for confirmation and then unfollows; any other value follows
				// immediately with no dialog.
				if(msg.arg2 == 1)
				{
					showAlertDialog();
				}
				else
				{
					addAttention();
				}
				
				break;
			default:
				break;
			}
		}
	};
	
}
