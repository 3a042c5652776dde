/*
 * Searches anchors by a typed keyword and lists the results. Pressing Enter in the search box
 * hides the keyboard and sends a GET with the URL-encoded keyword. A reply with code 1 rebuilds
 * anchorlist from the "data" array, dropping repeated user ids, and then initContent pushes it
 * into the adapter. An empty array or any other code hides the list and shows the no-data layout,
 * while a network failure only shows a toast. Tapping a row opens the other user's profile with
 * that row's user id.
 */
package happy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.base.BaseActivity;
import happy.entity.AttentionAndFansInfo;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.view.SearchAnchorListAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

	private String TAG = "SearchActivity";
	private RelativeLayout nodata_search = null;
	private TextView search_back = null;
	private EditText search_edit = null;
	private ListView search_anchor_list = null;

	/**
	 * Created by initContent on the first non-empty result and reused for later searches.
	 */
	private SearchAnchorListAdapter anchorlistAdapter = null;

	/**
	 * Holds the parsed results of the latest search; it is cleared at the start of each reply with
	 * code 1, so results never pile up across searches.
	 */
	private List<AttentionAndFansInfo> anchorlist = new ArrayList<AttentionAndFansInfo>();

	/**
	 * Passed to the adapter when it is created; its handleMessage body is empty, so any message it
	 * receives does nothing here.
	 */
	private Handler searHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();

	}

	private InputMethodManager imm;

	private void initView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		nodata_search = (RelativeLayout) findViewById(R.id.nodata_search);
		search_anchor_list = (ListView) findViewById(R.id.search_anchor_list);
		search_anchor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(SearchActivity.this, OtherPersonInfoActivity.class);
				// position indexes the adapter's list, which initContent keeps filled with the
				// latest results, so the tapped row maps to the same entry.
				intent.putExtra("uid", anchorlistAdapter.getList().get(position).getUserId());
				startActivity(intent);
			}
		});

		search_back = (TextView) findViewById(R.id.txt_cancle);
		search_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getCurrentFocus() returns null when no view has focus, and calling
				// getWindowToken() on it would throw; the catch lets finish() still run.
				try {
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				SearchActivity.this.finish();
			}
		});

		search_edit = (EditText) findViewById(R.id.search_edit);

		search_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN keeps one Enter press, which also delivers an ACTION_UP,
				// from sending two searches.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						try {
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An empty box is still sent; the reply alone decides between showing
						// results and the no-data layout.
						String searchKey = search_edit.getText().toString();
						RequestParams params = new RequestParams();
						String requestUrl = CachePref.getKey();
						HttpUtil.get(DataLoader.searchAnchorList(URLEncoder.encode(searchKey)), requestUrl, params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								DebugLog.e("sang", "搜索的美女列表 response =>" + response.toString());
								try {
									// Worked case: code 1 with three entries, two of them sharing
									// a user id, leaves two items in anchorlist; code 1 with an
									// empty "data" array falls to the else branch below and shows
									// the no-data layout.
									if (response.getInt("code") == 1) {
										nodata_search.setVisibility(View.GONE);
										search_anchor_list.setVisibility(View.VISIBLE);
										anchorlist.clear();
										JSONArray jsonArr = response.getJSONArray("data");
										if (jsonArr.length() > 0) {
											for (int i = 0; i < jsonArr.length(); i++) {
												JSONObject json = jsonArr.getJSONObject(i);
												AttentionAndFansInfo mInfo = new AttentionAndFansInfo(json);
												// Linear scan over the entries kept so far,
												// comparing getUserId() with ==; the first match
												// marks mInfo as a duplicate and skips it, so the
												// first occurrence wins.
												boolean bool = true;
												if (null != anchorlist && anchorlist.size() > 0) {
													for (int j = 0; j < anchorlist.size(); j++) {
														if (mInfo.getUserId() == anchorlist.get(j).getUserId()) {
															bool = false;
															break;
														}
													}
												}
												if (bool) {
													anchorlist.add(mInfo);
												}
											}
											// Reached only when the array had at least one entry,
											// and the first entry can never be a duplicate, so
											// anchorlist is non-empty here.
											initContent();
										} else {
											search_anchor_list.setVisibility(View.GONE);
											nodata_search.setVisibility(View.VISIBLE);
										}
									} else {
										search_anchor_list.setVisibility(View.GONE);
										nodata_search.setVisibility(View.VISIBLE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							public void onFailure(int arg0, Header[] arg1, String errstr, Throwable arg3) {
								super.onFailure(arg0, arg1, errstr, arg3);
								Toast.makeText(SearchActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				// Returning false lets the EditText handle the key itself as well, so the search
				// is added on top of normal input handling.
				return false;
			}
		});
		// 搜索框改变文字事件
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * The first call builds the adapter around anchorlist; later calls empty the adapter's own
	 * list, refill it with addAll and call notifyDataSetChanged, so the rows shown match the
	 * latest search.
	 */
	private void initContent() {
		if (null == anchorlistAdapter) {
			if (anchorlist.size() > 0) {
				DebugLog.i(TAG, "关注列表 size ：" + anchorlist.size());
				anchorlistAdapter = new SearchAnchorListAdapter(SearchActivity.this, searHandler, anchorlist);
				search_anchor_list.setAdapter(anchorlistAdapter);
			}
		} else {
			if (anchorlistAdapter.getList().size() > 0) {
				anchorlistAdapter.getList().clear();
			}
			anchorlistAdapter.getList().addAll(anchorlist);
			anchorlistAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Back finishes directly and returns true so the framework does no further handling; every
	 * other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int i = keyCode;
		boolean bool = false;
		switch (i) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
