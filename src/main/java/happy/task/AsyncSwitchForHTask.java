/*
 * Fetches a base configuration from a fixed address in the background and returns its ischeck
 * field as a string, or null when the request fails, the response is not a JSON object, or the
 * field is missing or null. The result goes to SwitchCallback.afterAsynTask on the UI thread.
 */
package happy.task;

import android.os.AsyncTask;

import happy.util.GetJson;

import org.json.JSONObject;

public class AsyncSwitchForHTask extends AsyncTask<Void, Void, String>{
	
	private String mSwitchHUrl="http://mim.live.example/tgurl/baseconfig.aspx?p=H";

	private SwitchCallback mSwitchCallback;
	
	public AsyncSwitchForHTask(SwitchCallback switchCallback){
		this.mSwitchCallback = switchCallback;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String ischeck = null;
		String response = null;
		try {
			response = GetJson.getRequest(mSwitchHUrl);
			if (mSwitchCallback != null) {
				// Called on the worker thread, and only when the request did not throw, so
				// implementations must not touch views here.
				mSwitchCallback.doAsynTask();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(response!=null){
			try {
				final JSONObject jsonObj = new JSONObject(response);
				if (!jsonObj.isNull("ischeck")) {
					ischeck = jsonObj.getString("ischeck");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ischeck;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mSwitchCallback != null) {
			mSwitchCallback.afterAsynTask(result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (mSwitchCallback != null) {
			mSwitchCallback.preAsynTask();
		}
		super.onPreExecute();
	}
	
	// 异步任务ui回调
	public interface SwitchCallback{
		public void preAsynTask();
		public void doAsynTask();
		public void afterAsynTask(String ischeck);
		public void handleException();
	}

}
