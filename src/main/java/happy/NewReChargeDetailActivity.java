/*
 * Shows a recharge screen with two tabs of purchase options, coins and VIP, then starts a payment
 * through Alipay, WeChat or the Heepay plugin for the chosen option. onCreate starts three loads
 * side by side: the pay-option list, which parseOptJson turns into two adapters; the
 * borrowing-channel link; and the user's cash and level through getUserPayTask. Tapping pay-now
 * swaps the tabs for the pay-type panel. A pay-type tap in onClick then asks the server for a bill
 * and hands the reply to the matching SDK. Alipay results come back on a worker thread and reach
 * doHandler through the handler as message 1. The selections mRechargeCoinEntity and
 * mRechargeVIPEntity are shared by the list clicks, the pay-now check and onClick.
 */
package happy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.heepay.plugin.api.HeepayPlugin;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import happy.application.AppStatus;
import happy.base.BaseActivity;
import happy.base.DoHandler;
import happy.entity.PayTypeEntity;
import happy.entity.UserIcon;
import happy.entity.UserInformation;
import happy.entity.UserPayInfor;
import happy.pay.PayResult;
import happy.task.AsyncPayTypeTask;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.GetJson;
import happy.util.HttpUtil;
import happy.util.MyXml;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.LevelView;
import happy.view.RechargeOptsAdapter;
import happy.view.SendingProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import happy.ui.WebViewBannerActivity;

