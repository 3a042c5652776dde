/*
 * Google Play recharge screen. onCreate wires the pay-now button and product list and gets the
 * BillingHelper singleton, registering this activity as its listener. getPayInfos loads the
 * products, preselects the first and lets list taps change the selection, while pay-now starts a
 * purchase of the selected product's boundid. recharge reports the selected amount for the current
 * user to the server and toasts the outcome. selectedPayInfo is the state these steps share: the
 * list load and list taps write it, and the pay button and recharge read it.
 */
package happy.ui.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.pelnenix.live.R;

import happy.billing.BillingHelper;
import happy.entity.GooglePayBean;
import happy.entity.UserInformation;
import happy.util.ApiUrls;
import happy.util.CollectionUtils;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.view.adapter.GooglePayInfoAdapter;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleReChargeDetailActivity extends BaseRechargeDetailActivity implements BillingHelper.BillingListener{

    private TextView payNowView;
    private RecyclerView payListView;
    private BillingHelper billingHelper;
    private List<GooglePayBean> payInfoList;
    /**
     * Stays unset until a product list with at least one entry has loaded.
     */
    private GooglePayBean selectedPayInfo;
    private GooglePayInfoAdapter payInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These ids must exist in the layout returned by generateLayout, since they are looked up
        // right after super.onCreate.
        payNowView = (TextView) findViewById(R.id.pay_now_imageview);
        payListView = (RecyclerView) findViewById(R.id.pay_list);
        payListView.setLayoutManager(new LinearLayoutManager(this));
        payNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // billingHelper is assigned further down in onCreate, and a click can only be
                // dispatched after onCreate returns, so it is set by then.
                if (CollectionUtils.isEmpty(selectedPayInfo)) {
                    ToastUtil.showToast(R.string.no_pay_item);
                } else {
                    billingHelper.purchase(selectedPayInfo.boundid);
                }
            }
        });
        // Registering the listener routes the billing results from BillingHelper back to this
        // activity.
        billingHelper = BillingHelper.getInstance((Activity) this);
        billingHelper.setBillingListener(this);
    }


    @Override
    protected void getPayInfos() {
        HttpUtil.get(ApiUrls.getGooglePayListUrl(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only code 1 is handled. Any other response leaves the current list and selection
                // as they were, with no message.
                if (response.optInt("code") == 1) {
                    JSONArray payInfos = response.optJSONArray("data");
                    // A TypeToken is needed so that Gson builds a List of GooglePayBean instead of
                    // untyped maps.
                    payInfoList = new Gson().fromJson(payInfos.toString(), new TypeToken<List<GooglePayBean>>(){}.getType());
                    if (!CollectionUtils.isEmpty(payInfoList)) {
                        // The first product is preselected so pay-now works without a tap.
                        selectedPayInfo = payInfoList.get(0);
                    }
                    // Each successful load creates a new adapter and replaces the old one on the
                    // list.
                    payInfoAdapter = new GooglePayInfoAdapter(payInfoList);
                    payInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            payInfoAdapter.setSelectedPosition(position);
                            // The adapter was built from payInfoList, so the clicked position maps
                            // straight to the same bean.
                            selectedPayInfo = payInfoList.get(position);
                        }
                    });
                    payListView.setAdapter(payInfoAdapter);
                }
            }
        });
    }

    @Override
    public void recharge() {
        // The server call uses the current user's id and the amount of whichever product is
        // selected at the time it runs.
        HttpUtil.get(ApiUrls.getGoogleRechargeUrl(UserInformation.getInstance().getUserId(), selectedPayInfo.amount), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Code 1 shows the success toast. Any other code shows the server's msg text.
                if (response.optInt("code") == 1) {
                    ToastUtil.showToast(R.string.recharge_success);
                } else {
                    ToastUtil.showToast(response.optString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // HTTP or network failures get the generic recharge_fail toast, not the server
                // message.
                ToastUtil.showToast(R.string.recharge_fail);
            }
        });
    }

    @Override
    protected int generateLayout() {
        // The base activity receives the layout through this method.
        return R.layout.activity_google_re_charge_detail;
    }


}
