/*
 * Shows a room's charm ranking for the host id passed in the intent, with a daily tab and a total
 * tab. onCreate finds the views, builds the adapters, starts the first fetch and then attaches the
 * listeners. Choosing a tab resets the viewer's own-rank line and fetches again. A successful
 * response puts the first three users in a header view above the RecyclerView and the rest in list
 * rows. It also sets the own-rank text and the hide toggle, and the toggle sends a hide request
 * whose success triggers another fetch.
 */
package happy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.HallRankInfo;
import happy.ui.base.BaseActivity;
import happy.util.ToastUtil;
import happy.util.NetworkUtil2;
import happy.util.TokenUtil;
import happy.util.ApiUrls;
import happy.util.LogUtil;
import happy.util.HttpUtil2;
import happy.view.CommonAdapterNew;
import happy.view.LevelView;
import happy.view.RankTopThree;
import happy.view.ViewHolder;
import happy.view.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomRankingListActivity extends BaseActivity implements View.OnClickListener{

	private TabLayout tabLayout;

	/**
	 * Cleared and refilled in place rather than replaced, so any adapter handed this list object
	 * keeps referring to the same list across fetches.
	 */
	private final List<HallRankInfo> rankList = new ArrayList<>();
	private CommonAdapter<HallRankInfo> rankAdapter;
	private CommonAdapterNew listAdapter;

	private RelativeLayout bottomBar;
	private TextView footerView;
	private View noDataView;
	private boolean needRefresh = false;
	private ImageView toggleImage;
	private TextView ownRankText;
	/**
	 * 0 is the daily tab and 1 the total tab, matching the tab positions; both request URLs send
	 * the opposite value.
	 */
	private int rankType = 0;
	private String hostIdx;
	/**
	 * 0 or any value above 100 is treated as having no rank.
	 */
	private int myRank;
	private boolean rankHidden;

	private RecyclerView recyclerView;

	private RankTopThree topThreeView = null;

	/**
	 * Given to topThreeView in initViews, so like rankList it must be refilled in place, never
	 * reassigned.
	 */
	private final List<HallRankInfo> topThreeList = new ArrayList<>();

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_room_rank_list );
		// The order is required: initData uses recyclerView and topThreeView created by initViews,
		// and bindListeners uses listAdapter created by initData.
		initViews();
		initData();
		bindListeners();
	}

	/**
	 * The rank and text are reset before fetching, so the previous tab's rank is not shown while
	 * the request is pending or if it fails.
	 */
	private void setRankType( int rankType ) {
		this.rankType = rankType;
		myRank = 0;
		ownRankText.setText( R.string.rank_send_gift_up );
		loadRankList();
	}

	@Override
	protected void onResume() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		super.onResume();
	}

	/**
	 * 绑定按钮事件
	 */
	private void bindListeners() {
		toggleImage.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// A rapid second tap shows a toast instead of sending another hide request.
				if(NetworkUtil2.isFastClick()){
					ToastUtil.show(R.string.frequent_operation);
				}else{
					toggleRankHidden();
				}
			}
		} );

		listAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick( BaseQuickAdapter adapter, View view, int position ) {
				Intent mIntent = new Intent( RoomRankingListActivity.this, OtherPersonInfoActivity.class );
				mIntent.putExtra( "uid", ((HallRankInfo)adapter.getData().get(position)).getUseridx() );
				startActivity( mIntent );
			}
		} );

		tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected( TabLayout.Tab tab ) {
				// Only positions 0 and 1 exist. Tapping the current tab again does not refetch,
				// because onTabReselected is empty.
				switch( tab.getPosition() ) {
				case 0://日榜
					LogUtil.e( TAG,"选中日榜" );
					setRankType( 0 );
					break;
				case 1://总榜
					LogUtil.e( TAG, "选中总榜" );
					setRankType( 1 );
					break;
				}
			}

			@Override
			public void onTabUnselected( TabLayout.Tab tab ) {

			}

			@Override
			public void onTabReselected( TabLayout.Tab tab ) {
			}
		} );
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		hostIdx = getIntent().getStringExtra("hostidx");
		listAdapter = new CommonAdapterNew( RoomRankingListActivity.this );
		listAdapter.setNewData( rankList );

		rankAdapter = new CommonAdapter<HallRankInfo>( this, rankList, R.layout.room_rank_list_item ) {
			@Override
			public void convert( ViewHolder viewHolder, HallRankInfo mHallInfo ) {
				// The row forces rl_rank to 70dp and hides ll_rank. A cute level above 0 shows the
				// beautiful-id prefix and uses the custom color only when it is nonzero; otherwise
				// "ID:" is shown with the default color.
				RelativeLayout rank = (RelativeLayout) viewHolder.getView( R.id.rl_rank );
				LinearLayout state_rank = (LinearLayout) viewHolder.getView( R.id.ll_rank );
				rank.setVisibility( View.VISIBLE );
				state_rank.setVisibility( View.GONE );
				ViewGroup.LayoutParams layoutParams = rank.getLayoutParams();
				layoutParams.height = NetworkUtil2.dp2px( RoomRankingListActivity.this, 70.0F );
				rank.setLayoutParams( layoutParams );
				viewHolder.setText( R.id.tv_rank, String.valueOf( mHallInfo.getRank() ) );
				viewHolder.setText( R.id.tv_nick_name, mHallInfo.getNickname() );
				if( mHallInfo.getCutelevel() > 0 ) {
					viewHolder.setText( R.id.tv_id, getString( R.string.person_beautiful_id ) + mHallInfo.getUseridx() );
					if( mHallInfo.getCutecolor() != 0 ) {
						viewHolder.setTextColor( R.id.tv_id, mHallInfo.getCutecolor() );
					}
				} else {
					viewHolder.setText( R.id.tv_id, "ID:" + mHallInfo.getUseridx() );
					viewHolder.setTextColorRes( R.id.tv_id, R.color.rank_id_color );
				}
				viewHolder.setText( R.id.tv_loveness, getString( R.string.rank_charm_value ) + NetworkUtil2.formatNumber( RoomRankingListActivity.this, mHallInfo.getLoveliness() ) );
				// Only sex "1" gets the male icon; every other value, including null, gets the
				// female icon.
				if( "1".equals( mHallInfo.getSex() ) ) {
					viewHolder.setImageResource( R.id.img_sex, R.drawable.profile_male );
				} else {
					viewHolder.setImageResource( R.id.img_sex, R.drawable.profile_female );
				}
				LevelView levelView = (LevelView) viewHolder.getView( R.id.levelview );
				levelView.setLevel( mHallInfo.getLevel(), mHallInfo.getConsumptionLevel() );
				viewHolder.loadImage( R.id.image_head, mHallInfo.getHeadimg(), NetworkUtil2.dp2px( RoomRankingListActivity.this, 49.0F ), NetworkUtil2.dp2px( RoomRankingListActivity.this, 49.0F ) );
				// The click handler below casts this tag back to Integer, so the tag must stay an
				// Integer.
				rank.setTag( mHallInfo.getUseridx() );

				rank.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v ) {
						Intent mIntent = new Intent( RoomRankingListActivity.this, OtherPersonInfoActivity.class );
						mIntent.putExtra( "uid", (Integer)v.getTag() );
						startActivity( mIntent );
					}
				} );
			}
		};
		// The RecyclerView shows listAdapter. topThreeView is refreshed here while topThreeList is
		// still empty, before the first fetch fills it.
		recyclerView.setAdapter( listAdapter );
		topThreeView.refresh( 0 );

		loadRankList();
	}

	/**初始化布局*/
	private void initViews() {
		recyclerView = (RecyclerView)findViewById( R.id.rcy_rank );
		recyclerView.addItemDecoration( new DividerItemDecoration( this, DividerItemDecoration.VERTICAL ) );
		tabLayout = (TabLayout)findViewById( R.id.tl_room_range );
		toggleImage = (ImageView)findViewById( R.id.img_toggle );
		ownRankText = (TextView)findViewById( R.id.tv_own_rank );
		noDataView = findViewById( R.id.rl_nodata );
		bottomBar = (RelativeLayout)findViewById( R.id.rl_buttom_bar );
		setTitle( getString( R.string.charm_contribution ) );

		topThreeView = new RankTopThree( this );
		topThreeView.init( topThreeList, R.layout.rank_top_three );
	}

	/**
	 * 获取排行列表
	 * */
	private void loadRankList() {
		String token= TokenUtil.getToken();
		RequestParams params = new RequestParams();
		LogUtil.debug("==i="+AppStatus.userInfo.GetID());
		// The daily tab (rankType 0) sends 1 and the total tab sends 0. toggleRankHidden uses the
		// same mapping, so the two must change together.
		HttpUtil2.request(ApiUrls.getRoomRankUrl(AppStatus.userInfo.GetID(), rankType == 0 ? 1 : 0, hostIdx), token, params, new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.debug("================"+response);
				JSONObject mJsonData;
				try {
					mJsonData = response.getJSONObject("data");
					// The code is read as an int and turned into a string to compare with "1". Any
					// other code leaves the list and views as they were. A missing "data" object
					// throws before the code is checked and is caught below.
					String result = response.getInt("code") + "";
					if ("1".equals(result)) {
						if(needRefresh){
							needRefresh = false;
						}
						rankHidden = mJsonData.getBoolean("ishidden");
						myRank = Integer.parseInt( mJsonData.getString( "myrank" ) );
						toggleImage.setVisibility( View.VISIBLE );
						// Hidden takes precedence over the rank number. For example, a myRank of
						// 150 shows the send-gift text and hides the toggle, while a myRank of 7
						// shows the ranking text with 7 and the "on" icon.
						if(rankHidden){
							ownRankText.setText(R.string.hide_your_rank);//你已隐藏排名
							toggleImage.setImageResource(R.drawable.btn_ranking_off);
						}else if(myRank>100||myRank==0){//无排名
							ownRankText.setText( R.string.rank_send_gift_up );
							toggleImage.setVisibility( View.GONE );
						}else{
							ownRankText.setText(getString(R.string.my_ranking,myRank));
							toggleImage.setImageResource(R.drawable.btn_ranking_on);
						}
						JSONArray jsonArray = mJsonData.getJSONArray("users");
						// With fewer than three users, the no-data view is shown and the method
						// returns before clearing. The lists keep the previous entries, but they
						// are hidden.
						if(jsonArray.length()<3){
							noDataView.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
							return;
						}else{
							topThreeList.clear();
							rankList.clear();
							noDataView.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
						}
						// Indices 0 to 2 go to the header and index 3 onward become rows. For
						// example, 10 users give 3 in the header and 7 rows.
						for (int i = 0; i < 3; i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							HallRankInfo hallRank = new HallRankInfo(obj);
							topThreeList.add(hallRank);
						}
						for (int i = 3; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							HallRankInfo hallRank = new HallRankInfo(obj);
							rankList.add(hallRank);
						}

						listAdapter.notifyDataSetChanged();
						topThreeView.refresh( 0 );
						// Any existing header is removed before topThreeView is added again, so
						// repeated fetches do not stack copies of the same header.
						if (listAdapter.getHeaderLayoutCount() > 0){
							listAdapter.removeAllHeaderView();
						}
						listAdapter.addHeaderView( topThreeView );
						addFooter();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				LogUtil.debugWithTag("a", "=======" + responseString);
				// The list is hidden behind the no-data view, but its contents are not cleared.
				noDataView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		});

	}


	/**
	 * Sends the hide request and, when the code is "1", fetches the ranking again. The hidden
	 * state and icon then come from the server rather than being flipped locally. Here the host id
	 * comes before the mapped type, the reverse of getRoomRankUrl's argument order.
	 */
	private void toggleRankHidden(){
		RequestParams params = new RequestParams();
		String token = TokenUtil.getToken();
		LogUtil.debug("==="+ AppStatus.userInfo.GetID()+"====="+hostIdx);
		HttpUtil2.request(ApiUrls.getHideRankUrl(AppStatus.userInfo.GetID(), hostIdx, rankType == 0 ? 1 : 0), token, params, new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				LogUtil.debug("=====r===="+response);
				try {
					// Unlike loadRankList, the code is read directly as a string here.
					String result = response.getString("code");
					if ("1".equals(result)) {
						loadRankList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				// A failed hide request changes nothing on screen.
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

	/**
	 * 设置底部view
	 * */
	private void addFooter(){
		// Each call creates a new 55dp-high TextView in footerView and sets needRefresh, which the
		// next successful fetch clears.
		footerView = new TextView( this );
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		lp.height = NetworkUtil2.dp2px(this, 55.0F);
		footerView.setLayoutParams(lp);
		needRefresh = true;
	}


}
