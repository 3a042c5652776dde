package happy.task;

import android.os.AsyncTask;

/**
 * 后台加载: onPrepare 在界面线程, onStart 在后台线程做加载, onFinish 回到界面线程
 */
public class AsyncDataLoader extends AsyncTask<Void, Void, Void> {
	public interface Callback {
		void onPrepare();

		void onStart();

		void onFinish();
	}

	private final Callback callback;

	public AsyncDataLoader(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onPrepare();
	}

	@Override
	protected Void doInBackground(Void... params) {
		callback.onStart();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		callback.onFinish();
	}
}
