/*
 * Shows a paged ranking of users by loveliness score, with pull-to-refresh and load-more, and a
 * bottom bar that shows the current user's own place. onCreate binds the views first, then the
 * listeners, then the adapter and the first requests. getRankList fetches one page and merges it
 * into the adapter: a refresh replaces the rows and a load more appends them. getOwnRanK fills the
 * bottom bar and is retried on each refresh until one request succeeds. The field page is shared
 * by the load and refresh paths.
 */
package happy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.zalveren.live.listener.OnLoadListener;
import com.zalveren.live.listener.OnRefreshListener;
import com.zalveren.live.view.RefreshListView;

import happy.application.AppStatus;
import happy.entity.RankInfo;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.Utility;
import happy.view.CommonAdapter;
import happy.view.LevelView;
import happy.view.TitleView;
import happy.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallRankingListActivity extends Activity{

	private RefreshListView mrlvRanklinkList;
	private TextView mtvOwnRank;
	private RelativeLayout mrlButtomBar;
	/**
	 * Last page requested. Load more increments it before fetching, refresh resets it to 1, and
	 * getRankList only sees the value passed to it.
	 */
	private int page = 1;
	CommonAdapter<RankInfo> adapter;
	private String titile = "亲密度月排行榜";
	/**
	 * Holds only the items of the most recent non-empty page, because it is cleared and refilled
	 * on each such response before being appended to the adapter's own list.
	 */
	private List<RankInfo> listRankList = new ArrayList<RankInfo>();
	/**
	 * Blank footer row created in addfooter.
	 */
	private TextView noData;
	private boolean hasFooterView = false;
	/**
	 * Set only when the own-rank request returns code 1; while it is false, each refresh asks for
	 * the own rank again.
	 */
	private boolean isGetOwnRank = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall_rank_list);
		// Views must be bound first because initListener and initData dereference them.
		initView();
		initListener();
		initData();
	}

	

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden each time the screen comes back to the front.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	private void initListener(){
		mrlvRanklinkList.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoadMore() {

				// The work runs 400 ms later through the list view's message queue, so it runs on
				// the main thread.
				mrlvRanklinkList.postDelayed(new Runnable() {
	
					@Override
					public void run() {
						if (Utility.netState==0) {
							Toast.makeText(HallRankingListActivity.this, "暂无网络，请检查网络", android.widget.Toast.LENGTH_SHORT).show();
						}else {
							// The page is advanced only when online, so with no network the number
							// stays unchanged. loadCompelte is called right away, without waiting
							// for the response.
							getRankList(++page,false);
							mrlvRanklinkList.loadCompelte();
						}
					}
				},400);

			}
		});
		mrlvRanklinkList.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				mrlvRanklinkList.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Utility.netState==0) {
							Toast.makeText(HallRankingListActivity.this, "暂无网络，请检查网络", android.widget.Toast.LENGTH_SHORT).show();
						}else {
							// Resets the shared page to 1 and passes true, so the response
							// replaces the adapter contents instead of appending to them.
							getRankList(page=1,true);
							// The own rank is fetched again only if no earlier request for it
							// succeeded.
							if (!isGetOwnRank) {
								handler.postAtTime(new Runnable() {
									
									@Override
									public void run() {
										getOwnRanK();
									}
								}, 400);
							} 
							mrlvRanklinkList.refreshComplete();
						}
					}
				},400);

			}
		});
		
		// A listener with an empty body still makes the bar clickable, so taps on it are consumed
		// instead of reaching the views beneath.
		mrlButtomBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		
	}
	
	/**
	 * Its handleMessage ignores every message; the handler is only used to queue runnables on the
	 * main thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
		
	};
	
	private void initData() {
		// The adapter starts with an empty list; getRankList fills adapter.getList() directly and
		// then calls notifyDataSetChanged.
		adapter=new CommonAdapter<RankInfo>(this, new ArrayList<RankInfo>(), R.layout.hall_rank_list_item) {
			
			@Override
			public void convert(ViewHolder holder, RankInfo t) {
				// Each row layout holds both a compact row and a podium block. Rows are recycled,
				// so visibility and height must be set again on every bind.
				final RelativeLayout rlRank = (RelativeLayout) holder.getView(R.id.rl_rank);
				final LinearLayout llRank = (LinearLayout) holder.getView(R.id.ll_rank);
					
				// The top three ranks use the large podium layout
				if(1 == t.getRank() || 2 == t.getRank() || 3 == t.getRank()){
					rlRank.setVisibility(View.GONE);
					llRank.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams layoutParams = llRank.getLayoutParams();
					holder.setText(R.id.tv_ll_nick_name, t.getNickname());
					
					// Podium height and avatar size shrink with rank: rank 1 gets 210 dp and a 74
					// dp avatar, rank 2 gets 185 and 58, and rank 3 gets 165 and 49.
					if(1 == t.getRank()){
						layoutParams.height = Utility.dip2px(HallRankingListActivity.this, 210);
						holder.setBackgroundRes(R.id.rl_ranking, R.drawable.img_ranking_one_1);
						holder.setBackgroundRes(R.id.img_ranking, R.drawable.img_ranking_one_0);
						holder.setImageforURLWithBorder(R.id.img_head, t.getHeadimg(), 
								Utility.dip2px(HallRankingListActivity.this, 74), Utility.dip2px(HallRankingListActivity.this, 74));
					}else if(2 == t.getRank()){
						layoutParams.height = Utility.dip2px(HallRankingListActivity.this, 185);
						holder.setBackgroundRes(R.id.rl_ranking, R.drawable.img_ranking_two_1);
						holder.setBackgroundRes(R.id.img_ranking, R.drawable.img_ranking_two_0);
						holder.setImageforURLWithBorder(R.id.img_head, t.getHeadimg(), 
								Utility.dip2px(HallRankingListActivity.this, 58), Utility.dip2px(HallRankingListActivity.this, 58));
					}else {
						layoutParams.height = Utility.dip2px(HallRankingListActivity.this, 165);
						holder.setBackgroundRes(R.id.rl_ranking, R.drawable.img_ranking_whree_1);
						holder.setBackgroundRes(R.id.img_ranking, R.drawable.img_ranking_whree_0);
						holder.setImageforURLWithBorder(R.id.img_head, t.getHeadimg(), 
								Utility.dip2px(HallRankingListActivity.this, 49), Utility.dip2px(HallRankingListActivity.this, 49));
					}
					
					// A sex value of "1" shows the male icon; any other value, including null,
					// shows the female icon.
					if("1".equals(t.getSex())){
						holder.setImageResource(R.id.img_ll_sex, R.drawable.profile_male);
					}else{
						holder.setImageResource(R.id.img_ll_sex, R.drawable.profile_female);
					}
					// The height change takes effect only once the params are set back on the
					// view.
					llRank.setLayoutParams(layoutParams);
					holder.setImageBitmap(R.id.img_ll_level, Utility.getStatusIcon(HallRankingListActivity.this, t.getLevel()));
					holder.setText(R.id.tv_ll_id, "ID:"+ t.getUseridx());
					holder.setText(R.id.tv_ll_loveness, "亲密度:" + t.getLoveliness());
					
					// The user id is stored as the view's tag and read back on click; the listener
					// casts it to Integer and passes it as the uid extra.
					llRank.setTag(t.getUseridx());
					llRank.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HallRankingListActivity.this, OtherPersonInfoActivity.class);
							intent.putExtra("uid", (Integer)v.getTag());
							startActivity(intent);
						}
					});
				}else{
					rlRank.setVisibility(View.VISIBLE);
					llRank.setVisibility(View.GONE);
					ViewGroup.LayoutParams layoutParams = rlRank.getLayoutParams();
					// Any rank other than 1 to 3, including 0 or a negative value, falls into this
					// compact 100 dp row.
					layoutParams.height = Utility.dip2px(HallRankingListActivity.this, 100);
					rlRank.setLayoutParams(layoutParams);
					
					holder.setText(R.id.tv_rank, String.valueOf(t.getRank()));
					holder.setText(R.id.tv_nick_name, t.getNickname());
					holder.setText(R.id.tv_id, "ID:"+ t.getUseridx());
					holder.setText(R.id.tv_loveness, "亲密度:" + t.getLoveliness());
					
					if("1".equals(t.getSex())){
						holder.setImageResource(R.id.img_sex, R.drawable.profile_male);
					}else{
						holder.setImageResource(R.id.img_sex, R.drawable.profile_female);
					}
					
					LevelView levelView = (LevelView) holder.getView(R.id.levelview);
					// Compact rows draw the level with LevelView from consumption level and level,
					// while podium rows use a status icon bitmap built from level alone.
					levelView.setLevelInfo(t.getConsumptionLevel(), t.getLevel());
					holder.setImageforURL1(R.id.image_head, t.getHeadimg(), Utility.dip2px(HallRankingListActivity.this, 49), Utility.dip2px(HallRankingListActivity.this, 49));
					

					rlRank.setTag(t.getUseridx());
					rlRank.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HallRankingListActivity.this, OtherPersonInfoActivity.class);
							intent.putExtra("uid", (Integer)v.getTag());
							startActivity(intent);
						}
					});
					
				}
				
				
			}
		};
		mrlvRanklinkList.setAdapter(adapter);
		// Adds the blank spacer footer below the last row.
		addfooter();
		// The own rank and the first page are requested independently, so their responses can
		// arrive in either order.
		handler.postAtTime(new Runnable() {
			
			@Override
			public void run() {
				getOwnRanK();
			}
		}, 400);
	
		// Requests page 1 with isRefresh true, so an empty first page shows the empty view instead
		// of a toast.
		getRankList(page,true);
	
	}
	
	
	
	
	private void initView() {
		mrlvRanklinkList = (RefreshListView) findViewById(R.id.rlv_ranking_list);
		mrlvRanklinkList.setDiver(null, 0);
		mrlvRanklinkList.setFooterDividersEnabled(false);
		mtvOwnRank = (TextView) findViewById(R.id.tv_own_rank);
		mrlButtomBar = (RelativeLayout) findViewById(R.id.rl_buttom_bar);
		
		// Title bar whose left button has its text cleared, shows the back image and finishes the
		// activity.
		TitleView mtvTitle = new TitleView((RelativeLayout) findViewById(R.id.title_layout),titile, true);
		Button btnBack = mtvTitle.getLeftButton();
		btnBack.setText("");
		btnBack.setBackgroundResource(R.drawable.back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HallRankingListActivity.this.finish();
				
			}
		});
	}
	
	/**
	 * The parameter page shadows the field. The request URL comes from DataLoader.GetLiveRankList
	 * for that page and is sent with the cached key and empty params.
	 */
	private void getRankList(int page,final boolean isRefresh) {
		String key = CachePref.getKey();
		RequestParams params = new RequestParams();
		DebugLog.e("=====>"+page);
		HttpUtil.get(DataLoader.GetLiveRankList(page), key, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				DebugLog.i("================"+response);
				try {
					int resultCode = response.getInt("code");
					// Any code other than 1 leaves the list as it was, and a JSONException is only
					// printed.
					if (resultCode==1) {
						JSONObject responseData = response.getJSONObject("data");
						JSONArray dataList =responseData.getJSONArray("DataList");
						RankInfo rankInfo=null;
						// Example: a refresh that returns 10 items clears the adapter list and
						// adds those 10; a following load more that returns 10 items appends them,
						// giving 20 rows.
						if (dataList.length()>0) {
							listRankList.clear();
							List<RankInfo> list=new ArrayList<RankInfo>();
							for (int i = 0; i < dataList.length(); i++) {
								rankInfo = new RankInfo(dataList.getJSONObject(i));
								list.add(rankInfo);
							}
							listRankList.addAll(list);
							if (adapter!=null) {
								if (isRefresh) {
									adapter.getList().clear();
								}
								adapter.getList().addAll(listRankList);
								adapter.notifyDataSetChanged();
							}
						}else {
							// On an empty page, load more only shows a toast, while a refresh or
							// the first load shows the empty text and hides the list.
							if (!isRefresh) {
								Toast.makeText(HallRankingListActivity.this, "暂时没有更多排名哦", Toast.LENGTH_LONG).show();
							}else {
								((TextView) HallRankingListActivity.this.findViewById(R.id.tv_empty)).setVisibility(View.VISIBLE);
								mrlvRanklinkList.setVisibility(View.GONE);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Failures only reach the base handler, so the list keeps its current rows.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

		});

	}
	
	private void getOwnRanK(){
		RequestParams params = new RequestParams();

		String key = CachePref.getKey();
		DebugLog.i("==="+AppStatus.m_UserInfo.GetID()+"====="+AppStatus.m_UserInfo.getHostidx());
		HttpUtil.get(DataLoader.GetOwnRank1(), key, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The code is read as a string here and compared to "1"; org.json converts a
					// numeric code to its string form.
					String resultCode = response.getString("code");
					if ("1".equals(resultCode)) {
						isGetOwnRank =true;
						// data holds the rank number; 0 means the user is not ranked and shows a
						// prompt instead of a position.
						int intOwnRank = response.getInt("data");
						if (intOwnRank==0) {
							mtvOwnRank.setText("开播收到亲密度就可以上排行");
						}else {
							mtvOwnRank.setText("我当前排名\t 第"+intOwnRank+"位");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				

				DebugLog.i("===+==="+response.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

		});
		
	}

	/**
	 * Adds a 55 dp blank TextView as a footer below the rows and records this in hasFooterView.
	 */
	public void addfooter() {

		noData = new TextView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.height =  Utility.dip2px(this, 55);
		noData.setLayoutParams(params);
		
		mrlvRanklinkList.addFooterView(noData);
		hasFooterView = true;
	}
	
}
