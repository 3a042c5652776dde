/*
 * Shows a paged monthly intimacy ranking with pull-to-refresh and load-more, plus the signed-in
 * user's own rank in a bottom bar. onCreate finds the views, wires the list listeners, then builds
 * the adapter and starts the first two requests. loadRankList fetches one page at a time into the
 * adapter, and loadOwnRank fills the bottom text. The list callbacks and the request callbacks
 * share the pageIndex, rankList and ownRankLoaded fields. The row adapter draws ranks 1 to 3 as
 * larger podium cards and every other rank as a compact row.
 */
package happy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.pelnenix.live.listener.OnLoadListener;
import com.pelnenix.live.listener.OnRefreshListener;
import com.pelnenix.live.view.RefreshListView;

import happy.application.AppStatus;
import happy.entity.RankInfo;
import happy.ui.base.BaseActivity;
import happy.util.ApiUrls;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.CommonAdapter;
import happy.view.LevelView;
import happy.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallRankingListActivity extends BaseActivity implements View.OnClickListener {
    private RefreshListView listView;
    private TextView headerView, ownRankText;
	private RelativeLayout bottomBar;
    /**
     * One-based page number sent to ApiUrls.getRankListUrl; refresh resets it to 1 and each
     * load-more adds 1.
     */
    private int pageIndex = 1;
    
	/**
	 * After a successful non-empty response this holds only the page just fetched, because
	 * loadRankList clears it before adding.
	 */
	private List<RankInfo> rankList = new ArrayList<RankInfo>();

	/**
	 * headerAdded is set once by addHeaderView; ownRankLoaded turns true on the first own-rank
	 * reply with code "1", after which pull-to-refresh stops refetching it.
	 */
	private boolean headerAdded = false, ownRankLoaded = false;
	CommonAdapter<RankInfo> adapter;

	/**
	 * handleMessage is empty, so this handler is used only to post runnables on the main thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall_rank_list);
        initViews();
		bindListeners();
        initList();
    }
    
    @Override
    protected void onResume() {
        // Keeps the soft keyboard hidden each time the screen returns to the foreground.
        getWindow ().setSoftInputMode (WindowManager.LayoutParams. SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        super.onResume();
    }
    
    
    private void bindListeners() {
        listView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// A networkState of 0 counts as offline: it shows a toast and returns
						// before pageIndex is incremented, so the next attempt asks for the same
						// page.
						if (NetworkUtil2.networkState == 0) {
							ToastUtil.showToast(R.string.no_net);
							return;
						}
						pageIndex++;
						loadRankList(pageIndex, false);
						// loadRankList only starts an asynchronous request, so the footer
						// indicator closes as soon as the request is sent, before any data
						// arrives.
						listView.loadCompelte();
					}
				}, 400);
			}
		});
        
        listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (NetworkUtil2.networkState == 0) {
							ToastUtil.showToast(R.string.no_net);
							return;
						}
						// Refresh restarts at page 1 and passes isRefresh true, so the adapter's
						// list is cleared and replaced rather than appended to.
						pageIndex = 1;
						loadRankList(pageIndex, true);
						// The user's own rank is requested again only until it has loaded once.
						if(!ownRankLoaded){
							handler.postAtTime(new Runnable() {
								@Override
								public void run() {
									loadOwnRank();
								}
							}, 400);
						}
						
						listView.refreshComplete();
					}
				}, 400);
			}
		});
        
        bottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initList() {
		// Each recycled row holds both layouts, and convert shows one and hides the other,
		// depending on the item's rank.
		adapter = new CommonAdapter<RankInfo>(this, rankList,R.layout.hall_rank_list_item) {
			@Override
			public void convert(ViewHolder viewHolder, RankInfo item) {
				RelativeLayout rl_rank = (RelativeLayout) viewHolder.getView(R.id.rl_rank);
				LinearLayout ll_rank = (LinearLayout) viewHolder.getView(R.id.ll_rank);

				// The sizes shrink with rank: the card height is 210, 185 or 165 dp and the avatar
				// 74, 58 or 49 dp, for ranks 1, 2 and 3.
				if (1 == item.getRank() || 2 == item.getRank() || 3 == item.getRank()) {
					rl_rank.setVisibility(View.GONE);
					ll_rank.setVisibility(View.VISIBLE);
					viewHolder.setText(R.id.tv_ll_nick_name, item.getNickname());

					ViewGroup.LayoutParams layoutParams = ll_rank.getLayoutParams();
					if(1 == item.getRank()){
						layoutParams.height = NetworkUtil2.dip2px(HallRankingListActivity.this,210.0f);
						viewHolder.setBackgroundResource(R.id.rl_ranking, R.drawable.img_ranking_one_1);
						viewHolder.setBackgroundResource(R.id.img_ranking, R.drawable.img_ranking_one_0);
						viewHolder.displayImage(R.id.img_head, item.getHeadimg(), NetworkUtil2.dip2px(HallRankingListActivity.this,74.0f),NetworkUtil2.dip2px(HallRankingListActivity.this,74.0f));
					}else if(2 == item.getRank()){
						layoutParams.height = NetworkUtil2.dip2px(HallRankingListActivity.this,185.0f);
						viewHolder.setBackgroundResource(R.id.rl_ranking, R.drawable.img_ranking_two_1);
						viewHolder.setBackgroundResource(R.id.img_ranking, R.drawable.img_ranking_two_0);
						viewHolder.displayImage(R.id.img_head, item.getHeadimg(),NetworkUtil2.dip2px(HallRankingListActivity.this,58.0f), NetworkUtil2.dip2px(HallRankingListActivity.this,58.0f));
					}else{
						layoutParams.height = NetworkUtil2.dip2px(HallRankingListActivity.this,165.0f);
						viewHolder.setBackgroundResource(R.id.rl_ranking, R.drawable.img_ranking_whree_1);
						viewHolder.setBackgroundResource(R.id.img_ranking, R.drawable.img_ranking_whree_0);
						viewHolder.displayImage(R.id.img_head, item.getHeadimg(),NetworkUtil2.dip2px(HallRankingListActivity.this,49.0f), NetworkUtil2.dip2px(HallRankingListActivity.this,49.0f));
					}


					// Sex "1" gets the male icon, and any other value, null included, gets the
					// female one.
					if ("1".equals(item.getSex())) {
						viewHolder.setImageResource(R.id.img_ll_sex,R.drawable.profile_male);
					} else {
						viewHolder.setImageResource(R.id.img_ll_sex,R.drawable.profile_female);
					}
					ll_rank.setLayoutParams(layoutParams);
					viewHolder.setImageResource(R.id.img_ll_level,NetworkUtil2.getLevelDrawable(HallRankingListActivity.this, item.getLevel()));
					viewHolder.setText(R.id.tv_ll_id, "" + item.getUseridx());
					viewHolder.setText(R.id.tv_ll_loveness,getString(R.string.intimacy_name) + item.getLoveliness());

					// The user id goes into the view tag so the click handler reads the id of the
					// item bound at click time, even after the row has been recycled.
					ll_rank.setTag(item.getUseridx());
					ll_rank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(HallRankingListActivity.this,OtherPersonInfoActivity.class);
							intent.putExtra("uid", (Integer) view.getTag());
							startActivity(intent);
						}
					});

				} else {
					// Both visibilities are reset on each bind, because a recycled row that last
					// showed a podium card may now show a plain rank.
					rl_rank.setVisibility(View.VISIBLE);
					ll_rank.setVisibility(View.GONE);
					ViewGroup.LayoutParams layoutParams = rl_rank.getLayoutParams();
					layoutParams.height = NetworkUtil2.dip2px(HallRankingListActivity.this,100.0f);
					rl_rank.setLayoutParams(layoutParams);
					viewHolder.setText(R.id.tv_rank, String.valueOf(item.getRank()));
					viewHolder.setText(R.id.tv_nick_name, item.getNickname());
					viewHolder.setText(R.id.tv_id, "" + item.getUseridx());
					viewHolder.setText(R.id.tv_loveness,getString(R.string.intimacy_name) + item.getLoveliness());
					if ("1".equals(item.getSex())) {
						viewHolder.setImageResource(R.id.img_sex,R.drawable.profile_male);
					} else {
						viewHolder.setImageResource(R.id.img_sex,R.drawable.profile_female);
					}
					
					LevelView levelView = (LevelView) viewHolder.getView(R.id.levelview);
					// LevelView takes the consumption level and the user level together.
					levelView.setLevel(item.getConsumptionLevel(),item.getLevel());
					
					// Plain rows use loadImage at a fixed 49 dp, while podium cards use
					// displayImage at their own sizes.
					viewHolder.loadImage(R.id.image_head,item.getHeadimg(), NetworkUtil2.dip2px(HallRankingListActivity.this, 49.0f), NetworkUtil2.dip2px(HallRankingListActivity.this, 49.0f));

					rl_rank.setTag(item.getUseridx());
					rl_rank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(HallRankingListActivity.this,OtherPersonInfoActivity.class);
							intent.putExtra("uid", (Integer) view.getTag());
							startActivity(intent);
						}
					});
				}
			}
		};


		// Order of setup: attach the adapter, add the spacer header, queue the own-rank request,
		// then load page 1 as a refresh.
		listView.setAdapter(adapter);
		addHeaderView();
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				loadOwnRank();
			}
		}, 400);

		loadRankList(pageIndex,true);
	}

	private void initViews() {
        listView = (RefreshListView) findViewById(R.id.rlv_ranking_list);
        listView.init(null, 0);
        listView.setFooterDividersEnabled(false);
		ownRankText = (TextView) findViewById(R.id.tv_own_rank);
		bottomBar = (RelativeLayout)findViewById(R.id.rl_buttom_bar);
        setTitle(R.string.intimacy_month_title);
    }
    
    private void loadRankList(final int index, final boolean isRefresh){
    	String token = TokenUtil.getToken();
    	RequestParams params = new RequestParams();
    	
    	LogUtil.debug("=====>"+index);
    	
    	// Sends a GET with the session token and no extra parameters, and handles the reply in the
    	// callbacks below.
    	HttpUtil2.get(ApiUrls.getRankListUrl(index), token, params, new JsonHttpResponseHandler(){
        	
        	@Override
        	public void onStart() {
        		super.onStart();
        	}
        	
        	@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.info("================"+response);
                
				try {
                    // The numeric code must be 1, and the rows are read from data.DataList.
                    if ( 1 == response.getInt("code")) {
                        JSONArray jsonArray = response.getJSONObject("data").getJSONArray("DataList");
                        if (jsonArray.length() > 0) {
                            // The field is emptied before the rows are parsed, so a JSONException
                            // partway through leaves it empty and the adapter unchanged.
                            rankList.clear();
                            // This local list shadows the field; it is filled completely before
                            // being copied in with addAll.
                            List<RankInfo> rankList = new ArrayList<RankInfo>();
                            for (int i=0;i<jsonArray.length();i++) {
                            	RankInfo rankInfo= new RankInfo(jsonArray.getJSONObject(i));
                                rankList.add(rankInfo);
                            }
                            HallRankingListActivity.this.rankList.addAll(rankList);
                            if (adapter != null) {
                            	if(isRefresh){
									adapter.getDataList().clear();
								}
                            	// For load-more the new page is appended to the adapter's existing
                            	// rows; for refresh the list was cleared just before.
                            	adapter.getDataList().addAll(HallRankingListActivity.this.rankList);
                                adapter.notifyDataSetChanged();
                            }
                        }else{
	                        // An empty page means no more rows when loading more, which shows a
	                        // toast; on refresh it means no data at all, so the list is swapped
	                        // for the empty placeholder.
	                        if(!isRefresh){
	                        	ToastUtil.showToast(R.string.no_more_rank_tip);
	                        }else{
	                        	TextView tv_empty = (TextView)findViewById(R.id.tv_empty);
	                        	tv_empty.setVisibility(View.VISIBLE);
	                        	listView.setVisibility(View.GONE);
	                        }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
        	// A failed request does nothing beyond the base handler, so the current rows stay on
        	// screen.
        	@Override
        	public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
        		super.onFailure(statusCode, headers, responseString, throwable);
        	}
        });
	}
	
	private void loadOwnRank(){
    	RequestParams params = new RequestParams();
    	String token = TokenUtil.getToken();
		LogUtil.info("==="+AppStatus.userInfo.GetID()+"====="+AppStatus.userInfo.getHostidx());
        HttpUtil2.get(ApiUrls.getOwnRankUrl(), token, params, new JsonHttpResponseHandler(){    
        	@Override
        	public void onStart() {
        		super.onStart();
        	}
        	
        	@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
                    // The code is compared as a string here, so both a numeric 1 and the text "1"
                    // are accepted.
                    if ("1".equals(response.getString("code"))) {
                    	ownRankLoaded = true;
                        // A rank of 0 shows the not-ranked tip, and any other value is formatted
                        // into the second tip, so a rank of 7 gives intimacy_tip2 filled with 7.
                        int rank = response.getInt("data");
                        if(rank == 0){
                        	ownRankText.setText(R.string.intimacy_tip1);
                        }else{
                        	ownRankText.setText(getString(R.string.intimacy_tip2,rank));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

				LogUtil.info("===+==="+response.toString());
			}
        	@Override
        	public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
        		super.onFailure(statusCode, headers, responseString, throwable);
        	}
        });
	}
	
	
	public void addHeaderView() {
		headerView = new TextView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the height is then fixed at 55 dp, making
        // this an empty spacer above the first row.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
        params.height = NetworkUtil2.dip2px(this, 55.0f);
        headerView.setLayoutParams(params);
        listView.addHeader(headerView);

		headerAdded = true;
	}

}
