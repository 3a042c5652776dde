/*
 * Shows a room's gift-value ranking for the host named by the "hostidx" intent extra. It has two
 * tabs, today and total, and switching tabs fetches the list again. getRankList puts the first
 * three users into list_top for the RankTopThree header, puts the rest into listRankList behind
 * the CommonAdapter, and shows a no-data view when fewer than three come back. A bottom bar shows
 * the viewer's own rank, with a toggle that asks the server to hide or show it and then reloads
 * the list. mcurrentSelectRank drives both the tab underline animation and the type flag sent to
 * the server.
 */
package happy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.entity.HallRankInfo;
import happy.freshView.PullToRefreshBase;
import happy.freshView.PullToRefreshListView;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.util.TransformCrystal;
import happy.util.Utility;
import happy.view.CommonAdapter;
import happy.view.LevelView;
import happy.view.RankTopThree;
import happy.view.TitleView;
import happy.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间人气榜
 */ 
public class RoomRankingListActivity extends BaseActivity {
	private int page = 0;
	private String titile = "魅力值贡献榜";
	private PullToRefreshListView mrlvRanklinkList;
	CommonAdapter<HallRankInfo> adapter;
 

	private List<HallRankInfo> listRankList = new ArrayList<HallRankInfo>();
	/**
	 * True while the spacer footer from addfooter is attached, so getRankList can remove it before
	 * another is added.
	 */
	private boolean hasFooterView = false;
	private boolean isfresh = true;
	private int mcurrentSelectRank = 0;						//当前排行榜标识，0:今日   1:总共
	private TextView tv_day_rank=null;
	private TextView tv_total_rank=null;
	private RankTopThree topThree =null;
	private List<HallRankInfo> list_top = new ArrayList<HallRankInfo>();  //前三名排行榜
	
	private TextView mtvOwnRank;
	private TextView mtvRankLine;
	private RelativeLayout mrlBottomBar;
	
