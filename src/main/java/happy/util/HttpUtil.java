/*
 * Wraps one shared AsyncHttpClient, given an 11-second timeout when the class loads, behind static
 * get and post overloads that pass each request straight to it. Separately it keeps the device's
 * connection kind in static fields. setNetType reads the active network from ConnectivityManager
 * and records WIFI, GPRS or ERROR along with mobile details. is2GNetEnv and the other readers see
 * only what the most recent setNetType call stored, so that state stays stale until setNetType
 * runs again.
 */
package happy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpUtil {
    /**
     * Single client shared by every request method and returned by getClient, so headers or
     * settings added to it apply to all later requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Timeout in milliseconds, applied once in the static initializer before any request can
        // run.
        client.setTimeout(11000);
    }

    public static void get(String urlString, AsyncHttpResponseHandler res) {
        client.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        client.get(urlString, params, res);
    }

    public static void get(String urlString, JsonHttpResponseHandler res) {
        client.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params,
                           JsonHttpResponseHandler res) {
        client.get(urlString, params, res);
    }

    /**
     * Adds the value under header name "key" to the shared client rather than to this one request,
     * so later requests through the client also send it until it is replaced.
     */
    public static void get(String urlString, String header,
                           RequestParams params, JsonHttpResponseHandler res) {
        client.addHeader("key", header);
        client.get(urlString, params, res);
    }

    public static void get(String uString, BinaryHttpResponseHandler bHandler) {
        client.get(uString, bHandler);
    }

    public static void post(String urlString, RequestParams params,
                            ResponseHandlerInterface bHandler) {
        client.post(urlString, params, bHandler);
    }

    public static void post(String urlString, String header,
                            RequestParams params, ResponseHandlerInterface bHandler) {
        client.addHeader("key", header);
        client.post(urlString, params, bHandler);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 网路环境类型
     */
    public static final int NETWORK_ERROR = 0;
    public static final int NETWORK_GPRS = 1;
    public static final int NETWORK_WIFI = 2;
    /**
     * Holds the TelephonyManager network type from the last mobile connection; it is not reset
     * when wifi is detected, so it keeps the previous mobile value.
     */
    public static int LAST_MOBI_CONNECT_STATE = 2;
    public static int connectState = NETWORK_ERROR;
    /**
     * 移动网路类型 一般有CMNET,CMWAP,UNICOM等
     */
    public static String mNetType = "";
    /**
     * 自定义网路类型 wifi->0 移动网络->1
     */
    public static char mCustomNetType = 0;

    /**
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_EDGE
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_EVDO_0
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_EVDO_A
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_GPRS
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_HSDPA
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_HSPA
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_HSUPA
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_UMTS
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_CDMA
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_EVDO_B
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_EHRPD
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_HSPAP
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_IDEN
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_LTE
     * @see android.telephony.TelephonyManager#NETWORK_TYPE_UNKNOWN
     */
    /** 当前的移动网络所属类型 */
    public static int mSimCooNetType;

    /**
     * True whenever the last setNetType call saw any non-wifi connection, since every non-wifi
     * type is stored as NETWORK_GPRS; false before setNetType has run or when it found no
     * connection.
     */
    public static boolean is2GNetEnv() {
        if (connectState == NETWORK_GPRS) {
            return true;
        }

        return false;
    }

    /**
     * 设置当前网络类型
     */
    public static void setNetType(Context context) {
        ConnectivityManager mConnectivityManager;
        NetworkInfo mNetworkInfo;

        mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reset first so that a missing ConnectivityManager, no active network, or a network that
        // is neither connected nor connecting all leave NETWORK_ERROR.
        connectState = NETWORK_ERROR;
        if (mConnectivityManager != null) {
            mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.isConnectedOrConnecting()) {
                    try {
                        // Matches the type name case-insensitively against "wifi"; every other
                        // type, such as mobile, falls to the else branch.
                        if (mNetworkInfo.getTypeName().toLowerCase()
                                .equals("wifi")) {
                            connectState = NETWORK_WIFI;

                            mNetType = null;
                            mCustomNetType = 0;
                            mSimCooNetType = -1;
                        } else {
                            connectState = NETWORK_GPRS;

                            // When the extra info is null, mNetType keeps whatever value it had
                            // before rather than being cleared.
                            String tempNet = mNetworkInfo.getExtraInfo();
                            // 得到当前的移动网路类型
                            if (tempNet != null) {
                                mNetType = tempNet.toLowerCase();
                            }
                            mCustomNetType = 1;

                            // 得到当前的网络类型
                            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            if (mTelephonyMgr != null) {
                                mSimCooNetType = mTelephonyMgr.getNetworkType();
                                LAST_MOBI_CONNECT_STATE = mSimCooNetType;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is printed and swallowed; connectState may already hold
                        // WIFI or GPRS by then, so it is not rolled back to NETWORK_ERROR.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
