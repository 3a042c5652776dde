/*
 * Builds a recharge screen that loads purchase options from the server, sorts them into a coin tab
 * and a VIP tab, and then lets the user choose a payment method for the selected option. Option
 * data goes from loadAsynData through parseOptJson into two PayOptAdapter lists. Tapping pay calls
 * getPayType, whose reply fills paytype and swaps the tabs for a method list. A method tap reaches
 * doPayClick, which checks payInfo and starts one order request or web page. Several flows
 * overwrite the global WechatConfig.appId, and Alipay results return through handler to doHandler.
 */
package happy.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.heepay.plugin.api.HeepayPlugin;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import happy.application.AppStatus;
import happy.entity.PayItemEntity;
import happy.entity.PayTypeEntity;
import happy.entity.UserInformation;
import happy.entity.UserPayInfor;
import happy.pay.PayResult;
import happy.pay.WechatConfig;
import happy.task.PayTypeLoadTask;
import happy.ui.base.BaseActivity;
import happy.ui.base.HandlerCallback;
import happy.ui.recharge.BaseRechargeDetailActivity;
import happy.util.ApiUrls;
import happy.util.HttpUtil2;
import happy.util.LogUtil;
import happy.util.TokenUtil;
import happy.util.ToastUtil;
import happy.view.LoadingDialog;
import happy.view.PayOptAdapter;
import happy.view.adapter.PayItemAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

/**
 * Implements HandlerCallback so the MessageHandler field can hand it the Alipay result in
 * doHandler. Order requests read anchorid, roomid and masterid, and the UI steps use mTip, typeTip
 * and mPaytypeRelativeLayout, all taken from BaseRechargeDetailActivity.
 */
public class NewReChargeDetailActivity extends BaseRechargeDetailActivity implements HandlerCallback
{

    private TabHost mTabhost;
    private TextView mRechargeCoinTextView;
    private TextView mRechargeVipTextView;
    private PayOptAdapter mRechargeCoinOptsAdapter; //星币
    private PayOptAdapter mRechargeVipOptsAdapter; //贵族

    private LoadingDialog mProgressDialog;

    private PayTypeLoadTask mAsyncPayTypeTask;
    private TextView mPayNowImageView;

    /**
     * Pay type written onto every option in parseOptJson. onCreate replaces it with the "paytype"
     * intent extra, and keeps 4 when that extra is absent.
     */
    private int mPayType = 4;

    private ListView mRechargeCoinListView;

    private ListView mRechargeVipListView;

    private final String TAG = "ReChargeDetailActivity";

    /**
     * The purchase option currently chosen. It is shared by the two list click listeners,
     * parseOptJson, showpayType and doPayClick, and its piid is the id that each order request and
     * payment URL carries.
     */
    private UserPayInfor payInfo;
    /**
     * Created during field initialisation and registered in onCreate. The payment flows below
     * build their own API instances with the app id they receive rather than using this one.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);


    private final String PAY_OPT_URL = ApiUrls.payOptUrl();

    /**
     * Holds the first non-empty tip from the loaded pay types. It is only assigned while still
     * empty, so a later load in the same activity keeps the earlier tip.
     */
    private String tip = "";

    /**
     * Maps each numeric type prefix to that type's options keyed by subject. It is filled in
     * parseOptJson, where an option with a repeated subject replaces the earlier one under the
     * same type.
     */
    private final Map<Integer, HashMap<String, UserPayInfor>> payData
            = new HashMap<Integer, HashMap<String, UserPayInfor>>();

    /**
     * Payment methods from the last getPayType reply. The adapter built in setPaytype wraps this
     * list, and click positions index straight into it.
     */
    List<PayItemEntity> paytype;
    private PayItemAdapter typeAdapter;
    private RecyclerView payTypeRecycler;

    LayoutInflater inflater;

    /**
     * Carries messages posted from the Alipay worker thread back to doHandler on the thread that
     * owns the handler.
     */
    private BaseActivity.MessageHandler handler = new BaseActivity.MessageHandler(this, this);

    public NewReChargeDetailActivity()
    {
        paytype = new ArrayList<>();
    }

    /**
     * The base class calls this when it needs the options, and it only starts the asynchronous
     * load.
     */
    @Override
    protected void getPayInfos()
    {
        loadAsynData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The WeChat registration and the intent extra are both handled before the base onCreate
        // runs, so they are already set for anything that call triggers.
        msgApi.registerApp(WechatConfig.appId);
        mPayType = this.getIntent().getIntExtra("paytype", 4);

        super.onCreate(savedInstanceState);
        // setView must run before setListener, because the listeners attach to the tab host, lists
        // and pay button that setView looks up.
        setView(getString(R.string.recharge_my_crystal));
        setListener();
        inflater = getLayoutInflater();
    }

