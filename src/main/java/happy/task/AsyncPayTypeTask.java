/*
 * Fetches the payment-method configuration JSON from the URL passed to execute, parses it into a
 * list of PayTypeEntity and hands the list to UICallback.afterAsynTask on the UI thread.
 * preAsynTask runs on the UI thread before the request, and doAsynTask runs on the background
 * thread only after the parse succeeded.
 */
package happy.task;

import android.os.AsyncTask;

import happy.entity.PayTypeEntity;
import happy.util.GetJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncPayTypeTask extends AsyncTask<String, Void, Void> {

	private UICallback mUICallback;
	
	/**
	 * Filled on the background thread and read in onPostExecute; null when the request or
	 * top-level parse fails, and partly filled when a later element throws.
	 */
	List<PayTypeEntity> mPayTypeEntityList;
	
	public AsyncPayTypeTask(UICallback sUICallback){
		this.mUICallback = sUICallback;
	}
	
	@Override
	protected void onPreExecute() {
		if(mUICallback != null){
			mUICallback.preAsynTask();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		String json;
		try {
			json = GetJson.getRequest(params[0]);
			parseJson(json);
			if (mUICallback != null) {
				mUICallback.doAsynTask();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if(mUICallback!=null){
			mUICallback.afterAsynTask(mPayTypeEntityList);
		}
	}
	
	
	
	private void parseJson(final String json) throws JSONException{
		final JSONObject sJsonObject = new JSONObject(json);
		final String payconfigs = sJsonObject.getString("payconfigs");
		// The payconfigs value is read as a string and parsed again as an array; each element's
		// PayCategory is parsed the same way.
		final JSONArray sJsonArray = new JSONArray(payconfigs);
		mPayTypeEntityList = new ArrayList<PayTypeEntity>();
		for (int i = 0; i < sJsonArray.length(); i++) {
			final JSONObject obj = sJsonArray.getJSONObject(i);
			final String opts = obj.getString("PayOptions");
			final PayTypeEntity sPayTypeEntity = new PayTypeEntity();
			final JSONObject sPayCategoryObj = new JSONObject(obj.getString("PayCategory"));
			String sPayTypeName = sPayCategoryObj.getString("name");
			// Falls back to 4 when paytype is not an integer, for example "abc"; a missing paytype
			// key throws JSONException instead and ends the whole parse.
			int payType = 4;
			try{
				payType = Integer.parseInt(sPayCategoryObj.getString("paytype"));
			}catch(final NumberFormatException e){
				e.printStackTrace();
			}
			final String iconurl = sPayCategoryObj.getString("iconurl");
			String tip = "";
			String tipjumpurl = "";
			int cid = 0;
			// optInt yields 0 when id is absent or not numeric; tip and tipjumpurl stay empty when
			// missing or null.
			cid = sPayCategoryObj.optInt("id");
			if (!sPayCategoryObj.isNull("tip")) {
				// 取得当前付款方式的要显示的话
				tip = sPayCategoryObj.getString("tip");				
			}
			if (!sPayCategoryObj.isNull("tipjumpurl")) {
				// 取得当前付款方式的tipjumpurl
				tipjumpurl = sPayCategoryObj.getString("tipjumpurl");				
			}
			
			sPayTypeEntity.setmIconurl(iconurl);
			sPayTypeEntity.setmName(sPayTypeName);
			sPayTypeEntity.setmPayType(payType);
			sPayTypeEntity.setmOpts(opts);
			sPayTypeEntity.setmTip(tip);
			sPayTypeEntity.setmCid(cid);
			sPayTypeEntity.setmTipjumpurl(tipjumpurl);
			
			mPayTypeEntityList.add(sPayTypeEntity);
		}
	}
	
	public interface UICallback{
		public void preAsynTask();
		public void doAsynTask();
		public void afterAsynTask(List<PayTypeEntity> payTypeList);
		public void handleException();
	}

}
