/*
 * Provides the anchor search screen. A keyword typed into the search box, or tapped in the
 * history, is sent to the search API, and the returned users are deduplicated by user id and shown
 * in a list whose rows open a profile. Until a search runs, a ready panel shows two things: up to
 * 15 recent keywords, kept in SharedPreferences as one comma-joined string and laid out as
 * tappable labels, and a horizontal strip of recently seen anchors loaded from another API on
 * create and on every resume. The searching flag decides whether Cancel returns to the ready panel
 * or closes the screen.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.dialog.ConfirmDialog2;
import happy.entity.AttentionAndFansInfo;
import happy.entity.LiveInfoBean;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomLauncher;
import happy.util.ApiUrls;
import happy.util.BitmapUtil;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.CircularImage;
import happy.view.FlowLayout;
import happy.view.FollowListAdapter;
import happy.view.WrapContentLinearLayoutManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	private String tag = "SearchActivity";
	private RelativeLayout noDataView = null;
	private TextView cancelView = null;
	
	private EditText searchEdit = null;
	private ListView searchListView = null;
	private FollowListAdapter followAdapter = null;
	/**
	 * Deduplicated results of the latest search; refilled on each successful response and copied
	 * into the adapter by refreshFollowList.
	 */
	private List<AttentionAndFansInfo> attentionList = new ArrayList<AttentionAndFansInfo>();
	private LayoutInflater inflater;
	private FlowLayout historyFlowLayout;
	/**
	 * Newest first and capped at 15; mirrors the comma-joined string stored under
	 * key_search_history_keyword.
	 */
	private List<String> historyKeywords = new ArrayList<String>();
	private View historyClearView;

	private InputMethodManager inputMethodManager;
	private SharedPreferences searchPrefs;

	private View readyView;
	private View historyEmptyTips;
	private View recentEmptyTips;
	private RecyclerView recentRecyclerView;
	/**
	 * True from search() until resetSearch(); lets Cancel leave result mode instead of closing the
	 * screen.
	 */
	private boolean searching;
	RecentAnchorAdapter recentAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the recent-anchor strip each time the screen returns; on first start this
		// follows the request already made by initRecent in onCreate.
		loadRecent();
	}

	private void initViews(){
		initSearchViews();
		readyView = findViewById(R.id.ly_ready);
		// initHistory sets inflater, which RecentAnchorAdapter also uses to create its rows, so it
		// runs before initRecent.
		initHistory();
		initRecent();
	}
	
	private void initSearchViews(){
		
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		noDataView = (RelativeLayout) this.findViewById(R.id.nodata_search);
		searchListView = (ListView) this.findViewById(R.id.search_anchor_list);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(SearchActivity.this,
						OtherPersonInfoActivity.class);
				// Reads the row from the adapter's own list, which refreshFollowList keeps in the
				// order of attentionList.
				intent.putExtra("uid", followAdapter.getList().get(arg2).getUserId());
				startActivity(intent);
			}
		});
		//取消
		cancelView = (TextView) this.findViewById(R.id.txt_cancle);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The try keeps a missing focused view, whose window token cannot be read, from
				// stopping the cancel action below.
				try {
					if (inputMethodManager.isActive()){
						inputMethodManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
			    } catch (Exception e) {
			    	e.printStackTrace();
			    }

				if (searching){
					resetSearch();
				}else{
					finish();
				}
			}
		});
		
		searchEdit = (EditText) this.findViewById(R.id.search_edit);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key-down starts a search, so the matching key-up does not send a
				// second request.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					try {
						if (inputMethodManager.isActive()){
							inputMethodManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
				    } catch (Exception e) {
				    	e.printStackTrace();
				    }
					String keyword = searchEdit.getText().toString();
					search(keyword);
				
				}
				// Returning false lets the EditText handle the key as well.
				return false;
			}
			
		});
		
		searchEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

	}

	/**
	 * Passed to FollowListAdapter; any message it receives is ignored here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	/**
	 * Returns to the ready panel: empties the box and both result lists, then notifies the adapter
	 * so the hidden list keeps no stale rows.
	 */
	private void resetSearch(){
		searching = false;
		searchEdit.setText("");
		noDataView.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
		readyView.setVisibility(View.VISIBLE);
		attentionList.clear();
		if (followAdapter != null){
			if(followAdapter.getList().size()>0){
				followAdapter.getList().clear();
			}
			followAdapter.notifyDataSetChanged();	
		}
	}
	private void search(String keyword){
		// Set before the request is sent, so Cancel already resets even if the response never
		// arrives.
		searching = true;
		RequestParams params = new RequestParams();
		String token = TokenUtil.getToken();
		// The keyword is URL-encoded into the path; the request runs asynchronously and the
		// callbacks below update the views.
		HttpUtil2.request(ApiUrls.getSearchUrl(URLEncoder.encode(keyword)), token,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						
						LogUtil.debug(tag, "搜索的美女列表 response =>" + response.toString());
						try {
							// Code 1 means success; any other code shows the no-data view.
							if (response.getInt("code") == 1) {
								noDataView.setVisibility(View.GONE);
								searchListView.setVisibility(View.VISIBLE);
								readyView.setVisibility(View.GONE);
								attentionList.clear();

								JSONArray jsonArray = response
										.getJSONArray("data");
								if(jsonArray.length() >0){
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject obj = jsonArray
												.getJSONObject(i);
										AttentionAndFansInfo info = new AttentionAndFansInfo(obj);

										// Drops repeated users: a record whose user id is already
										// in attentionList is skipped, so ids 5, 7, 5 yield two
										// rows.
										boolean isNew = true;
										if (attentionList != null
												&& attentionList.size() > 0) {
											for (int i1 = 0; i1 < attentionList.size(); i1 ++) {
												if (info.getUserId() == attentionList
														.get(i1).getUserId()) {
													isNew = false;
													break;
												}
											}
										}
										
										if (isNew){
											attentionList.add(info);
										}
										
									}
									refreshFollowList();
									
								} else {

									// A success with an empty data array is shown the same way as
									// a failure code, as no data.
									searchListView.setVisibility(View.GONE);
									noDataView.setVisibility(View.VISIBLE);
									readyView.setVisibility(View.GONE);
								}
							} else {
								searchListView.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								readyView.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// A missing code or data field ends here, leaving the views as they
							// were.
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// Network or non-JSON failures only show a toast; the previous view state
						// stays.
						ToastUtil.show(R.string.load_fail);
					}


				});
		// History is saved right after the request is sent, whatever the request's outcome.
		saveHistoryKeyword(keyword);
	}
	/**
	 * Creates the adapter on the first non-empty result; later calls replace the adapter's list
	 * contents with attentionList and notify it. With an empty attentionList and no adapter yet,
	 * nothing happens.
	 */
	private void refreshFollowList() {
		if (followAdapter == null) {
			if (attentionList.size() > 0) {
				LogUtil.debug(tag, "关注列表 size ："+ attentionList.size());
				followAdapter = new FollowListAdapter(SearchActivity.this,
						handler, attentionList);
				searchListView.setAdapter(followAdapter);
			}
		} else {
			if(followAdapter.getList().size()>0){
				followAdapter.getList().clear();
			}
			followAdapter.getList().addAll(attentionList);
			followAdapter.notifyDataSetChanged();	
		}
	}
	private void initHistory() {
		inflater = LayoutInflater.from(this);
		historyClearView = findViewById(R.id.search_history_clear);
		historyClearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmClearHistory();
			}
		});
		historyEmptyTips = findViewById(R.id.search_history_empty_tips);
		historyFlowLayout = (FlowLayout) findViewById(R.id.search_history_list);

		searchPrefs = getSharedPreferences("search_history",
				Context.MODE_PRIVATE);
		// Keywords are stored as one comma-joined string, newest first; a keyword that itself
		// contains a comma is read back as several entries.
		String keywordStr = searchPrefs.getString("key_search_history_keyword",
				"");
		if (!TextUtils.isEmpty(keywordStr)) {
			String[] keywordsArray = keywordStr.split(",");
			for (String keyword : keywordsArray) {
				historyKeywords.add(keyword);
			}

			// Keeps the first 15, which are the newest; subList gives a view of the loaded list.
			if (historyKeywords.size() > 15) {
				historyKeywords = historyKeywords.subList(0, 15);
			}
		}

		if (historyKeywords.isEmpty()) {
			historyEmptyTips.setVisibility(View.VISIBLE);
			historyFlowLayout.setVisibility(View.GONE);
		} else {
			historyEmptyTips.setVisibility(View.GONE);
			historyFlowLayout.setVisibility(View.VISIBLE);

			// Labels built here respond to taps only; the long-press delete option is attached
			// when saveHistoryKeyword or removeHistoryKeyword rebuild the labels.
			for (int i = 0; i < historyKeywords.size(); i++) {
				TextView searchLabel = (TextView) inflater.inflate(
						R.layout.tv_search_label, historyFlowLayout, false);
				final String text = historyKeywords.get(i);
				searchLabel.setText(text);
				searchLabel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Filling the box first keeps the shown text in step with the searched
						// keyword.
						searchEdit.setText(text);
						search(text);
					}
				});

				historyFlowLayout.addView(searchLabel);
			}
		}

	}

	/**
	 * Moves keyword to the front of the history, trims it to 15 and persists it. If the keyword
	 * was already present or trimming happened, every label is rebuilt; otherwise one new label is
	 * inserted at the front. Example: [a, b, c] plus b gives [b, a, c] with a rebuild; [a, b] plus
	 * d gives [d, a, b] with one label added.
	 */
	private void saveHistoryKeyword(final String keyword) {
		boolean needRefresh = false;
		if (!historyKeywords.isEmpty()) {
			for (String k : historyKeywords) {
				if (k.equals(keyword)) {
					// The removal inside the for-each is followed by break, so the iterator is not
					// advanced after the list changes.
					historyKeywords.remove(k);
					needRefresh = true;
					break;
				}
			}
		}

		historyKeywords.add(0, keyword);
		// Adding a 16th keyword drops the oldest one, the last entry.
		if (historyKeywords.size() > 15) {
			historyKeywords = historyKeywords.subList(0, 15);
			needRefresh = true;
		}

		if (needRefresh) {
			historyFlowLayout.removeAllViews();

			for (int i = 0; i < historyKeywords.size(); i++) {
				TextView searchLabel = (TextView) inflater.inflate(
						R.layout.tv_search_label, historyFlowLayout, false);
				final String text = historyKeywords.get(i);
				searchLabel.setText(text);
				searchLabel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						searchEdit.setText(text);
						search(text);
					}
				});

				searchLabel
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								new ConfirmDialog2(SearchActivity.this,
										getString(R.string.tips),
										getString(R.string.search_history_delete)) {

									@Override
									public void onConfirm() {
										removeHistoryKeyword(text);
									}
								}.show();
								return true;
							}
						});
				historyFlowLayout.addView(searchLabel);
			}
		} else {
			TextView searchLabel = (TextView) inflater.inflate(
					R.layout.tv_search_label, historyFlowLayout, false);
			searchLabel.setText(keyword);
			searchLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchEdit.setText(keyword);
					search(keyword);
				}
			});

			searchLabel.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new ConfirmDialog2(SearchActivity.this,
							getString(R.string.tips),
							getString(R.string.search_history_delete)) {

						@Override
						public void onConfirm() {
							removeHistoryKeyword(keyword);
						}
					}.show();
					return true;
				}
			});
			// Size 1 means the history was empty before this keyword, so the empty tip is swapped
			// for the label area.
			if (historyKeywords.size() == 1) {
				historyFlowLayout.setVisibility(View.VISIBLE);
				historyEmptyTips.setVisibility(View.GONE);
			}
			historyFlowLayout.addView(searchLabel, 0);
		}

		// Each entry is prefixed with a comma and substring(1) drops the first one: [b, a, c]
		// becomes ",b,a,c" and then "b,a,c". The list cannot be empty here, as keyword was just
		// added.
		StringBuilder builder = new StringBuilder();
		for (String s : historyKeywords) {
			builder.append(",").append(s);
		}
		String result = builder.substring(1);
		SharedPreferences.Editor editor = searchPrefs.edit();
		editor.putString("key_search_history_keyword", result);
		// commit writes synchronously, so the history is stored before this method returns.
		editor.commit();
	}

	/**
	 * Deletes one keyword after a long-press confirmation. Removing the last keyword hands over to
	 * clearHistory; otherwise all labels are rebuilt and the shorter list is persisted the same
	 * way as in saveHistoryKeyword.
	 */
	private void removeHistoryKeyword(String keyword) {
		if (!historyKeywords.isEmpty()) {
			for (String k : historyKeywords) {
				if (k.equals(keyword)) {
					historyKeywords.remove(k);
					break;
				}
			}
		}
		// Stopping here avoids calling substring(1) on an empty builder, which would throw.
		if (historyKeywords.size() == 0) {
			clearHistory();
			return;
		}
		historyFlowLayout.removeAllViews();

		for (int i = 0; i < historyKeywords.size(); i++) {
			TextView searchLabel = (TextView) inflater.inflate(
					R.layout.tv_search_label, historyFlowLayout, false);
			final String text = historyKeywords.get(i);
			searchLabel.setText(text);
			searchLabel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchEdit.setText(text);
					search(text);
				}
			});

			searchLabel.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new ConfirmDialog2(SearchActivity.this,
							getString(R.string.tips),
							getString(R.string.search_history_delete)) {

						@Override
						public void onConfirm() {
							removeHistoryKeyword(text);
						}
					}.show();
					return true;
				}
			});
			historyFlowLayout.addView(searchLabel);
		}

		StringBuilder builder = new StringBuilder();
		for (String s : historyKeywords) {
			builder.append(",").append(s);
		}
		String result = builder.substring(1);
		SharedPreferences.Editor editor = searchPrefs.edit();
		editor.putString("key_search_history_keyword", result);
		editor.commit();
	}

	/**
	 * Asks for confirmation before wiping all history.
	 */
	private void confirmClearHistory() {
		new ConfirmDialog2(this, getString(R.string.tips),
				getString(R.string.search_history_clear)) {

			@Override
			public void onConfirm() {
				clearHistory();
			}
		}.show();
	}

	/**
	 * Removes the stored key as well as the labels, so the next launch also starts with an empty
	 * history.
	 */
	private void clearHistory() {
		searchPrefs.edit().remove("key_search_history_keyword").commit();
		historyKeywords.clear();
		historyFlowLayout.removeAllViews();
		historyFlowLayout.setVisibility(View.GONE);
		historyEmptyTips.setVisibility(View.VISIBLE);
	}
	
	private void initRecent(){
		recentEmptyTips = findViewById(R.id.recent_empty_tips);
		recentRecyclerView = (RecyclerView) findViewById(R.id.recent_recyclerview);
		loadRecent();
	}
	
	private void showRecentEmpty(){
		recentEmptyTips.setVisibility(View.VISIBLE);
		recentRecyclerView.setVisibility(View.GONE);
	}
	
	/**
	 * Requests the recent-anchor list. A response with code 1 goes to onLoadedRecentData, any
	 * other code leaves the strip unchanged, and each failure callback shows the empty tip.
	 */
	void loadRecent(){
		RequestParams params = new RequestParams();
		String token = TokenUtil.getToken();
		HttpUtil2.request(ApiUrls.getRecentUrl(),
				token, params, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (response != null) {
							try {
								if (response.getInt("code") == 1) {
									onLoadedRecentData(response);
								}
							} catch (JSONException e) {
								LogUtil.printException(e);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						showRecentEmpty();
						LogUtil.e(tag, "statusCode =>" + statusCode
								+ ", headers:" + headers.toString()
								+ ", responseString:" + responseString);
					}

					// JSON error bodies, whether object or array, are handled the same as
					// plain-text failures.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						showRecentEmpty();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						showRecentEmpty();
					}

					@Override
					public void onFinish() {
						LogUtil.debug("hck", "onFinish");
					}
				});
	}
	
	/**
	 * Rebuilds recentList in place from the data array. The adapter holds this same list, so after
	 * the first time showRecentList only needs to notify it. An empty array shows the empty tip.
	 */
	public void onLoadedRecentData(JSONObject response){
		LogUtil.debug(tag, "onLoadedRecentData ");
		recentList.clear();
		try {
			JSONArray jsonArray = response.getJSONArray("data");
			if(jsonArray.length() >0){
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					RecentAnchorItem item = new RecentAnchorItem(obj);
					recentList.add(item);
				}
				showRecentList();
			} else {
				showRecentEmpty();
			}
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
	}
	
	ArrayList<RecentAnchorItem> recentList = new ArrayList<RecentAnchorItem>();

	/**
	 * The first call sets up a horizontal layout and an adapter over recentList and shows the
	 * strip; later calls only notify the adapter.
	 */
	private void showRecentList() {
		if (recentAdapter != null) {
			recentAdapter.notifyDataSetChanged();
		} else {
			recentEmptyTips.setVisibility(View.GONE);
			recentRecyclerView.setVisibility(View.VISIBLE);
			recentRecyclerView.setHasFixedSize(true);
			WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(SearchActivity.this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recentRecyclerView.setLayoutManager(linearLayoutManager);
			recentAdapter = new RecentAnchorAdapter(recentList);
			recentRecyclerView.setAdapter(recentAdapter);
		}
	}
	/**
	 * Back always closes the screen, even while results are shown, unlike Cancel.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Adapts recentList to rows inflated from home_follow_item; it reads the list by reference, so
	 * changes made by onLoadedRecentData appear after a notify.
	 */
	class RecentAnchorAdapter extends RecyclerView.Adapter{
		ImageLoader imageLoader = ImageLoader.getInstance();

		private ArrayList<RecentAnchorItem> items;
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			bindItem((RecentAnchorViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return createItemView(parent, viewType);
		}

		public RecentAnchorAdapter(ArrayList<RecentAnchorItem> items){
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		
		public RecentAnchorViewHolder createItemView(ViewGroup group, int viewType){
			View view = inflater.inflate(R.layout.home_follow_item, group,
					false);
			return new RecentAnchorViewHolder(view);
		}
		public void bindItem(RecentAnchorViewHolder holder, int position){

			// A bind for a position past the end of the list is ignored rather than reaching
			// items.get.
			if (position >= getItemCount()) return;
			if (items == null || holder == null || position >= items.size()) return;
			holder.bind(items.get(position));
		}

		}

	/**
	 * Parsed with opt getters, so missing fields become 0 or an empty string instead of throwing;
	 * living is true only when IsEndLiveing is above 0.
	 */
	class RecentAnchorItem{
		int userId;
		String nickname;
		String headImage;
		boolean living;
		public RecentAnchorItem(JSONObject object){
			userId = object.optInt("Userid");
			nickname = object.optString("Nickname");
			headImage = object.optString("Headimg");
			living = object.optInt("IsEndLiveing") > 0;
		}
	}

	/**
	 * Each holder builds its own image options and its own LiveRoomLauncher, whose
	 * startRoomActivity starts the room screen from this activity.
	 */
	class RecentAnchorViewHolder extends RecyclerView.ViewHolder{
		private DisplayImageOptions options;
		View itemView;
		CircularImage cover;
		TextView nickname;
		ImageView liveIcon;
		ImageView livingIcon;

		public RecentAnchorViewHolder(View view){
			super(view);
			itemView = view;
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(R.drawable.defaulthead)
					.showImageForEmptyUri(R.drawable.defaulthead)
					.showImageOnFail(R.drawable.defaulthead).cacheInMemory(true)
					.cacheOnDisk(true).build();
			cover = (CircularImage) view.findViewById(R.id.cover);
			nickname = (TextView) view.findViewById(R.id.nickname);
			liveIcon = (ImageView) view.findViewById(R.id.iv_live);
			livingIcon = (ImageView) view.findViewById(R.id.iv_living);
			liveLauncher = new LiveRoomLauncher(SearchActivity.this) {
				@Override
				protected void startRoomActivity(Intent intent) {
					startActivity(intent);
				}
			};
		}

		public void bind(final RecentAnchorItem item){
			if (item == null) return;
			// With no image URL, the default head is set only when the cover has no tag.
			if (!TextUtils.isEmpty(item.headImage)) {
				ImageLoader.getInstance().displayImage(item.headImage, cover, options);
			} else {
				if (cover.getTag() == null) {
					cover.setImageBitmap(BitmapUtil.decodeResource(SearchActivity.this,
							R.drawable.defaulthead));
				}
			}
			// A cover tap with living false fetches room info and enters the live room; with
			// living true it opens the user's profile.
			cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!item.living){
						enterRoom(item.userId);
					}else{
						Intent intent = new Intent(SearchActivity.this,
								OtherPersonInfoActivity.class);
						intent.putExtra("uid", item.userId);
						startActivity(intent);

					}


				}
			});

			nickname.setText(item.nickname);
			liveIcon.setVisibility(item.living?View.GONE:View.VISIBLE);
			((AnimationDrawable)livingIcon.getDrawable()).stop();
			livingIcon.setVisibility(View.GONE);
			if (!item.living) {
				((AnimationDrawable)livingIcon.getDrawable()).start();
				livingIcon.setVisibility(View.VISIBLE);
			}
		}
		LiveRoomLauncher liveLauncher = null;
		/**
		 * Fetches the user's live info. When code is 1 and liveRoomInfo is neither empty nor the
		 * text null, it parses that string as JSON and hands the result to liveLauncher. Other
		 * responses do nothing, and network failures show a toast.
		 */
		void enterRoom(int userId) {
			RequestParams params = new RequestParams();
			String token = TokenUtil.getToken();
			HttpUtil2.request(ApiUrls.getUserLiveInfoUrl(userId),
					token, params, new JsonHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								if (response.getInt("code") == 1) {
									JSONObject jObj = response.getJSONObject("data");
									// getString returns the field as text, so a JSON null is read
									// as the word null and rejected here.
									if (!jObj.getString("liveRoomInfo").equals("null")
											&& !TextUtils.isEmpty(jObj.getString("liveRoomInfo"))) {
										JSONObject liveRoomInfoObj = new JSONObject(jObj.getString("liveRoomInfo"));
										LiveInfoBean liveInfoBean = new LiveInfoBean(liveRoomInfoObj);
										LogUtil.debug(tag, "主播信息获取成功开始进房间");
										liveLauncher.enterLiveRoom(liveInfoBean, false, null);
									}
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
							ToastUtil.show(R.string.change_room_fail);
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}
}
