/*
 * Handles links with the "sjlive20" scheme that name a room by their "idx" query parameter. When
 * MainActivity is the base of one of this app's running tasks, the room index and StartAction 1
 * are saved to the "happy88Properties" preferences and MainActivity is brought forward. Otherwise
 * Start is launched with the same two values as extras. Any other scheme just closes this screen,
 * and it finishes after dispatching in both cases.
 */
package happy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class SharePageStartActivity extends Activity {

	public final static String BROSABLE_SHARE = "shareConfig";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("happy88Properties", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		boolean isrun = isActivityWork(this, MainActivity.class.getName());
		Intent getInte = getIntent();

		if (getInte.getScheme().equals("sjlive20")) {
			Uri uri = getInte.getData();
			Intent intent = new Intent();
			if (isrun) {
				intent.setClass(SharePageStartActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				edit.putString("jumpRoomidx", uri.getQueryParameter("idx"));
				edit.putInt("StartAction", 1);
				// commit writes synchronously, so the values are stored before MainActivity is
				// started.
				edit.commit();
			} else {
				intent.setClass(SharePageStartActivity.this, Start.class);
				intent.putExtra("jumpRoomidx", uri.getQueryParameter("idx"));
				intent.putExtra("StartAction", 1);
			}
			startActivity(intent);
			SharePageStartActivity.this.finish();
		} else {
			SharePageStartActivity.this.finish();
		}

	}

	public boolean isActivityWork(Context mContext, String className) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks and matches only those whose base activity is in this package
		// and has the given class name.
		List<ActivityManager.RunningTaskInfo> myList = myManager.getRunningTasks(100);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).baseActivity.getPackageName();
			if (this.getPackageName().equals(myList.get(i).baseActivity.getPackageName())) {
				mName = myList.get(i).baseActivity.getClassName();
				if (mName.equals(className)) {
					isWork = true;
					break;
				}
			}
		}
		return isWork;
	}

}
