/*
 * Sends usage-counter events to a server from a dedicated background looper thread. Mark posts a
 * message whose what field is the event type to a worker handler, creating that handler on first
 * use. The handler runs processCounter, which builds a GET query from AppStatus device and app
 * fields and sends it through HttpUtil, logging any exception. The static username and step fields
 * are written by the caller in Mark and read on the worker thread for type 9. Nothing is sent
 * while AppStatus.MAC is null or empty.
 */
package happy.counter;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import happy.application.AppStatus;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.DeviceUtil;
import happy.util.HttpUtil;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONObject;

public class AppCounter {
	
	private static final String TAG = "AppCounter";
	
	/**
	 * Set only by the four-argument Mark, and read on the worker thread when building the type 9
	 * URL.
	 */
	private static String username = null;
	
	private static int step = 0;
	
	private static Handler m_WorkHandler;
	private static HandlerThread m_WorkThread;
	
	/**
	 * Mark calls this lazily whenever m_WorkHandler is null, so every report runs on the looper
	 * thread rather than the caller's thread.
	 */
	public static void init() {
		m_WorkThread = new HandlerThread("appcounter");
		m_WorkThread.start();
		m_WorkHandler = new Handler(m_WorkThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Catching here keeps an exception from one report from escaping handleMessage on
				// the looper thread.
				try {
					super.handleMessage(msg);
					processCounter(msg);
				} catch (Exception e) {
					DebugLog.e(TAG, e.toString());
				}
			}
		};
	}
	
	static void processCounter(Message msg) {
		// Without a MAC the event is dropped, not kept for later.
		if(AppStatus.MAC == null || AppStatus.MAC.isEmpty()) {
			return;
		}
		
		String macNew = AppStatus.MAC;
		String canal = AppStatus.ChannelCode;
		String series = "";
		String version = "";
		String sysver = "";
		String phonebrand = "";
		String gpsinfo = "";
		String network = "";
		String networkserver = "";
		String imei = "";

		// Values placed in the query are URL-encoded with the platform default charset, while mac,
		// canal and imei are appended unencoded.
		series = URLEncoder.encode(new String(
				DeviceUtil.getDeviceName().getBytes()));
		version = URLEncoder.encode(AppStatus.APP_VERSION);
		sysver = URLEncoder.encode(Build.VERSION.RELEASE);
		phonebrand = URLEncoder.encode(Build.BRAND);
		// City and province are joined with no separator.
		gpsinfo = URLEncoder.encode(AppStatus.city + AppStatus.province);
		network = URLEncoder.encode(String.valueOf(AppStatus.netType));
		// networkserver stays an empty parameter when yyShop is null.
		if (AppStatus.yyShop != null) {
			networkserver = URLEncoder.encode(AppStatus.yyShop);
		}
		imei = AppStatus.IMEI;

		
		int commondid = msg.what;
		String exeString = "";
		String reqURl = DataLoader.sendCounterData() + "?type=" + commondid
				+ "&mac=" + macNew + "&phone=android" + "&canal=" + canal
				+ "&series=" + series + "&version=" + version + "&systype="
				+ sysver + "&phonebrand=" + phonebrand + "&gpsinfo=" + gpsinfo
				+ "&network=" + network + "&networkserver=" + networkserver
				+ "&imei=" + imei;
		// Type 6 adds the session length, types 3 to 5 add the user id, type 9 replaces the whole
		// URL, and any other type keeps the base query.
		switch(commondid) {
			case 6 :
				// report how long the session lasted, in seconds
				Long exitTime = System.currentTimeMillis();
				// Integer division truncates, e.g. logintime 1,000,000 ms and exit 1,125,500 ms
				// give time=125; logintime is then reset to 0.
				reqURl += "&idx=" + AppStatus.MYID + "&time=" + (exitTime - AppStatus.logintime) / 1000;
				AppStatus.logintime = 0l;
				break;
			case 3 :
			case 4 :
			case 5 :
				reqURl += "&idx=" + AppStatus.MYID;
				break;
			case 9 :
				// For type 9 msg.obj must be a String, or the cast throws and handleMessage logs
				// it.
				exeString = (String) (msg.obj);
				reqURl = DataLoader.getLoginBugInterface(username, step, exeString);
				break;
		}
		
		// The response is not used; the handler only logs when the request finishes.
		HttpUtil.get(reqURl, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// called before request is started
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				DebugLog.i("hck", "onFinish");
			}
		});
		
	}
	
	public static void Mark(int status) {
		Mark(status, null, 0, null);
	}

	/**
	 * A non-null exeString decides both that name and stepValue are stored and that exeString
	 * travels as msg.obj; Mark(status) passes null, so only the type is sent.
	 */
	public static void Mark(int commondid, String name, int stepValue, String exeString) {
		if(m_WorkHandler == null)
			init();
		if (exeString != null) {
			username = name;
			step = stepValue;
			m_WorkHandler.obtainMessage(commondid, exeString).sendToTarget();
		} else {
			m_WorkHandler.obtainMessage(commondid).sendToTarget();
		}
	}
}
