/*
 * Handles a link with the sjlive20 scheme by forwarding its idx query value. If MainActivity is
 * still alive, the value is stored in the happy88Properties preferences with StartAction 1 and
 * MainActivity is brought up with SINGLE_TOP; otherwise both values are passed as extras to Start.
 * The activity finishes in every case without showing anything.
 */
package happy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import happy.application.ActivityHolder;
import happy.ui.main.MainActivity;

public class SharePageStartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
		SharedPreferences.Editor pe = pref.edit();
		boolean mainRunning = isActivityAlive(MainActivity.class.getName());
		Intent preIntent = getIntent();
		if(preIntent.getScheme().equals("sjlive20")) {
			Uri uri = preIntent.getData();
			Intent intent = new Intent();
			if(mainRunning) {
				intent.setClass(SharePageStartActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				pe.putString("jumpRoomidx", uri.getQueryParameter("idx"));
				pe.putInt("StartAction", 1);
				pe.commit();
			} else {
				intent.setClass(SharePageStartActivity.this, Start.class);
				intent.putExtra("jumpRoomidx",uri.getQueryParameter("idx"));
				intent.putExtra("StartAction",1);
			}
			SharePageStartActivity.this.startActivity(intent);
			finish();
		} else {
			finish();

		}
	}
	/**
	 * True while ActivityHolder can find an activity with that class name.
	 */
	public boolean isActivityAlive(String activityName) {
		return ActivityHolder.findActivity(activityName) !=null;
	}
}
