/*
 * Shows a paged grid of live rooms loaded from the server. It reloads page one on pull-to-refresh,
 * when the fragment becomes visible again, or on handler message 1, and it appends later pages on
 * load-more. Every load goes through initData, whose callback parses one page into the shared
 * staging list beanList and then calls setAdapterData, which either builds the adapter or clears
 * and appends into the adapter's own list. pageIndex is the page cursor that all these paths
 * share. Tapping a room checks the network state, and then IntentToLive copies the room's
 * connection fields into static AVConfig and starts LiveShowActivity.
 */
package happy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.zalveren.live.listener.OnLoadListener;
import com.zalveren.live.listener.OnRefreshListener;
import com.zalveren.live.view.RefreshGridView;

import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.IntentToLive;
import happy.util.Utility;
import happy.view.NewAnchorAdapter;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import happy.ui.base.BaseFragment;

public class NewFragment extends BaseFragment {
	/**
	 * Set in onAttach to the hosting activity; being static, it is shared by every instance of
	 * this fragment.
	 */
	private static Context mContext = null;
	private String TAG = "NewFragment";
	private View view = null;
	private LinearLayout new_anchor_linear = null;
	private RefreshGridView new_anchor_gridview = null;
	/**
	 * Staging buffer for one response: it is cleared before a non-empty page is parsed, and its
	 * items are then copied into the adapter's list rather than shared with it.
	 */
	private ArrayList<LiveInfoBean> beanList = new ArrayList<LiveInfoBean>();
	private NewAnchorAdapter adapter = null;
	/**
	 * 1-based page number sent to the server; every full reload resets it to 1, and load-more
	 * increments it before issuing the request.
	 */
	private int pageIndex = 1;
	protected boolean isSure = false;
	/**
	 * 用于解决刷新机制时，会出现滚动下面的问题。
	 */
	private boolean isScorllTop = false;

	/**
	 * Holds the "Setting" preferences, fetched again on every item click; its "net" flag decides
	 * whether the cellular warning dialog is shown.
	 */
	private SharedPreferences userSettings = null;

	/**
	 * 消息1：重新加载第一页并滚动到顶部
	 */
	public Handler newAnchorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (Utility.netState == 0) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "暂无网络，请检查网络",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Tells setAdapterData to scroll back to position 0 once the reloaded data
				// arrives; setAdapterData resets the flag after scrolling.
				isScorllTop = true;
				beanList.clear();
				pageIndex = 1;
				initData(pageIndex, true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_fragment_refresh_page, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView reads the view inflated in onCreateView, so it must run after view creation.
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		new_anchor_linear = (LinearLayout) view
				.findViewById(R.id.new_anchor_linear);
		new_anchor_gridview = (RefreshGridView) view
				.findViewById(R.id.new_anchor_gridview);

		// The first page is requested before the listeners are attached; the adapter itself is
		// only created later, inside the response callback.
		initData(pageIndex, true);
		setListView();
	}
	