	/**
	 * Server flag saying the viewer hid their rank; chooses the bottom-bar text and the toggle
	 * icon.
	 */
	private boolean isHidden;
	/**
	 * Viewer's rank from the last response; 0 or anything above 100 is treated as not ranked.
	 */
	private int myRank;
	private HallRankInfo ownRankInfo;
	private ImageView imgToggle;
	TextView noData;
	WindowManager wm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_rank_list);
		// initView must run first, because the listeners and initData use the views and the
		// topThree header it creates.
		initView();
		initListener();
		initData();
	}
	
	private int rankLineOffset; //偏移
	private View viewNoData;
	private void updateSelect(int select){
		// Slides the underline from the old tab's x to the new tab's x. With offset screenWidth/2,
		// going from tab 0 to tab 1 moves it from 0 to half the screen. fillAfter keeps it there
		// after the 300 ms animation.
		Animation animation = new TranslateAnimation( mcurrentSelectRank*rankLineOffset, select*rankLineOffset, 0, 0);
		// Set before getRankList so the request uses the newly chosen tab's flag.
		mcurrentSelectRank = select;
		animation.setFillAfter(true);
		animation.setDuration(300);
		mtvRankLine.startAnimation(animation);
		// Placeholder text stays until the new response supplies the real rank.
		myRank = 0;
		mtvOwnRank.setText("送点礼物给主播就可以上榜");
		getRankList();
	}
	
	@Override
	protected void onResume() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}
	
	private void initListener(){
		
		imgToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click judged too fast only shows a toast and sends no request.
				if(Utility.isFastDoubleClick()){
					ToastUtil.showToast("您切换频率过快,请稍后再操作");
				}
				else{
					toggleOwnRank();
					
				}
			}
		});
		
		// The empty listener makes the bar clickable, so taps on it stop there and do nothing.
		mrlBottomBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	
	private void initData(){
		wm = 	(WindowManager) getWindowManager();
		// May be null if the extra is missing; it is passed as-is into both ranking URLs.
		hostidx = getIntent().getStringExtra("hostidx");
		adapter = new CommonAdapter<HallRankInfo>(this, listRankList, R.layout.room_rank_list_item) {
			
			@Override
			public void convert(ViewHolder holder, HallRankInfo t) {
				RelativeLayout rlRank = (RelativeLayout) holder.getView(R.id.rl_rank);
				LinearLayout llRank = (LinearLayout) holder.getView(R.id.ll_rank);
				// Every row shows rl_rank, hides ll_rank and fixes the row height at 70 dp.
				rlRank.setVisibility(View.VISIBLE);
				llRank.setVisibility(View.GONE);
				ViewGroup.LayoutParams lp = rlRank.getLayoutParams();
				lp.height = Utility.dip2px(RoomRankingListActivity.this, 70);
				rlRank.setLayoutParams(lp);
				holder.setText(R.id.tv_rank, String.valueOf(t.getRank()));
				holder.setText(R.id.tv_nick_name, t.getNickname());
				// A positive cutelevel shows the special-ID label, coloured only when cutecolor is
				// non-zero; otherwise the row shows a plain ID in the default rank colour.
				if (t.getCutelevel() > 0) {
					holder.setText(R.id.tv_id, getString(R.string.person_beautiful_id) + t.getUseridx());
					if (t.getCutecolor() != 0) {
						holder.setTextColor(R.id.tv_id, t.getCutecolor());
					}
				}else {
					holder.setText(R.id.tv_id, "ID:" + t.getUseridx());
					holder.setTextColorRes(R.id.tv_id, R.color.rank_id_color);
				}
				holder.setText(R.id.tv_loveness, "魅力值:" + TransformCrystal.Transformcrystal(t.getLoveliness()));
				
				// Only sex "1" gets the male icon; any other value, null included, gets the female
				// one.
				if ("1".equals(t.getSex())) {
					holder.setImageResource(R.id.img_sex, R.drawable.profile_male);
				} else {
					holder.setImageResource(R.id.img_sex, R.drawable.profile_female);
				}
				
				LevelView levelView = (LevelView) holder.getView(R.id.levelview);
				levelView.setLevelInfo(t.getLevel(), t.getConsumptionLevel());
				holder.setImageforURL1(R.id.image_head, t.getHeadimg(), Utility.dip2px(RoomRankingListActivity.this, 49), Utility.dip2px(RoomRankingListActivity.this, 49));
				// The user id rides on the row as an Integer tag, which the click handler reads
				// back and passes as "uid".
				rlRank.setTag(Integer.valueOf(t.getUseridx()));
				rlRank.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//点击查看他人详细信息
						Intent intent = new Intent(RoomRankingListActivity.this,OtherPersonInfoActivity.class);
						intent.putExtra("uid", (Integer)v.getTag());
						startActivity(intent);
					}
				});
			}
		};
		mrlvRanklinkList.setAdapter(adapter);
		//添加顶部三个
		mrlvRanklinkList.getRefreshableView().addHeaderView(topThree);
		topThree.update(0);
		getRankList();
	}
	private void initView(){
		mrlvRanklinkList = (PullToRefreshListView) findViewById(R.id.rlv_ranking_list);
		imgToggle = (ImageView)findViewById(R.id.img_toggle);
		// Pull-to-refresh is off; the list reloads only from tab clicks and the rank toggle.
		mrlvRanklinkList.setMode(PullToRefreshBase.Mode.DISABLED);
		mtvOwnRank = (TextView)findViewById(R.id.tv_own_rank);
		mtvRankLine = (TextView)findViewById(R.id.tv_rank_line);
		tv_day_rank = (TextView) findViewById(R.id.tv_day_rank);
		tv_total_rank = (TextView) findViewById(R.id.tv_total_rank);
		viewNoData = findViewById(R.id.rl_nodata);
									 
		mrlBottomBar = (RelativeLayout) findViewById(R.id.rl_buttom_bar);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.title_layout);
		TitleView titleView = new TitleView(rl, titile, true);
		Button btnLeft = titleView.getLeftButton();
		btnLeft.setText("");
		btnLeft.setBackgroundResource(R.drawable.back);
		// Built here because initData adds it as a list header and fills it through list_top.
		topThree = new RankTopThree(this);
		topThree.setData(list_top, R.layout.rank_top_three);
		tv_day_rank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				updateSelect(0);
			}
		});
		
		tv_total_rank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				updateSelect(1);
			}
		});
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The underline is one tab wide (half the screen) and pinned to the bottom; rankLineOffset
		// uses the same width, so tab index times offset gives its x.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width= MainActivity.screenWidth/2;
		lp.height= Utility.dip2px(this, 1.5f);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mtvRankLine.setLayoutParams(lp);
		rankLineOffset = MainActivity.screenWidth/2;
	}
	
	/*
	 * 由Intent传入
	 */
	String hostidx;

	/**
	 * 获得榜单数据
	 */
	private void getRankList() {
		// Drops the old spacer before fetching; a successful load adds a new one after refilling,
		// keeping at most one footer.
		if(hasFooterView){
			mrlvRanklinkList.getRefreshableView().removeFooterView(noData);
			hasFooterView=false;
		}
		
		String key = CachePref.getKey();					// 获得key
		RequestParams params = new RequestParams();
		DebugLog.i("==i="+AppStatus.m_UserInfo.GetID());
		// Tab 0 sends 1 and tab 1 sends 0 as the ranking type.
		String url = DataLoader.GetRoomRankList(AppStatus.m_UserInfo.GetID(), mcurrentSelectRank==0?1:0, hostidx);
		HttpUtil.get(url, key, params, new JsonHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			}

			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				DebugLog.i("================" + response);
				try {
					// data is read before code is checked, so a response without it throws
					// JSONException and is only printed.
					JSONObject object = response.getJSONObject("data");
					if (response.getInt("code") == 1) {
						// Removes again in case another response added a footer after this request
						// started.
						if (hasFooterView) {
							((ListView)mrlvRanklinkList.getRefreshableView()).removeFooterView(noData);
							hasFooterView=false;
						}
						JSONArray array = null;
						isHidden = object.getBoolean("ishidden");
						myRank = Integer.parseInt(object.getString("myrank"));
						// Rank 0 or above 100 shows the gift prompt and hides the toggle. Ranks 1
						// to 100 show the toggle, with text and icon chosen by isHidden. For
						// example, myrank 7 that is not hidden shows "第7位" with the on icon.
						if(myRank > 100 || myRank == 0){
							mtvOwnRank.setText("送点礼物给主播就可以上榜");
							imgToggle.setVisibility(View.GONE);
						}else{
							imgToggle.setVisibility(View.VISIBLE);
							if (isHidden) {
								mtvOwnRank.setText("您隐藏了您的排名");
								imgToggle.setImageResource(R.drawable.btn_ranking_off);
								
							} else {
								mtvOwnRank.setText("我当前排名\t第" + myRank + "位");
								imgToggle.setImageResource(R.drawable.btn_ranking_on);
							}
						}
							array = object.getJSONArray("users");
							// At least three users are needed: entries 0 to 2 fill the header and
							// the rest fill the rows, so 10 users give 3 header entries and 7
							// rows. With fewer than three, the no-data view shows and both lists
							// keep their old contents.
							if (array.length() >= 3) {
								list_top.clear();
								listRankList.clear();
								viewNoData.setVisibility(View.GONE);
								mrlvRanklinkList.setVisibility(View.VISIBLE);
								for (int i = 0; i < 3; i++) {
									HallRankInfo info = new HallRankInfo(array.getJSONObject(i));
									list_top.add(info);
								}
								for (int i = 3; i < array.length(); i++) {
									HallRankInfo info = new HallRankInfo(array.getJSONObject(i));
									listRankList.add(info);
									
								}
								adapter.notifyDataSetChanged();
								topThree.update(0);
								addfooter();
							} else {
								viewNoData.setVisibility(View.VISIBLE);
								mrlvRanklinkList.setVisibility(View.GONE);
							}
						}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request hides the list and shows the no-data view.
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				DebugLog.i("a", "=======" + responseString);
				viewNoData.setVisibility(View.VISIBLE);
				mrlvRanklinkList.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 切换自己排名的显示/隐藏
	 */
	private void toggleOwnRank() {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		DebugLog.i("==="+AppStatus.m_UserInfo.GetID()+"====="+hostidx);
		// Sends the same tab flag as getRankList but no target state, so the server decides which
		// way the visibility flips.
		HttpUtil.get(DataLoader.ToggleOwnRank(AppStatus.m_UserInfo.GetID(), hostidx, mcurrentSelectRank==0?1:0),
				key, params, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						DebugLog.i("=====r===="+response);
						try {
							
							// On success the list is fetched again, so the bottom text and icon
							// reflect the new hidden state.
							if("1".equals(response.getString("code"))){
								isfresh = false;
								getRankList();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
					}

				});
	}
	
	/**
	 * Without ownRankInfo this just reloads. Otherwise it inserts that entry at the viewer's rank
	 * and shifts later ranks up by one, or appends it when the rank is past the list end. Example:
	 * ranks [4,5,6] with myRank 5 become [4,own,6,7]. The adapter list is then refilled with one
	 * more item than before, capped at the list length.
	 */
	public void showOwnRank(){
		//只有当自己拥有排名时才可以使排名显示在界面上
		if(ownRankInfo == null ) {
			getRankList();
		} else {
			if (myRank <= listRankList.size() && listRankList.size()!= 0) {
				for (int i = 0; i < listRankList.size(); i++) {
					HallRankInfo info = listRankList.get(i);
					if (info.getRank() == myRank || info.getRank() > myRank) {
						if(myRank == info.getRank()){
							listRankList.add(i++, ownRankInfo);
							info.setRank(info.getRank()+1);
						}else{
							info.setRank(info.getRank()+1);
						}
					}
				}			
			} else {
				listRankList.add(ownRankInfo);
			}
			int size = adapter.getList().size();
			size++;
			adapter.getList().clear();
			if(size > listRankList.size()){
				adapter.getList().addAll(listRankList);
			}else{
				adapter.getList().addAll(listRankList.subList(0, size));
			}
		}
	}
	
	/**
	 * Removes the row whose rank equals myRank and lowers every later rank by one: [4,5,6,7] with
	 * myRank 5 becomes [4,5,6]. After each step the adapter list is refilled, keeping at most its
	 * previous size.
	 */
	public void hiddenOwnRank(){
		for (int i = 0; i < listRankList.size(); i++) {
			HallRankInfo info = listRankList.get(i);
			if (info.getRank() == myRank || info.getRank() > myRank) {
				if(myRank == info.getRank()){
					listRankList.remove(i);
					if(i<listRankList.size()){
						HallRankInfo info_new = listRankList.get(i);
						info_new.setRank(info_new.getRank()-1);
					}
				}else{
					info.setRank(info.getRank()-1);
				}
			}
			int size = adapter.getList().size();
			adapter.getList().clear();
			if(size > listRankList.size()){
				adapter.getList().addAll(listRankList);
			}else{
				adapter.getList().addAll(listRankList.subList(0, size));
			}
		}
	}
	
	
	
	//添加脚布局
	public void addfooter() {
		
		// A blank 55 dp TextView added as the list footer to leave empty space below the last row.
		noData = new TextView(this);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		lp.height= Utility.dip2px(this, 55);
		noData.setLayoutParams(lp);
		mrlvRanklinkList.getRefreshableView().addFooterView(noData);
		

		hasFooterView = true;
	}
	
}
