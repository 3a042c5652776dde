/*
 * Runs a caller-supplied Callback through the AsyncTask lifecycle, optionally behind a progress
 * dialog: onPrepare on the UI thread before the work, onStart on the background thread, and
 * onFinish back on the UI thread once the work ends. The first two constructors start the dialog
 * at once, before execute is called, while the noLoading constructor leaves it null. The dialog is
 * stopped after onFinish or when the task is cancelled.
 */
package happy.task;

import android.app.Activity;
import android.os.AsyncTask;

import happy.util.DebugLog;
import happy.view.SendingProgressDialog;

public class AsyncCallBackTask extends AsyncTask<Void, Void, Object> {
	public static final String FLAG_UID = "uid";
	private static final String TAG = "AsyncCallBackTask";

	private Activity con;
	private SendingProgressDialog m_progressDialog; 
	
	public AsyncCallBackTask(Activity context, Callback callback, String waitingText){
		con = context;
		// 加载回调
		setCallback(callback); 
		
		// 加载动态画面
		this.initSendingDialog(waitingText);
	}
	
	public AsyncCallBackTask(Activity context, Callback callback){
		con = context;
		// 加载回调
		setCallback(callback);	
		
		// 加载动态画面
		this.initSendingDialog("正在加载数据...");
	}
	
	/**
	 * The noLoading value is never read; calling this constructor with either value skips the
	 * dialog.
	 */
	public AsyncCallBackTask(Activity context, Callback callback, boolean noLoading){
		con = context;
		// 加载回调
		setCallback(callback);	
	}
	public static interface Callback {
		/**
		 * 准备
		 */
		public void onPrepare();
		/**
		 * 加载数据
		 */
		public void onStart();
		
		/**
		 * 完成
		 */
		public void onFinish();
	}

	private Callback mCallback;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DebugLog.v(TAG, "onPreExecute");
		
		if (null!=mCallback) {
			mCallback.onPrepare();
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		if (null!=mCallback) {
			// An exception thrown by onStart is logged and swallowed, so onPostExecute and
			// onFinish still run afterwards.
			try{
			mCallback.onStart();
			}catch(Exception e){
				DebugLog.i(TAG, "doInBackground error");
			}
		}
		
		DebugLog.v(TAG, "doInBackground");
		return null;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		DebugLog.v(TAG, "onCancelled");
		if (m_progressDialog!=null) {
			m_progressDialog.stop();
		}
	}

	@Override
	protected void onPostExecute(final Object result) {
		super.onPostExecute(result);
		DebugLog.v(TAG, "onPostExecute");
		if (null!=mCallback) {
			mCallback.onFinish();
		}
		if (m_progressDialog!=null) {
			m_progressDialog.stop();
		}
		
	}

	protected void initSendingDialog(String message){
		m_progressDialog = null;
		m_progressDialog = new SendingProgressDialog(con, message);
		m_progressDialog.start();
	}
	public void setCallback(final Callback callback) {
		mCallback = callback;
	}
	
}