	/**
	 * 播放动画
	 * 
	 * @return
	 */
	private LayoutAnimationController getListAnim() {
		// Each grid child fades from alpha 0 to 1 while sliding up from one own height below, both
		// over 400 ms; the 0.5 delay staggers children by 0.5 × 400 = 200 ms.
		int duration = 400;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again restarts from page one; with netState 0 only a toast is shown.
		if (!hidden) {

			if (Utility.netState == 0) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "暂无网络，请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				beanList.clear();
				pageIndex = 1;
				initData(pageIndex,true);
			}
		}
	}

	/**
	 * 处理刷新机制
	 */
	private void setListView() {
		new_anchor_gridview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Waits 400 ms before reloading; refreshComplete runs right after the request is
				// issued, not after its response arrives.
				new_anchor_gridview.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (Utility.netState == 0) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "暂无网络，请检查网络",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							beanList.clear();
							pageIndex = 1;
							initData(pageIndex,true);
						}
						new_anchor_gridview.refreshComplete();
					}

				}, 400);

			}
		});

		new_anchor_gridview.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoadMore() {
				new_anchor_gridview.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (Utility.netState == 0) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "暂无网络，请检查网络",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// The page is advanced before the request, e.g. after page 1 is shown,
							// load-more asks for page 2.
							pageIndex++;
							initData(pageIndex,false);
						}
						new_anchor_gridview.loadCompelte();
					}

				}, 400);
			}
		});

		new_anchor_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
						// Three outcomes: netState 0 shows an error dialog; the "net" preference
						// (true by default) with any netState other than 11 shows a confirmation
						// first; otherwise the room opens directly.
						userSettings = getActivity().getSharedPreferences(
								"Setting", Context.MODE_PRIVATE);
						boolean net = userSettings.getBoolean("net", true);
						if (Utility.netState == 0) {
							String strNetWork = "网络连接失败，请检查网络！";
							Dialog dialog = new AlertDialog.Builder(
									getActivity())
									.setTitle("提示").setMessage(strNetWork)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											}).create();
							dialog.show();
						} else if (net && Utility.netState != 11) {
							String strNetWork = "您正在使用移动蜂窝网络，本软件将产生一定的流量费用，建议在WIFI环境下使用本软件，如要开启观看，请去设置里打开！";
							alertNetWork(strNetWork, position,adapter.getList().get(position));
							
						} else {
							DebugLog.e(TAG, "WIFI");
							// A room flagged isEndliving only shows a toast; any other room is
							// counted with AppCounter.Mark(5) and then opened.
							if (adapter != null && adapter.getList().size() > 0
									&& adapter.getList().get(position).isEndliving) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "直播已结束",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								AppCounter.Mark(5);
								IntentToLive(adapter.getList().get(position));
							}
						}

					}
				});
	}

	/**
	 * 提示网络状况
	 * 
	 * @param str 提示内容
	 * @param position 跳转主播列表的位置
	 * @param bean 跳转主播的信息
	 */
	private void alertNetWork(String str, final int position,final LiveInfoBean bean) {
		// On confirm, isEndliving is checked again at the same position in the adapter list as it
		// is when the button is pressed, but the room launched is the bean captured when the
		// dialog was built.
		Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("提示")
				.setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							if (adapter != null && adapter.getList().size() > 0
									&& adapter.getList().get(position).isEndliving) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "直播已结束",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								AppCounter.Mark(5);
								IntentToLive(bean);
							}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	/**
	 * 跳转
	 * 
	 * @param bean
	 */
	public void IntentToLive(LiveInfoBean bean) {
		// The address is chosen by AppStatus.yyShopCurrent: 1 uses RsIP/RsPort, 2 uses
		// WtRsIP/WtRsPort, 3 uses YdIp and 4 uses BgpIp (both with RsPort), and any other value
		// falls back to RsIP/RsPort.
		AVConfig.m_nRoomID = bean.roomID;
		if (AppStatus.yyShopCurrent == 1) {
			AVConfig.m_sIP = bean.RsIP;
			AVConfig.m_nPort = bean.RsPort;
		} else if (AppStatus.yyShopCurrent == 2) {
			AVConfig.m_sIP = bean.WtRsIP;
			AVConfig.m_nPort = bean.WtRsPort;
		} else if (AppStatus.yyShopCurrent == 3) {
			AVConfig.m_sIP = bean.YdIp;
			AVConfig.m_nPort = bean.RsPort;
		} else if (AppStatus.yyShopCurrent == 4) {
			AVConfig.m_sIP = bean.BgpIp;
			AVConfig.m_nPort = bean.RsPort;
		} else {
			AVConfig.m_sIP = bean.RsIP;
			AVConfig.m_nPort = bean.RsPort;
		}
		// These static AVConfig fields are overwritten for every launch, so they always describe
		// the room opened last.
		AVConfig.peerid = bean.userID;
		AVConfig.peerHeadImg = bean.imgHeadUrl;
		AVConfig.NikeName = bean.nick;
		// Long.parseLong throws NumberFormatException if onlineCount is null or not decimal
		// digits, and the intent is then never started.
		AVConfig.onlineCount = Long.parseLong(bean.onlineCount);
		AVConfig.baseLevel = bean.baseLevel;
		AVConfig.livehome = bean.roomName;
		Intent i = new Intent(getActivity(),LiveShowActivity.class);
		// isAnchor false opens the live screen as a viewer rather than as the broadcaster.
		i.putExtra("isAnchor", false);
		startActivity(i);
	}

	/**
	 * 加载数据
	 * 
	 * @param page
	 *            页数
	 * @param isRefresh
	 *            是否刷新
	 */
	private void initData(int page, final boolean isRefresh) {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();
		// The URL comes from DataLoader.newLive for the requested page and
		// AppStatus.roomSoftVersion; the result is handled asynchronously in the callbacks below.
		HttpUtil.get(DataLoader.newLive(page, AppStatus.roomSoftVersion), key,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (null != response) {
							try {

								int code = response.getInt("code");
								// Only code 1 is processed; any other code, or a JSONException
								// while parsing, leaves the list unchanged apart from a printed
								// stack trace.
								if (code == 1) {
									JSONArray arr = response
											.getJSONArray("data");

									if (arr.length() > 0) {
										if (beanList.size() > 0) {
											beanList.clear();
										}
										for (int i = 0; i < arr.length(); i++) {
											JSONObject obj = arr.getJSONObject(i);
											LiveInfoBean bean = new LiveInfoBean(obj);
											boolean isAdd = true;
											// On load-more, a room whose userID is already in the
											// adapter list is skipped; e.g. if page 2 repeats a
											// room from page 1, that room appears only once. A
											// refresh skips this check because the adapter list is
											// cleared anyway.
											if (!isRefresh && adapter != null && adapter.getList().size() > 0) {
												for (int j = 0; j < adapter.getList().size(); j++) {
													if (bean.userID == adapter.getList().get(j).userID) {
														isAdd = false;
														break;
													}
												}
											}
											if (isAdd)
												beanList.add(bean);
										}
									}

									// An empty page with an adapter already present means nothing
									// more to show, so only a toast appears; in every other case,
									// including an empty first response, setAdapterData runs.
									if (arr.length() <= 0 && adapter != null) {
										if (getActivity() != null) {
											Toast.makeText(getActivity(), "亲，美女再多，也要慢慢欣赏哦！",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										setAdapterData(isRefresh);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						DebugLog.e(TAG, "statusCode =>" + statusCode
								+ ", headers:" + headers.toString()
								+ ", responseString:" + responseString);
					}

					@Override
					public void onFinish() {
						Log.i("hck", "onFinish");
					}
				});
	}

	/**
	 * 设置数据
	 * 
	 * @param isRefresh
	 */
	public void setAdapterData(boolean isRefresh) {
		// The first call builds the adapter over a copy of beanList, so later clears of beanList
		// do not remove shown rows. Later calls append, after clearing first on a refresh: e.g. 20
		// shown rows and a refresh returning 15 leaves 15, and a following load-more of 20 makes
		// 35.
		if (adapter == null) {
			// This is the imported happy.util.IntentToLive class, not this fragment's method of
			// the same name; its toLiveActivity is routed to the fragment's startActivity.
			adapter = new NewAnchorAdapter(getActivity(), new ArrayList<LiveInfoBean>(beanList), new IntentToLive(getActivity()) {
				
				@Override
				protected void toLiveActivity(Intent i) {
					NewFragment.this.startActivity(i);
				}
			});
			new_anchor_gridview.setAdapter(adapter);
		} else {
			if (isRefresh) {
				if (adapter != null && adapter.getList().size() > 0) {
					adapter.getList().clear();
				}
			}
			adapter.getList().addAll(beanList);

			adapter.notifyDataSetChanged();
			// Either a reload from the handler or any refresh brings the grid back to the top, and
			// the one-shot flag is then cleared.
			if (isScorllTop || isRefresh) {
				new_anchor_gridview.smoothScrollToPosition(0);
				isScorllTop = false;
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
}