public class NewReChargeDetailActivity extends BaseActivity implements
		OnClickListener, DoHandler {
	private TabHost mTabhost;
	private ProgressBar mProgressBar;
	private ImageView mPayBankImageView;
	private ImageView mPayAlipayImageView;
	private ImageView mPayPPImageView;
	private ListView mRechargeCoinListView;
	private ListView mRechargeVipListView;
	private TextView mRechargeCoinTextView;
	private TextView mRechargeVipTextView;
	private RechargeOptsAdapter mRechargeCoinOptsAdapter;
	private RechargeOptsAdapter mRechargeVipOptsAdapter;
	private UserPayInfor mRechargeCoinEntity;
	private UserPayInfor mRechargeVIPEntity;
	private ImageView mPayNowImageView;
	private ImageView mVipprivilegeImageview;
	private TextView mAccount;
	private TextView mBalance;
	private TextView mLevel;
	private TextView mTip;
	private LevelView mLevelIconImageview;
	/**
	 * Default pay type. onCreate replaces it with the "paytype" intent extra, which also falls
	 * back to 4, and parseOptJson copies it into every option it builds.
	 */
	private int mPayType = 4;
	private String masterid = "";
	private String roomid = "";
	private String anchorid = "";
	private RelativeLayout mPaytypeRelativeLayout;
	private TextView mPayMoreTextView;
	private TextView mPayChatHuiImageView;
	private TextView mPayChatWxImageView;
	private SendingProgressDialog mProgressDialog;
	private final String TAG = "ReChargeDetailActivity";
	/**
	 * Created while the activity is constructed, with a null app id; onCreate registers it.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Resolved once at construction; loadAsynData passes it to the pay-option task.
	 */
	private final String PAY_OPT_URL = DataLoader.GetPayInfo();
	private AsyncPayTypeTask mAsyncPayTypeTask;
	/**
	 * Holds the first non-empty tip seen in the pay-option list; once set, later entries cannot
	 * replace it.
	 */
	private String tip = "";
	private TextView typeTip;

	private final Map<Integer, HashMap<String, UserPayInfor>> payData = new HashMap<Integer, HashMap<String, UserPayInfor>>();

	/**
	 * loadAsynData runs before setView, so its completion callback depends on setView having
	 * assigned mTip and the list views by the time the result arrives. The int extras become
	 * strings, so a missing id is sent to the server as "0". setView must also run before
	 * getBorrowingChannelInfo, whose callback shows viewBorrowingChannel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_detail_layout);
		loadAsynData();
		this.masterid = getIntent().getIntExtra("masterid", 0) + "";
		this.roomid = getIntent().getIntExtra("roomid", 0) + "";
		this.anchorid = getIntent().getIntExtra("anchorid", 0) + "";
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		mPayType = getIntent().getIntExtra("paytype", 4);
		// Icons are loaded only while the shared map is still empty, so a later visit reuses the
		// icons from an earlier one.
		if (AppStatus.m_IconsMap.isEmpty()) {
			loadIconsXml();
		}
		setView("我的金币");
		setListener();
		getBorrowingChannelInfo();

		getUserPayTask mGetUserPayTask = new getUserPayTask();
		mGetUserPayTask.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Carries Alipay results from the pay thread; messages with what 1 are read in doHandler.
	 */
	private BaseHandler handler = new BaseHandler(this, this);

	/**
	 * Both stay empty until the borrowing-channel request succeeds; the click handler in setView
	 * sends whatever they hold at tap time.
	 */
	private String BorrowingChannelTittle = "";
	private String BorrowingChannelUrl = "";

	/**
	 * Asks the server whether a borrowing-channel link exists for this channel and version. The
	 * entry point stays hidden unless the reply has code 1 and a non-empty Url.
	 */
	private void getBorrowingChannelInfo() {
		RequestParams params = new RequestParams();
		String key = CachePref.getKey();

		params.put("isandroid", "1");
		params.put("channel", AppStatus.Channel);
		params.put("version", AppStatus.currentVersionName);

		HttpUtil.get(DataLoader.getBorrowingChannel(), key, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						// called before request is started
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject res) {
						super.onSuccess(statusCode, headers, res);
						if (res != null) {
							try {

								if (res.getInt("code") == 1) {
									JSONObject data = res.getJSONObject("data");
									if (!TextUtils.isEmpty(data.optString(
											"Url"))) {
										// The view is made visible before Url and Title are read.
										// If Title is missing, getString throws after Url is
										// stored, which leaves the link visible with an empty
										// title.
										viewBorrowingChannel
												.setVisibility(View.VISIBLE);
										BorrowingChannelUrl = data
												.getString("Url");
										BorrowingChannelTittle = data
												.getString("Title");

									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String res, Throwable t) {
						super.onFailure(statusCode, headers, res, t);
						// Failures are only logged, and the entry point stays hidden.
						DebugLog.e(TAG, "statusCode =>" + statusCode
								+ ", headers:" + headers + ", responseString:"
								+ res);

					}
				});
	}

	/**
	 * Fetches the pay types in the background and shows a loading dialog meanwhile. The dialog is
	 * stopped on both success and exception.
	 */
	private void loadAsynData() {
		mAsyncPayTypeTask = new AsyncPayTypeTask(
				new AsyncPayTypeTask.UICallback() {
					@Override
					public void preAsynTask() {
						if (mProgressDialog == null) {
							mProgressDialog = new SendingProgressDialog(
									NewReChargeDetailActivity.this, "正在加载…");
						}
						mProgressDialog.start();
					}

					@Override
					public void doAsynTask() {
					}

					@Override
					public void afterAsynTask(
							List<PayTypeEntity> sPayTypeEntityList) {
						if (null != sPayTypeEntityList
								&& sPayTypeEntityList.size() > 0) {

							// Each pay type becomes one "payType|optionsJson" string, for example
							// type 3 gives "3|[...]". parseOptJson splits it back apart.
							String[] opts = new String[sPayTypeEntityList
									.size()];

							for (int i = 0; i < sPayTypeEntityList.size(); i++) {
								opts[i] = sPayTypeEntityList.get(i)
										.getmPayType()
										+ "|"
										+ sPayTypeEntityList.get(i).getmOpts();
								if (!"".equals(sPayTypeEntityList.get(i)
										.getmTip())
										&& "".equals(tip)) {
									tip = sPayTypeEntityList.get(i).getmTip();
								}
							}

							// If parsing throws, the adapters may never be created, so the lists
							// keep whatever adapter they had.
							try {
								mTip.setText(tip);
								parseOptJson(opts);
								mRechargeCoinListView
										.setAdapter(mRechargeCoinOptsAdapter);
								mRechargeVipListView
										.setAdapter(mRechargeVipOptsAdapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Runs even for a null or empty list, so the dialog closes in every case.
						mProgressDialog.stop();
					}

					@Override
					public void handleException() {
						mProgressDialog.stop();
					}
				});
		mAsyncPayTypeTask.execute(PAY_OPT_URL);

	}

	private View viewBorrowingChannel;

	/**
	 * Finds all the views, builds the two tabs with custom text indicators and fills the header
	 * from the cached UserInformation. The balance shown here is later replaced by getUserPayTask.
	 */
	private void setView(String title) {
		setTitle(title);
		mAccount = (TextView) findViewById(R.id.account_textview);
		mBalance = (TextView) findViewById(R.id.balance_textview);
		mLevel = (TextView) findViewById(R.id.level_textview);
		mTip = (TextView) findViewById(R.id.tip_textview);
		typeTip = (TextView) findViewById(R.id.type_textview);
		mTabhost = (TabHost) findViewById(R.id.pay_detail_tabhost);

		mRechargeCoinListView = (ListView) findViewById(R.id.recharge_coin_listview);
		mRechargeVipListView = (ListView) findViewById(R.id.recharge_vip_listview);

		mPayNowImageView = (ImageView) findViewById(R.id.pay_now_imageview);

		mPayBankImageView = (ImageView) findViewById(R.id.pay_bank_btn);
		mPayAlipayImageView = (ImageView) findViewById(R.id.pay_alipay_btn);
		mPayChatHuiImageView = (TextView) findViewById(R.id.pay_chat_hui_btn);
		mPayChatWxImageView = (TextView) findViewById(R.id.pay_chat_wx_btn);
		mPayMoreTextView = (TextView) findViewById(R.id.pay_more_tv);
		mPayPPImageView = (ImageView) findViewById(R.id.pay_pp_btn);

		mLevelIconImageview = (LevelView) findViewById(R.id.levelview);
		mVipprivilegeImageview = (ImageView) findViewById(R.id.vipprivilege_imageview);
		mPaytypeRelativeLayout = (RelativeLayout) findViewById(R.id.pay_type_rlayout);

		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_cash);

		viewBorrowingChannel = findViewById(R.id.borrowing_channel);
		viewBorrowingChannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(NewReChargeDetailActivity.this,
						WebViewBannerActivity.class);
				intent.putExtra("weburl", BorrowingChannelUrl);
				intent.putExtra("webtitle", BorrowingChannelTittle);
				startActivity(intent);

			}
		});

		// setup() must be called before addTab when the TabHost is found by id rather than
		// supplied by a TabActivity.
		mTabhost.setup();
		// The starting colors and backgrounds match the coin tab being selected, the same state
		// the tab-change listener produces for it.
		mRechargeCoinTextView = new TextView(this);
		mRechargeCoinTextView.setText("充币");
        mRechargeCoinTextView.setTextColor(0xffffffff);
		mRechargeCoinTextView.setBackgroundResource(R.drawable.pay_left_select);
		mRechargeCoinTextView.setGravity(Gravity.CENTER);
		
        mRechargeVipTextView = new TextView(this);
        mRechargeVipTextView.setBackgroundResource(R.drawable.pay_right_n_select);
        mRechargeVipTextView.setText("VIP");
        mRechargeVipTextView.setTextColor(0xff1cabf1);
        mRechargeVipTextView.setGravity(Gravity.CENTER);

		TabSpec rechargeCoinSpec = mTabhost
				.newTabSpec("recharge_coin")
				.setIndicator(mRechargeCoinTextView)
				.setContent(R.id.recharge_coin_linearlayout);

		TabSpec rechargeVipSpec = mTabhost.newTabSpec("recharge_vip")
				.setIndicator(mRechargeVipTextView)
				.setContent(R.id.recharge_vip_linearlayout);
		mTabhost.addTab(rechargeCoinSpec);
		mTabhost.addTab(rechargeVipSpec);
		mAccount.setText(UserInformation.getInstance().getNickName() + "");
		mBalance.setText(UserInformation.getInstance().getCrystal() + "");
		mLevel.setText(Utility.getStatus(UserInformation.getInstance()
				.getBaseLevel(), 0));
		mLevelIconImageview.setLevelInfo(UserInformation.getInstance()
				.getBaseLevel(), UserInformation.getInstance()
				.getConsumptionLevel());
		// Underlines the tip text.
		mTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTip.getPaint().setAntiAlias(true);

		mRechargeCoinListView.setHeaderDividersEnabled(true);
		mRechargeCoinListView.setFooterDividersEnabled(true);
		mRechargeVipListView.setHeaderDividersEnabled(true);
		mRechargeVipListView.setFooterDividersEnabled(true);
	}

	private void setListener() {
		
		// Swaps the selected and unselected backgrounds and text colors of the two indicators, so
		// the active tab always shows white text on the selected background.
		mTabhost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if ("recharge_coin".equals(tabId)) {
					mRechargeCoinTextView
							.setBackgroundResource(R.drawable.pay_left_select);
					mRechargeVipTextView
							.setBackgroundResource(R.drawable.pay_right_n_select);
					mRechargeCoinTextView.setTextColor(0xffffffff);
					mRechargeVipTextView.setTextColor(0xff1cabf1);
				} else if ("recharge_vip".equals(tabId)) {
					mRechargeCoinTextView
							.setBackgroundResource(R.drawable.pay_left_n_select);
					mRechargeVipTextView
							.setBackgroundResource(R.drawable.pay_right_select);
					mRechargeCoinTextView.setTextColor(0xff1cabf1);
					mRechargeVipTextView.setTextColor(0xffffffff);
				}
			}
		});
		mRechargeCoinListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped item becomes the option that onClick bills. Until the first
						// tap, the first entry chosen by parseOptJson stays selected.
						mRechargeCoinOptsAdapter.setSelect(position);
						mRechargeCoinEntity = (UserPayInfor) mRechargeCoinOptsAdapter
								.getItem(position);
					}
				});
		mRechargeVipListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mRechargeVipOptsAdapter.setSelect(position);
				mRechargeVIPEntity = (UserPayInfor) mRechargeVipOptsAdapter
						.getItem(position);
			}
		});
		// Only checks that a purchase is possible and then reveals the pay-type panel. No bill is
		// created until a pay-type button is tapped.
		mPayNowImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String currentTag = mTabhost.getCurrentTabTag();
				typeTip.setText("请选择支付方式:");
				if (currentTag.equals("recharge_coin")) {
					if (mRechargeCoinEntity == null) {
						Toast.makeText(NewReChargeDetailActivity.this,
								"没有可购买的选项", Toast.LENGTH_SHORT).show();
					} else {
						mTabhost.setVisibility(View.GONE);
						mPaytypeRelativeLayout.setVisibility(View.VISIBLE);
					}
				} else {
					if (mRechargeVIPEntity == null) {
						Toast.makeText(NewReChargeDetailActivity.this,
								"没有可购买的选项", Toast.LENGTH_SHORT).show();
					} else {
						// A user at level 14 or above is refused VIP. Level -1 is treated as a
						// profile that has not loaded; getUserPayTask is what sets the level.
						if (AppStatus.m_UserInfo.GetLevel() >= 14) {
							Toast.makeText(NewReChargeDetailActivity.this,
									"您的当前等级已经大于VIP，不需要再次购买",
									Toast.LENGTH_LONG).show();
						} else if (AppStatus.m_UserInfo.GetLevel() == -1) {
							Toast.makeText(NewReChargeDetailActivity.this,
									"无法获取用户资料，请退出本页面后重试",
									Toast.LENGTH_LONG).show();
						} else {
							mTabhost.setVisibility(View.GONE);
							mPaytypeRelativeLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		mPayBankImageView.setOnClickListener(this);
		mPayAlipayImageView.setOnClickListener(this);
	    mPayPPImageView.setOnClickListener(this);

		mPayChatHuiImageView.setOnClickListener(this);
		mPayChatWxImageView.setOnClickListener(this);
		// Reveals the two WeChat-based buttons, which start hidden behind this "more" link.
		mPayMoreTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPayMoreTextView.setVisibility(View.GONE);
				mPayChatHuiImageView.setVisibility(View.VISIBLE);
				mPayChatWxImageView.setVisibility(View.VISIBLE);

			}
		});
		mVipprivilegeImageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewReChargeDetailActivity.this,
						VipPrivilegeActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Turns each "payType|jsonArray" string into UserPayInfor entries and sorts them by mode: "0"
	 * goes to the coin list, anything else to VIP. Only the first two parts of the split are used.
	 * After duplicate names are removed, the first entry of each list becomes the default
	 * selection and both adapters are rebuilt.
	 */
	private void parseOptJson(String[] optjson) throws JSONException {
		List<UserPayInfor> VIPUserPayInforList = new ArrayList<UserPayInfor>();
		List<UserPayInfor> CoinUserPayInforList = new ArrayList<UserPayInfor>();

		for (int i = 0; i < optjson.length; i++) {
			String opt = optjson[i];
			String[] optTemp = opt.split("\\|");
			String payType = optTemp[0];
			opt = optTemp[1];

			JSONArray piArray = new JSONArray(opt);
			HashMap<String, UserPayInfor> payMap = new HashMap<String, UserPayInfor>();
			for (int j = 0; j < piArray.length(); j++) {
				JSONObject opts = piArray.getJSONObject(j);
				UserPayInfor sUserPayInfor = new UserPayInfor();
				String type = opts.getString("type");
				String mode = opts.getString("mode");
				// Type is parsed first, so if it fails, mode keeps its default. If mode fails,
				// type is reset to -1.
				try {
					sUserPayInfor.type = Integer.parseInt(type);
					sUserPayInfor.mode = Integer.parseInt(mode);
				} catch (NumberFormatException e) {
					sUserPayInfor.type = -1;
				}
				String urlparam = opts.getString("urlparam");
				String desc = opts.getString("amount");
				sUserPayInfor.subject = opts.getString("name");
				sUserPayInfor.urlparam = opts.getString("urlparam");

				sUserPayInfor.piid = opts.optInt("id");
				sUserPayInfor.desc = desc;
				sUserPayInfor.paytype = mPayType;
				// The entry is stored before amount is set, but the map holds the same object, so
				// the later amount is still seen through it. A second option with the same name
				// replaces the first in this map.
				payMap.put(sUserPayInfor.subject, sUserPayInfor);
				// amount comes from the query string, for example urlparam "pay?piid=7&amount=100"
				// gives 100. A missing or non-numeric value falls back to 0, including a url with
				// no "?", where getURLParam returns null.
				try {
					sUserPayInfor.amount = Integer.parseInt(getURLParam(
							urlparam, "amount"));
				} catch (NumberFormatException e) {
					sUserPayInfor.amount = 0;
				}
				if ("0".equals(mode)) {
					CoinUserPayInforList.add(sUserPayInfor);
				} else {
					VIPUserPayInforList.add(sUserPayInfor);
				}
			}
			payData.put(Integer.parseInt(payType), payMap);
		}
		removeDuplicate(CoinUserPayInforList);
		removeDuplicate(VIPUserPayInforList);
		if (CoinUserPayInforList.size() > 0) {
			mRechargeCoinEntity = CoinUserPayInforList.get(0);
		}
		if (VIPUserPayInforList.size() > 0) {
			mRechargeVIPEntity = VIPUserPayInforList.get(0);
		}

		mRechargeVipOptsAdapter = new RechargeOptsAdapter(this,
				VIPUserPayInforList);
		mRechargeCoinOptsAdapter = new RechargeOptsAdapter(this,
				CoinUserPayInforList);
	}

	/**
	 * Keeps the first item for each subject and drops later ones with the same subject. j scans
	 * downward so that removals do not shift items not yet checked. Example: A,B,A,C,B becomes
	 * A,B,C.
	 */
	private void removeDuplicate(List<UserPayInfor> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getSubject().equals(list.get(i).getSubject())) {
					list.remove(j);
				}
			}
		}
	}

	/**
	 * "#.00" always keeps two decimals and forces no integer digit.
	 */
	private final DecimalFormat sDf = new DecimalFormat("#.00");

	/**
	 * For example, 1234 gives "1234.00" and 0 gives ".00".
	 */
	public String transformcrystal(int crytal) {
		return sDf.format(crytal);
	}

	/**
	 * Returns the value of the first query parameter whose text contains key, or null if the url
	 * has no "?" or no such parameter. The greedy match starts at the first "?". Because contains
	 * is used, a parameter such as "totalamount=5" listed before "amount" would match first.
	 */
	private String getURLParam(String url, String key) {
		String result = null;
		Pattern p = Pattern.compile("\\?(.*)");
		Matcher m = p.matcher(url);
		String pstr = null;
		while (m.find()) {
			pstr = m.group(1);
		}
		if (null != pstr) {
			String[] rs = pstr.split("&");
			for (String s : rs) {
				if (s.contains(key)) {
					// split("=") takes the text between the first and second "=" as the value.
					String[] ss = s.split("=");
					result = ss[1];
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Fills the shared icon map from a GB2312 XML raw resource, one UserIcon per item node keyed
	 * by idx, so a repeated idx keeps the last one. The drawable id is looked up from the gif name
	 * minus its last four characters, for example "smile.gif" becomes "smile". An item that throws
	 * is logged and skipped. A failure while walking the file keeps whatever items were already
	 * added.
	 */
	private void loadIconsXml() {
		DebugLog.i(TAG,
				"loadIconsXml::" + AppStatus.m_IconsMap.size());
		if (AppStatus.m_IconsMap.isEmpty()) {
			UserIcon icon = null;
			MyXml ItemXml = new MyXml();

			try {

				ItemXml.loadIS(getResources().openRawResource(R.raw.chatgif),
						"GB2312");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ItemXml.SelectNodeToList("item");
				while ((ItemXml.QueryNode(false)) != null) {
					icon = new UserIcon();
					try {
						icon.idx = ItemXml.GetValueByName("idx");
						icon.image = ItemXml.GetValueByName("gif");
						icon.imageId = getResources().getIdentifier(
								icon.image.substring(0,
										icon.image.length() - 4), "drawable",
								getPackageName());
						icon.name = ItemXml.GetValueByName("name");
						icon.type = ItemXml.GetValueByName("type");
						AppStatus.m_IconsMap.put(icon.idx, icon);
					} catch (Exception e) {
						DebugLog.e(TAG, "icon =" + icon.toString());
						DebugLog.e(TAG, "loadIconsXml()::Exception="
								+ e.toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the tapped button to a pay code: Alipay 3, the pay_chat_hui button 5 and the
	 * pay_chat_wx button 8. Any other view keeps -1 and creates no bill. Code 5 goes through
	 * CreateBillWx and the Heepay plugin; code 8 goes through CreateBillWechat and the WeChat SDK
	 * directly. The same selection and VIP-level checks as pay-now run again here before any bill.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int payType = -1;
		switch (v.getId()) {
		case R.id.pay_alipay_btn:
			payType = 3;
			break;
		case R.id.pay_chat_hui_btn:
			payType = 5;
			break;
		case R.id.pay_chat_wx_btn:
			payType = 8;
			break;
		default:
			break;
		}
		if (payType != 9) {
			if (mTabhost.getCurrentTabTag().equals("recharge_coin")) {
				if (mRechargeCoinEntity == null) {
					Toast.makeText(NewReChargeDetailActivity.this, "没有可购买的选项",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (payType == 5) {
					if (WXAppInstalled()) {
						CreateBillWx(mRechargeCoinEntity.piid);
					}
				} else if (payType == 3) {
					CreateBillAlipay(mRechargeCoinEntity.piid, payType);
				} else if (payType == 8) {
					if (WXAppInstalled()) {
						CreateBillWechat(mRechargeCoinEntity.piid);
					}
				}
			} else {

				if (mRechargeVIPEntity == null) {
					Toast.makeText(NewReChargeDetailActivity.this, "没有可购买的选项",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (AppStatus.m_UserInfo.GetLevel() >= 14) {
					Toast.makeText(NewReChargeDetailActivity.this,
							"您的当前等级已经大于VIP，不需要再次购买", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (AppStatus.m_UserInfo.GetLevel() == -1) {
					Toast.makeText(NewReChargeDetailActivity.this,
							"无法获取用户资料，请退出本页面后重试", Toast.LENGTH_LONG)
							.show();
					return;
				}
				
				if (payType == 5) {
					if (WXAppInstalled()) {
						CreateBillWx(mRechargeVIPEntity.piid);
					}
				} else if (payType == 3) {
					CreateBillAlipay(mRechargeVIPEntity.piid, payType);
				} else if (payType == 8) {
					if (WXAppInstalled()) {
						CreateBillWechat(mRechargeVIPEntity.piid);
					}
				}
			}
		}

	}

	/**
	 * Builds a fresh API instance for the check. When it returns false, it toasts the reason:
	 * WeChat is missing, or too old for the API.
	 */
	public boolean WXAppInstalled() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		boolean res;
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast("微信没有安装");
			res = false;
		} else if (!api.isWXAppSupportAPI()) {
			ToastUtil.showToast("微信版本过低");
			res = false;
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * Requests a Heepay bill with paytype 8 and ismv 6. On code 1, the bill id, token and agent id
	 * from data start the plugin; otherwise the server's msg is toasted. The three failure
	 * overloads cover string, JSON array and JSON object error bodies, all with the same toast.
	 */
	protected void CreateBillWx(int piid) {
		RequestParams params = new RequestParams();
		params.put("piid", piid);
		params.put("isandroid", 1);
		params.put("anchorid", anchorid);
		params.put("userid", UserInformation.getInstance().getUserId());
		params.put("ismv", 6);
		params.put("paytype", 8);
		params.put("roomid", roomid);
		params.put("masterid", masterid);
		params.put("AppPackage", "com.pelnenix.live");
		params.put("AppName", "桃花秀场");
		final String key = CachePref.getKey();

		HttpUtil.get(DataLoader.CreateNewBillHeepay(), key, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);

						if (response.optInt("code") == 1) {
							JSONObject obj = response.optJSONObject("data");
							String bill_id = obj.optString("agent_bill_id");
							String token_id = obj.optString("token_id");
							String agent_id = obj.optString("agent_id");
							startHeepayServiceJar(token_id, agent_id, bill_id);
						} else {
							ToastUtil.showToast(response.optString("msg"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String res, Throwable t) {
						super.onFailure(statusCode, headers, res, t);
						ToastUtil.showToast("获取token失败，请更换支付方式");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ToastUtil.showToast("获取token失败，请更换支付方式");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						ToastUtil.showToast("获取token失败，请更换支付方式");
					}

				});
	}

	/**
	 * Passes one comma-joined string in fixed order, for example "tok,agent,bill,30".
	 */
	private void startHeepayServiceJar(String token_id, String agent_id,
			String bill_id) {
		HeepayPlugin.pay(this, token_id + "," + agent_id + "," + bill_id + ","
				+ 30);
	}

	/**
	 * Requests a WeChat bill. On code 1 the data object goes to genPayReq; otherwise "payment
	 * failed" is toasted. Any exception while reading the reply is caught and dropped without a
	 * message.
	 */
	protected void CreateBillWechat(int piid) {

		RequestParams params = new RequestParams();
		params.put("piid", piid);
		params.put("isandroid", 1);
		params.put("anchorid", anchorid);
		params.put("roomid", roomid);
		params.put("masterid", masterid);
		params.put("AppPackage", "com.pelnenix.live");
		params.put("AppName", "桃花秀场");
		final String key = CachePref.getKey();

		HttpUtil.get(DataLoader.CreateBillWx(), key, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						try {
							if (response.optInt("code") == 1) {
								JSONObject obj = response.getJSONObject("data");
								genPayReq(obj);
							} else {
								ToastUtil.showToast("支付失败");
							}
						} catch (Exception e) {
						}
					}

				});
	}

	/**
	 * Uses the appid from the server reply, not the one registered in onCreate. Every field is
	 * read with getString, so a missing field throws before sendReq and no partial request is
	 * sent.
	 */
	protected void genPayReq(JSONObject response) throws JSONException {
		IWXAPI api = WXAPIFactory.createWXAPI(this, response.getString("appid"));
		api.registerApp(response.getString("appid"));

		PayReq req = new PayReq();

		req.appId = response.getString("appid");
		req.partnerId = response.getString("partnerid");
		req.prepayId = response.getString("prepayid");
		req.nonceStr = response.getString("noncestr");
		req.timeStamp = response.getString("timestamp");
		req.packageValue = response.getString("package");
		req.sign = response.getString("sign");

		api.sendReq(req);
	}

	/**
	 * Requests an Alipay bill; the reply's data.SignContent is the order string handed to the SDK.
	 */
	protected void CreateBillAlipay(int piid, final int paytype) {
		RequestParams params = new RequestParams();
		params.put("piid", piid);
		params.put("isandroid", 1);
		params.put("anchorid", anchorid);
		params.put("roomid", roomid);
		params.put("paytype", 3);
		params.put("masterid", masterid);
		params.put("AppPackage", "com.pelnenix.live");
		params.put("AppName", "桃花秀场");
		final String key = CachePref.getKey();

		HttpUtil.get(DataLoader.CreateBillAliPay(), key, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (response.getInt("code") == 1) {
								JSONObject obj = response.getJSONObject("data");
								final String orderInfo = obj
										.optString("SignContent");
								// PayTask.pay blocks until the user finishes, so it runs on its
								// own thread. The raw result string goes back through the handler
								// as message 1.
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										// 构造PayTask 对象
										PayTask alipay = new PayTask(
												NewReChargeDetailActivity.this);
										// 调用支付接口，获取支付结果
										String result = alipay.pay(orderInfo,
												true);

										Message msg = handler
												.obtainMessage();
										msg.what = 1;

										msg.obj = result;
										handler.sendMessage(msg);
									}
								};

								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} else {
								ToastUtil.showToast("支付失败");
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Parses the Alipay result string and toasts by its status. 8000 means the result is still
	 * being confirmed, and every status other than 9000 and 8000 counts as failure.
	 */
	@Override
	public void doHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastUtil.showToast("支付成功");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				ToastUtil.showToast("支付结果确认中");
			} else {
				ToastUtil.showToast("支付失败");
			}
			break;
		}
		default:
			break;
		}

	}
	
	/**
	 * Fetches the user's cash and level in the background and refreshes the balance when done.
	 */
	private class getUserPayTask extends AsyncTask<Void, Void, Integer> {
		
		@Override
		protected Integer doInBackground(Void... params) {
			// The result is 1 when the reply has an Idx, 0 when an exception was thrown, and -1
			// for an empty reply or one without Idx.
			int result = -1;
			String sUserID = AppStatus.m_UserInfo.GetUserName();
			String sUserIDX = AppStatus.m_UserInfo.GetID();
			String sUserPsw = AppStatus.m_UserInfo.GetPassword();
			String getUrl = DataLoader.getUserCash();
			// The password is sent as its MD5 hash.
			String form = "useridx=" + sUserIDX
					+ "&username=" + sUserID + "&password="
					+ Utility.md5(sUserPsw);

			try {

				String res = GetJson.getRequest(getUrl, form);
				if (!TextUtils.isEmpty(res)) {
					JSONObject jsonObjUserinfo = new JSONObject(res);

					if (!jsonObjUserinfo.isNull("Idx")) {
						// Shared user state is updated only when the returned Idx matches the
						// logged-in id. The result is still 1 on a mismatch, so onPostExecute then
						// shows the unchanged cached cash.
						if (jsonObjUserinfo.getString("Idx").equals(
								AppStatus.m_UserInfo.GetID())) {
							AppStatus.m_UserInfo.SetLevel(jsonObjUserinfo
									.getInt("Level"));
							AppStatus.m_UserInfo.SetUserCash(jsonObjUserinfo
									.optLong("Cash"));
							UserInformation.getInstance().setCrystal(
									jsonObjUserinfo.optLong("Cash"));
							UserInformation.getInstance().setBaseLevel(
									jsonObjUserinfo.getInt("Level"));

						}
						result = 1;
					}

				}

			} catch (Exception e1) {
				e1.printStackTrace();
				result = 0;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The spinner is hidden whatever the result. Any result other than 1 replaces the
			// balance with a load-failure text.
			mProgressBar.setVisibility(View.GONE);
			if (result == 1) {
				mBalance.setVisibility(View.VISIBLE);
				mBalance.setText(AppStatus.m_UserInfo.m_nUserCash + "");
			} else {
				mBalance.setText("数据加载失败");
			}
			super.onPostExecute(result);
		}
	}

}
