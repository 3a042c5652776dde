/*
 * Requests a recommended room from a fixed address in the background and passes the room id, or
 * null, to UICallback.afterAsynTask on the UI thread. preAsynTask runs before the request, and
 * doAsynTask runs on the worker thread after a request that did not throw.
 */
package happy.task;

import android.os.AsyncTask;

import happy.util.GetJson;

import org.json.JSONObject;

public class AsyncPushRoomTask extends AsyncTask<Void, Void, String>{
	
	private String pushRoomUrl="http://mim.live.example/user/GetRandomRecommendAnchor.aspx";
	private String pushRoomUrl_TEST="http://crystal.live.example/user/GetRandomRecommendAnchor.aspx";

	private UICallback mUICallback;
	
	public AsyncPushRoomTask(UICallback uiCallback){
		this.mUICallback = uiCallback;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String roomid = null;
		String response = null;
		try {
			response = GetJson.getRequest(pushRoomUrl);
			if (mUICallback != null) {
				mUICallback.doAsynTask();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(response!=null){
			try {
				final JSONObject jsonObj = new JSONObject(response);
				if (!jsonObj.isNull("code")) {
					final String code = jsonObj.getString("code");
					// The id is read from "data" only when "code" equals this literal; any other
					// code, a missing field or an unparsable response leaves the result null.
					if("A00006".equals(code)){
						if(!jsonObj.isNull("data")){
							roomid = jsonObj.getString("data");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return roomid;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mUICallback != null) {
			mUICallback.afterAsynTask(result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		if (mUICallback != null) {
			mUICallback.preAsynTask();
		}
		super.onPreExecute();
	}
	
	// 异步任务ui回调
	public interface UICallback{
		public void preAsynTask();
		public void doAsynTask();
		public void afterAsynTask(String roomid);
		public void handleException();
	}

}