    private void loadAsynData()
    {
        // The loading dialog is created once and reused on later loads. On success each pay type
        // becomes a "type|options" string, the strings are parsed into the two adapters, and those
        // adapters are attached to the lists. The dialog is dismissed only in onSuccess.
        mAsyncPayTypeTask = new PayTypeLoadTask(new PayTypeLoadTask.PayTypeCallback()
        {
            @Override
            public void onStart()
            {
                if (mProgressDialog == null)
                {
                    mProgressDialog = new LoadingDialog(NewReChargeDetailActivity.this,
                            getString(R.string.loading));
                }
                mProgressDialog.show();

            }

            @Override
            public void onSuccess(List<PayTypeEntity> payTypeEntityList)
            {

                if (payTypeEntityList != null && payTypeEntityList.size() > 0)
                {
                    String payOpts[] = new String[payTypeEntityList.size()];
                    for (int i = 0; i < payTypeEntityList.size(); i++)
                    {
                        // The pipe joins the type and its options JSON so parseOptJson can split
                        // them again. For example, type 2 with options "[…]" becomes "2|[…]".
                        payOpts[i] = payTypeEntityList.get(i).getmPayType() + "|" + payTypeEntityList.get(i)
                                .getmOpts();
                        // Only an entry with a non-empty tip can set tip, and only while tip is
                        // still empty, so the first such entry wins.
                        if (!"".equals(payTypeEntityList.get(i).getmTip()) && "".equals(tip))
                        {
                            tip = payTypeEntityList.get(i).getmTip();
                        }
                    }
                    try
                    {
                        // If parsing throws, the catch skips attaching the adapters, and the
                        // dialog is still dismissed below.
                        mTip.setText(tip);
                        parseOptJson(payOpts);
                        mRechargeCoinListView.setAdapter(mRechargeCoinOptsAdapter);
                        mRechargeVipListView.setAdapter(mRechargeVipOptsAdapter);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                mProgressDialog.dismiss();
            }

            @Override
            public void onFinish()
            {
            }
        });

        mAsyncPayTypeTask.execute(PAY_OPT_URL);
    }

    private void setView(String title)
    {
        setTitle(title);
        // The tab tags "recharge_coin" and "recharge_vip" created below are compared as strings in
        // setListener, showpayType and doPayClick, so a renamed tag must change in all four
        // places.
        mTabhost = (TabHost)this.findViewById(R.id.pay_detail_tabhost);
        mRechargeCoinListView = (ListView)this.findViewById(R.id.recharge_coin_listview);//充值星币的选项listview
        mRechargeVipListView = (ListView)this.findViewById(R.id.recharge_vip_listview);//充值vip的选项listview
        mPayNowImageView = (TextView)this.findViewById(R.id.pay_now_imageview);//立即支付按钮
        // setup() must be called before addTab when the TabHost is found by id instead of being
        // hosted by a TabActivity.
        mTabhost.setup(); //设置tabhost
        // The coin tab starts styled as selected with white text and the left selected drawable.
        // The VIP tab starts unselected, matching what the tab change listener does later.
        mRechargeCoinTextView = new TextView(this);
        mRechargeCoinTextView.setText(R.string.recharge_name8);//标题"星币",
        mRechargeCoinTextView.setTextColor(Color.WHITE);
        mRechargeCoinTextView.setBackgroundResource(R.drawable.pay_left_select);
        mRechargeCoinTextView.setGravity(Gravity.CENTER);
        mRechargeVipTextView = new TextView(this);
        mRechargeVipTextView.setBackgroundResource(R.drawable.pay_right_n_select);
        mRechargeVipTextView.setText("VIP");
        mRechargeVipTextView.setTextColor(0xff1cabf1);//蓝色
        mRechargeVipTextView.setGravity(Gravity.CENTER);

        TabHost.TabSpec rechargeCoinLayoutTabSpec = mTabhost.newTabSpec("recharge_coin")
                .setIndicator(mRechargeCoinTextView)
                .setContent(R.id.recharge_coin_linearlayout);
        TabHost.TabSpec rechargeVipLayoutTabSpec = mTabhost.newTabSpec("recharge_vip")
                .setIndicator(mRechargeVipTextView)
                .setContent(R.id.recharge_vip_linearlayout);

        mTabhost.addTab(rechargeCoinLayoutTabSpec);
        mTabhost.addTab(rechargeVipLayoutTabSpec);

        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is turned back on right after.
        mTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTip.getPaint().setAntiAlias(true);//抗锯齿
        mRechargeCoinListView.setHeaderDividersEnabled(true);
        mRechargeCoinListView.setFooterDividersEnabled(true);

        mRechargeVipListView.setHeaderDividersEnabled(true);
        mRechargeVipListView.setFooterDividersEnabled(true);

        payTypeRecycler = (RecyclerView)findViewById(R.id.pay_type_ry);
        // A vertical linear layout for the payment method list. Its adapter is attached later, in
        // setPaytype.
        payTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setListener()
    {
        // Swaps backgrounds and text colours so the active tab gets white text and the selected
        // drawable. This mirrors the starting style set in setView.
        mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                if ("recharge_coin".equals(tabId))
                {
                    mRechargeCoinTextView.setBackgroundResource(R.drawable.pay_left_select);
                    mRechargeVipTextView.setBackgroundResource(R.drawable.pay_right_n_select);
                    mRechargeCoinTextView.setTextColor(Color.WHITE);
                    mRechargeVipTextView.setTextColor(0xff1cabf1);
                }
                else if ("recharge_vip".equals(tabId))
                {
                    mRechargeCoinTextView.setBackgroundResource(R.drawable.pay_left_n_select);
                    mRechargeVipTextView.setBackgroundResource(R.drawable.pay_right_select);
                    mRechargeCoinTextView.setTextColor(0xff1cabf1);
                    mRechargeVipTextView.setTextColor(Color.WHITE);
                }
            }
        });

        // A tap marks the row selected in the adapter and stores it in payInfo at once.
        // showpayType later reads the adapter's selection again anyway.
        mRechargeCoinListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mRechargeCoinOptsAdapter.setSelected(position);
                payInfo = (UserPayInfor)mRechargeCoinOptsAdapter.getItem(position);
            }
        });

        mRechargeVipListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                mRechargeVipOptsAdapter.setSelected(position);
                payInfo = (UserPayInfor)mRechargeVipOptsAdapter.getItem(position);
            }
        });

        mPayNowImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap on pay fetches the payment methods from the server again before
                // anything is shown.
                getPayType();
            }
        });
    }

    protected void getPayType()
    {
        // Sends the channel, package name and client flags together with the session token. Only a
        // reply with code 1 and a non-empty data array rebuilds paytype and moves on to
        // showpayType.
        RequestParams mParams = new RequestParams();
        String token = TokenUtil.getToken();
        mParams.put("Channel", AppStatus.channel);
        mParams.put("isandroid", 1);
        mParams.put("packageName", AppStatus.packageName);
        mParams.put("Version", 331);
        mParams.put("ShowHWPAY", true);

        HttpUtil2.post(ApiUrls.payTypeUrl(), token, mParams, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                // The list is cleared before the code is checked. A failed or empty reply
                // therefore leaves paytype empty, and repeated taps replace the methods instead of
                // appending to them.
                if (paytype != null && paytype.size() > 0)
                {
                    paytype.clear();
                }
                try
                {
                    if (response.getInt("code") == 1)
                    {
                        JSONArray jsonArray = response.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0)
                        {
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                PayItemEntity item = new PayItemEntity();
                                // obj is replaced at once by the array element. optJSONObject
                                // returns null for an element that is not a JSON object.
                                JSONObject obj = new JSONObject();
                                obj = jsonArray.optJSONObject(i);
                                item.setPayName(obj.optString("Name"));//支付名称
                                item.setPayUrl(obj.optString("PayUrl"));//支付URL
                                item.setPayType(obj.optString("Type"));
                                LogUtil.debug(TAG, "PayItemEntity json: " +
                                        obj.toString());
                                paytype.add(item);

                            }
                            showpayType();
                        }
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void showpayType()
    {
        //tabhost 显示当前标签的view
        String currentTabTag = mTabhost.getCurrentTabTag();
        typeTip.setText(R.string.recharge_name9);
        if (currentTabTag.equals("recharge_coin"))
        {
            // A null adapter means the options never loaded, and this case is handled the same way
            // as having no selection.
            payInfo = mRechargeCoinOptsAdapter == null ? null : mRechargeCoinOptsAdapter.getSelected();//获取选项集合中的选中项
            if (payInfo == null)
            {
                ToastUtil
                        .show(R.string.recharge_error_tip1);

                return;
            }
            setPaytype();

        }
        else
        {
            payInfo = mRechargeVipOptsAdapter == null ? null : mRechargeVipOptsAdapter.getSelected();
            if (payInfo == null)
            {
                ToastUtil.show(R.string.recharge_error_tip1);

                return;
            }
            if (AppStatus.currentUser.GetLevel() >= 14)
            {
                ToastUtil.show(R.string.recharge_error_tip2);
                return;
            }
            else if (AppStatus.currentUser.GetLevel() == -1)
            {
                ToastUtil
                        .show(R.string.recharge_error_tip3);

                return;
            }
            setPaytype();

        }
    }

    /**
     * 显示支持的类型
     */
    private void setPaytype()
    {
        // Hides the tab host and shows the method layout and list. The adapter and its click
        // listener are created only on the first call, and later calls only change visibility.
        mTabhost.setVisibility(View.GONE);
        mPaytypeRelativeLayout.setVisibility(View.VISIBLE);
        payTypeRecycler.setVisibility(View.VISIBLE);
        if (typeAdapter == null)
        {
            typeAdapter = new PayItemAdapter(paytype);
            typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                {
                    // Looks up the method by its position in paytype, so that list must stay in
                    // step with what the adapter displays.
                    doPayClick(paytype.get(position));
                }
            });
            payTypeRecycler.setAdapter(typeAdapter);
        }
    }

    /**
     * 点击支付
     *
     * @param item
     */
    private void doPayClick(PayItemEntity item)
    {
        // Repeats the selection check and the VIP level checks from showpayType, so a method tap
        // is guarded the same way. It then turns the method's type string into a payway code and
        // dispatches on that code. For example, "alipay" gives 1 and goes to CreateBillAlipay,
        // while an unknown string stays -1 and falls to the default branch, which does nothing.
        if (payInfo == null)
        {
            ToastUtil
                    .show(R.string.recharge_error_tip1);

            return;
        }
        boolean b = mTabhost.getCurrentTabTag().equals("recharge_vip");
        if (b)
        {
            if (AppStatus.currentUser.GetLevel() >= 14)
            {
                ToastUtil.show(R.string.recharge_error_tip2);
                return;
            }
            else if (AppStatus.currentUser.GetLevel() == -1)
            {
                ToastUtil
                        .show(R.string.recharge_error_tip3);

                return;
            }
        }
        int payway = -1;
        // A switch on a String uses equals. A null pay type from the server would throw
        // NullPointerException here.
        switch (item.getPayType())
        {
            case "alipay":
                payway = 1;
                break;

            case "wxpay":
                payway = 0;
                break;

            case "bankpay":
                payway = 4;
                break;

            case "hwpay":
                payway = 3;
                break;

            case "yunzhi":
                payway = 7;
                break;

            case "heepay":
                payway = 2;
                break;

            case "yhpay":
                payway = 6;
                break;

            case "zxpay":
                payway = 5;
                break;

            case "helibao":
                payway = 8;
                break;

            case "lejia":
                payway = 9;
                break;

            default:
                break;
        }
        switch (payway)
        {
            case 0://微信
                // Every WeChat-based route (codes 0, 2, 7, 8 and 9) first calls WXAppInstalled,
                // which shows its own toast on failure, so these cases simply skip the order.
                if (WXAppInstalled())
                {
                    CreateBillWechat(payInfo.piid);
                }
                break;
            case 1://支付宝
                CreateBillAlipay(payInfo.piid, 3);
                break;
            case 2://易付通
                if (WXAppInstalled())
                {
                    CreateBillWx(payInfo.piid);
                }
                break;

            // hwpay has a code, but its case does nothing.
            case 3://华为
                break;

            case 4://银行
                // Bank payment opens the method's URL in the in-app web view, with the option id
                // and user id as query parameters. With piid 12 and user 34 the URL is
                // "…?piid=12&userid=34".
                String url = item.getPayUrl() + "?piid=" + payInfo.piid + "&userid=" + UserInformation.getInstance().getUserId();
                Intent intent = new Intent(this, WebViewBannerActivity.class);
                intent.putExtra("webtitle", getString(R.string.recharge_name11));
                intent.putExtra("weburl", url);
                startActivity(intent);
                break;
            //智信支付
            case 5:
                // Adds the user, room, master and the session token as query parameters. The URL
                // goes to an external app through ACTION_VIEW instead of the in-app web view.
                String paramsUrl = item.getPayUrl() + "?piid=" + payInfo.piid + "&userid=" + UserInformation.getInstance().getUserId() + "&paytype=8" + "&roomid=" + roomid + "&masterid=" + masterid + "&key=" + TokenUtil.getToken() + "&ismv=5";
                LogUtil.debug(TAG, "pay url = " + item.getPayUrl());
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(paramsUrl));
                startActivity(intent2);
                break;
            //银hui支付
            case 6:
                // yhpay only shows a toast and creates no order.
                ToastUtil.show(R.string.recharge_name10);
                break;
            //云智支付
            case 7:
                // Codes 7 and 9 both launch WeChat mini programs, but they post to different order
                // URLs and build the launch path differently.
                if (WXAppInstalled())
                {
                    CreateBillMinProgram(payInfo.piid);
                }
                break;
            //和利保支付
            case 8:
                if (WXAppInstalled())
                {
                    CreateBillHeLiBao(payInfo.piid);
                }
                break;
            //乐家支付
            case 9:
                if (WXAppInstalled())
                {
                    CreateBillMinProgramLejia(payInfo.piid);
                }
                break;
            default:

                break;
        }
    }

    private void parseOptJson(String[] pTypeOptJson) throws JSONException
    {
        // Each input string is "type|json array". Each array element becomes one UserPayInfor,
        // which goes to the coin list when its mode text is "0" and to the VIP list for any other
        // mode. Both lists are deduplicated by subject before the adapters are built.
        List<UserPayInfor> vipDataList = new ArrayList<UserPayInfor>();
        List<UserPayInfor> coinsDataList = new ArrayList<UserPayInfor>();
        for (int i = 0; i < pTypeOptJson.length; ++i)
        {
            // split takes a regular expression, so the pipe must be escaped. sub[1] is the text
            // after the first pipe.
            String[] sub = pTypeOptJson[i].split("\\|");
            String iType = sub[0];
            String source = sub[1];
            JSONArray jsonArray = new JSONArray(source);
            HashMap<String, UserPayInfor> optsData = new HashMap<String, UserPayInfor>();
            for (int j = 0; j < jsonArray.length(); j++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                UserPayInfor payInfo = new UserPayInfor();
                String paramType = jsonObject.getString("type");
                String paramMode = jsonObject.getString("mode");
                // type and mode are parsed together. If type fails to parse, mode keeps its
                // default, and if only mode fails, type is still set to -1.
                try
                {
                    payInfo.type = Integer.parseInt(paramType);
                    payInfo.mode = Integer.parseInt(paramMode);
                }
                catch (NumberFormatException e)
                {
                    payInfo.type = -1;
                }
                String params = jsonObject.getString("urlparam");
                // getString throws JSONException for any missing key, which stops the whole parse.
                // optInt below instead gives 0 when "id" is missing or not numeric.
                String desc = jsonObject.getString("amount");
                payInfo.subject = jsonObject.getString("name");
                payInfo.urlparam = jsonObject.getString("urlparam");
                payInfo.piid = jsonObject.optInt("id");
                payInfo.desc = desc;
                payInfo.paytype = mPayType;
                optsData.put(payInfo.subject, payInfo);
                try
                {
                    // amount comes from the "amount" query parameter inside urlparam, not from the
                    // "amount" field stored in desc. For "pay?piid=3&amount=600", getURLParam
                    // returns "600". Without a query part it returns null, Integer.parseInt(null)
                    // throws NumberFormatException, and amount becomes 0.
                    payInfo.amount = Integer.parseInt(getURLParam(params, "amount"));
                }
                catch (NumberFormatException e)
                {
                    payInfo.amount = 0;
                }
                // Compares the raw mode text, so "0" goes to coins while "00" goes to VIP even
                // though it parses to 0.
                if ("0".equals(paramMode))
                {
                    coinsDataList.add(payInfo);
                }
                else
                {
                    vipDataList.add(payInfo);
                }
            }
            payData.put(Integer.parseInt(iType), optsData);
        }
        removeDuplicate(coinsDataList);
        removeDuplicate(vipDataList);
        // The VIP check runs second, so payInfo ends as the first VIP option when one exists and
        // as the first coin option otherwise.
        if (coinsDataList.size() > 0)
        {
            payInfo = coinsDataList.get(0);
        }
        if (vipDataList.size() > 0)
        {
            payInfo = vipDataList.get(0);
        }
        mRechargeVipOptsAdapter = new PayOptAdapter(this, vipDataList);
        mRechargeCoinOptsAdapter = new PayOptAdapter(this, coinsDataList);
    }

    private void removeDuplicate(List<UserPayInfor> list)
    {
        // Keeps the first occurrence of each subject. j walks downward, so a removal never shifts
        // an index the inner loop has yet to visit. Example [A,B,A,C,B]: at i=0 index 2 is
        // removed, giving [A,B,C,B], and at i=1 index 3 is removed, giving [A,B,C].
        for (int i = 0; i < list.size() - 1; i++)
        {
            for (int j = list.size() - 1; j > i; j--)
            {
                if (list.get(j).getSubject().equals(list.get(i).getSubject()))
                {
                    list.remove(j);
                }
            }
        }
    }

    private String getURLParam(String url, String key)
    {
        // The group captures everything from after the first '?' to the end of the line. Pairs are
        // then split on '&', and the first pair whose text contains key anywhere, in its name or
        // its value, wins. The result is that pair's text after its first '='.
        final String REGEX_PARAMS_FIRST = "\\?(.*)";
        Pattern p = Pattern.compile(REGEX_PARAMS_FIRST);
        Matcher m = p.matcher(url);
        String params = null;
        while (m.find())
        {
            params = m.group(1);
        }
        if (params != null)
        {
            String[] paramList = params.split("&");
            for (String str : paramList)
            {
                if (str.contains(key))
                {
                    return str.split("=")[1];
                }
            }
        }
        return null;
    }

    @Override
    protected int generateLayout()
    {
        // The layout resource handed to the base class. Every id looked up in setView must exist
        // in it.
        return R.layout.pay_detail_layout;
    }

    /**
     * 微信是否安装
     *
     * @return true 安装,false 未安装
     */
    public boolean WXAppInstalled()
    {
        // Creates and registers a fresh API object on each call. It returns true only when WeChat
        // is installed and supports the API, and each failed check shows its own toast.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean installed = api.isWXAppInstalled();
        if (!installed)
        {
            ToastUtil.show(R.string.recharge_error_tip4);
            return false;
        }
        else
        {
            boolean wxAppSupportAPI = api.isWXAppSupportAPI();
            if (!wxAppSupportAPI)
            {
                ToastUtil
                        .show(R.string.recharge_error_tip5);
                return false;
            }
        }
        return true;
    }

    /**
     * 易付通微信
     *
     * @param piid
     */
    protected void CreateBillWx(int piid)
    {
        // Requests a heepay order using ismv 6 and paytype 8 along with the room, master and user
        // ids.
        RequestParams mParams = new RequestParams();
        mParams.put("piid", piid);
        mParams.put("isandroid", 1);
        mParams.put("anchorid", anchorid);
        mParams.put("userid", UserInformation.getInstance().getUserId());
        mParams.put("ismv", 6);
        mParams.put("paytype", 8);
        mParams.put("roomid", roomid);
        mParams.put("masterid", masterid);
        String token = TokenUtil.getToken();
        HttpUtil2.post(ApiUrls.wxBillUrl(),
                token,
                mParams,
                new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        LogUtil.debug(TAG, "response： " + response);
                        // optInt gives 0 when code is missing, so that case takes the else branch
                        // and shows the server's msg, which may be empty.
                        String code = response.optInt("code") + "";

                        if ("1".equals(code))
                        {
                            JSONObject dataObj = response.optJSONObject("data");
                            // The three values from data are passed on in this order: token_id,
                            // agent_id, agent_bill_id.
                            String agent_bill_id = dataObj
                                    .optString("agent_bill_id"); // 商户的唯一订单号
                            String token_id = dataObj.optString("token_id");// 交易单号
                            String agent_id = dataObj.optString("agent_id");// 商户号
                            startHeepayServiceJar(token_id, agent_id,
                                    agent_bill_id);
                        }
                        else
                        {
                            String msg = response.optString("msg");
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable error)
                    {
                        // All three failure overloads show the same error toast, whatever body
                        // form the error reply has.
                        super.onFailure(statusCode, headers, responseBody, error);
                        ToastUtil.show(R.string.recharge_error_tip6);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, JSONArray errorResponse)
                    {
                        super.onFailure(statusCode, headers, error, errorResponse);
                        ToastUtil.show(R.string.recharge_error_tip6);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable error, JSONObject errorResponse)
                    {
                        super.onFailure(statusCode, headers, error, errorResponse);
                        ToastUtil.show(R.string.recharge_error_tip6);
                    }
                });
    }

    /**
     * 易付通微信支付方式
     *
     * @param TokenID
     * @param TerminalID
     * @param TranData
     */
    private void startHeepayServiceJar(String TokenID, String TerminalID, String TranData)
    {
        LogUtil.debug(TAG, "start heepay");
        // The plugin takes one comma-joined string. Token "t1", agent "a1" and bill "b1" give
        // "t1,a1,b1,30", so TerminalID carries the agent id and TranData carries the bill id.
        String ui = TokenID + "," + TerminalID + "," + TranData + ",30";
        HeepayPlugin.pay(NewReChargeDetailActivity.this, ui);
    }

    /**
     * 创建订单号微信支付
     *
     * @param piid
     */
    protected void CreateBillWechat(int piid)
    {
        // Creates a WeChat app payment order, and on code 1 hands the data object to genPayReq.
        RequestParams mParams = new RequestParams();
        mParams.put("piid", piid);
        mParams.put("isandroid", 1);
        mParams.put("anchorid", anchorid);
        mParams.put("roomid", roomid);
        String token = TokenUtil.getToken();
        mParams.put("masterid", masterid);
        HttpUtil2.post(ApiUrls.wechatBillUrl(),
                token,
                mParams,
                new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        // A missing data object, or a field genPayReq needs, throws inside this
                        // try. The empty catch then ends the handler without any message. Codes
                        // other than 1 show the failure toast, and no failure overrides exist, so
                        // network errors get only the library's default handling.
                        try
                        {
                            if (response.optInt("code") == 1)
                            {
                                JSONObject jsonObject = response
                                        .getJSONObject("data");
                                genPayReq(jsonObject);
                            }
                            else
                            {
                                ToastUtil.show(R.string.recharge_fail);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                });
    }

    /**
     * 创建微信小程序订单
     */

    protected void CreateBillMinProgram(int piid)
    {
        // Sends the same parameters as CreateBillWx but posts to the mini-program order URL.
        RequestParams mParams = new RequestParams();
        mParams.put("piid", piid);
        mParams.put("isandroid", 1);
        mParams.put("anchorid", anchorid);
        mParams.put("userid", UserInformation.getInstance().getUserId());
        mParams.put("ismv", 6);
        mParams.put("paytype", 8);
        mParams.put("roomid", roomid);
        mParams.put("masterid", masterid);
        String token = TokenUtil.getToken();
        HttpUtil2.post(ApiUrls.miniProgramBillUrl(),
                token,
                mParams,
                new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null)
                        {
                            // The reply's appid replaces the global WechatConfig.appId before
                            // genPayReq1 reads it, and optString makes it empty when the key is
                            // absent. The code field is not checked. Only the first package_json
                            // element is used, and an absent or empty array ends the handler with
                            // no message.
                            WechatConfig.appId = response.optString("appid");
                            JSONArray package_json = response.optJSONArray("package_json");
                            if (package_json != null && package_json.length() > 0)
                            {
                                try
                                {
                                    genPayReq1(package_json.getJSONObject(0));
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else
                        {
                            ToastUtil.show(R.string.payeco_plugin_pay_fail);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastUtil.show(R.string.payeco_plugin_pay_fail);
                    }

                });

    }

    /**
     * 创建和利保订单
     */
    private void CreateBillHeLiBao(int piid)
    {
        // Adds ismv 7, twotype, type and channel to the usual order fields.
        RequestParams mParams = new RequestParams();
        mParams.put("piid", piid);
        mParams.put("isandroid", 1);
        mParams.put("anchorid", anchorid);
        mParams.put("userid", UserInformation.getInstance().getUserId());
        mParams.put("ismv", 7);
        mParams.put("paytype", 8);
        mParams.put("roomid", roomid);
        mParams.put("masterid", masterid);
        mParams.put("twotype", 1);
        mParams.put("type", 0);
        mParams.put("channel", AppStatus.channel);
        String token = TokenUtil.getToken();
        HttpUtil2.post(ApiUrls.heLiBaoBillUrl(),
                token,
                mParams,
                new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        try
                        {
                            if (response == null)
                            {
                                ToastUtil.show(R.string.payeco_plugin_pay_fail);
                            }
                            else
                            {
                                // The whole reply, not a data sub-object, must carry the fields
                                // genPayReq reads. A missing field raises JSONException, which
                                // shows the failure toast.
                                genPayReq(response);
                            }
                        }
                        catch (JSONException e)
                        {
                            ToastUtil.show(R.string.payeco_plugin_pay_fail);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastUtil.show(R.string.payeco_plugin_pay_fail);
                    }

                });

    }


    /**
     * 创建乐家订单
     */
    private void CreateBillMinProgramLejia(int piid)
    {
        // Posts the same fields as CreateBillMinProgram to the lejia order URL, then launches the
        // mini program directly from the reply instead of going through genPayReq1.
        RequestParams mParams = new RequestParams();
        mParams.put("piid", piid);
        mParams.put("isandroid", 1);
        mParams.put("anchorid", anchorid);
        mParams.put("userid", UserInformation.getInstance().getUserId());
        mParams.put("ismv", 6);
        mParams.put("paytype", 8);
        mParams.put("roomid", roomid);
        mParams.put("masterid", masterid);
        String token = TokenUtil.getToken();
        HttpUtil2.post(ApiUrls.lejiaBillUrl(),
                token,
                mParams,
                new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null)
                        {
                            WechatConfig.appId = response.optString("appid");
                            com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(NewReChargeDetailActivity.this, WechatConfig.appId);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            // The raw package_json text is Base64-encoded without line breaks and
                            // then URL-encoded. Base64 output can contain '+', '/' and '=', which
                            // would otherwise be read as query syntax inside the data parameter.
                            // getBytes uses the platform's default charset.
                            String base64Param = Base64.encodeToString(response.optString("package_json").getBytes(), Base64.NO_WRAP);
                            try
                            {
                                // Every Java platform must support UTF-8, so in practice this
                                // catch is not reached.
                                base64Param = URLEncoder.encode(base64Param, "UTF-8");
                            }
                            catch (UnsupportedEncodingException e)
                            {
                                e.printStackTrace();
                            }
                            String pathUrl = "page/component/confirm/index?data=" + base64Param;
                            //拉起小程序页面的可带参路径 可为空。
                            req.userName = response.optString("original_id");  //拉起的小程序的原始id
                            req.path = pathUrl;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);

                        }
                        else
                        {
                            ToastUtil.show(R.string.payeco_plugin_pay_fail);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        ToastUtil.show(R.string.payeco_plugin_pay_fail);
                    }

                });

    }


    private void genPayReq1(JSONObject json)
    {
        // Each missing field falls back to an empty string, so the path still builds; with app_id
        // "X" and prepay_id "Y" it is "pages/index/index?appId=X&prepayId=Y".
        String app_id = json.optString("app_id", "");
        String prepay_id = json.optString("prepay_id", "");
        String original_id = json.optString("original_id", "");
        // Uses WechatConfig.appId, which the caller has just set from the reply, so that
        // assignment must happen before this call.
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, WechatConfig.appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String pathUrl = "pages/index/index?appId=" + app_id + "&prepayId=" + prepay_id;
        //拉起小程序页面的可带参路径 可为空。
        req.userName = original_id;  //拉起的小程序的原始id
        req.path = pathUrl;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 微信支付方式
     *
     * @param json
     * @throws JSONException
     */
    protected void genPayReq(JSONObject json) throws JSONException
    {
        // The appid is written to the global config first, so it changes even if a later field is
        // missing. Every field uses getString, so a missing key throws before sendReq and no
        // partial request is sent.
        WechatConfig.appId = json.getString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(this, WechatConfig.appId);
        api.registerApp(WechatConfig.appId);
        // PayReq comes from the com.tencent.mm.sdk package, while the mini-program flows use the
        // opensdk classes.
        PayReq req = new PayReq();
        req.appId = WechatConfig.appId;
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        api.sendReq(req);

    }

    /**
     * 创建支付宝订单
     *
     * @param piid
     * @param paytype
     */
    protected void CreateBillAlipay(int piid, int paytype)
    {
        String token = TokenUtil.getToken();
        // Posts paytype 3 along with the room and master ids.
        RequestParams mParams = new RequestParams();
        mParams.put("piid", piid);
        mParams.put("isandroid", 1);
        mParams.put("anchorid", anchorid);
        mParams.put("roomid", roomid);
        mParams.put("paytype", 3);
        mParams.put("masterid", masterid);
        HttpUtil2.post(ApiUrls.alipayBillUrl(), token, mParams, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                try
                {
                    // getInt throws when code is missing, and the empty catch then ends the
                    // handler without a toast.
                    if (response.getInt("code") == 1)
                    {
                        JSONObject dataobject = response.getJSONObject("data");
                        final String info = dataobject.optString("SignContent");
                        // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new
                        // thread instead of the main thread. Its raw result goes back through
                        // handler as message 1.
                        Runnable payRunnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                PayTask alipay = new PayTask(NewReChargeDetailActivity.this);
                                String result = alipay.pay(info, true);
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    else
                    {
                        ToastUtil.show(R.string.recharge_fail);
                    }
                }
                catch (Exception e)
                {
                }
            }

            // These failure overloads only call super, so a network error shows the user nothing.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseBody, Throwable error)
            {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, JSONArray errorResponse)
            {
                super.onFailure(statusCode, headers, error, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, error, errorResponse);
            }
        });
    }

    @Override
    public void doHandler(Message msg)
    {

        // Only message 1, which the Alipay thread posts, is handled here.
        if (msg.what == 1)
        {
            PayResult payResult = new PayResult((String)msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            payResult.parseResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000"))
            {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                ToastUtil.show(R.string.recharge_success);
            }
            else if (TextUtils.equals(resultStatus, "8000"))
            {
                // Status "8000" gets its own message. Any other status, including null (which
                // TextUtils.equals accepts), shows the failure toast.
                ToastUtil.show(R.string.recharge_sure);
            }
            else
            {
                ToastUtil.show(R.string.recharge_fail);

            }
        }
    }
}
