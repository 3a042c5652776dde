/*
 * Shows the app's About screen. The activity reads the installed version into static fields, lifts
 * StrictMode thread checks and, on first creation only, places an AboutFragment into its frame.
 * The fragment inflates the about page and builds a title bar whose back button finishes the
 * activity. It shows the app name with that version and opens three bundled HTML pages in
 * WebViewActivity. It also starts an update check through AutoUpdateUtil each time its activity is
 * created.
 */
package happy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.live.R;
import com.umeng.analytics.MobclickAgent;

import happy.application.AppStatus;
import happy.base.BaseFragmentActivity;
import happy.util.AutoUpdateUtil;
import happy.util.BaseConfig;
import happy.util.DebugLog;
import happy.view.TitleView;

public class AboutActivity extends BaseFragmentActivity{
	
	private static final String TAG = "AboutActivity";

    /**
     * Static so the nested static AboutFragment can reach it. It is set in AboutFragment.onAttach
     * to the attaching activity and is never cleared here.
     */
    private static Context mContext;
    
	//本地版本名
    private static String currentVersionName;
    //本地版本号
    private static int currentVersionCode;
    /**
     * Assigned only on a fresh start. After a restore, the fragment manager brings the pane back
     * itself and this stays null.
     */
    private Fragment mFragment;

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.i(TAG, "onCreate");
		
        // Both values come from this package's own manifest. On NameNotFoundException they keep
        // whatever they held before, which is null and 0 on the first run.
        try {
        	currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        	currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		if (Build.VERSION.SDK_INT > 9) {
		   // permitAll turns off every StrictMode check for the main thread, so blocking disk or
		   // network work there is not flagged.
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		   StrictMode.setThreadPolicy(policy);
		}
		
		setContentView(R.layout.content_frame);

		// On recreation the fragment manager re-attaches the saved fragment, so replacing again
		// here would stack a second AboutFragment.
		if (savedInstanceState == null) {
			mFragment = onCreatePane();
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).commit();
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.i(TAG, "onResume");
		// Umeng session tracking needs onResume and onPause paired for each activity, so both
		// lifecycle methods report.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.i(TAG, "onPause");
		MobclickAgent.onPause(this);
	}

	private Fragment onCreatePane() {
	    return new AboutFragment();
	}
	
    /**
     * Static nested so the system can re-instantiate it after a restore. It shares mContext and
     * currentVersionName with the outer activity through their static fields.
     */
    public static class AboutFragment extends Fragment implements View.OnClickListener{

    	private static final String TAG = "AboutFragment";
    	
        private TextView m_about_ver, m_about_update_btn;
        private View view;
    	public static final boolean move = false;
    	
    	@Override
    	public void onAttach(Activity activity) {
    		super.onAttach(activity);
    		// Stores the attaching activity in the outer class's static field.
    		mContext = activity;
    	}
    	
    	
    	@Override
    	public void onStart() {
    		super.onStart();
    		DebugLog.i(TAG, "onStart");
    	}
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		DebugLog.i(TAG, "onCreateView");
    		
    		// Inflated without a parent. The page's root layout parameters are therefore not
    		// resolved against container, which the fragment manager attaches it to later.
    		view = inflater.inflate(R.layout.aboutpage, null);
    		return view;
    	}
    	
    	@Override
    	public void onDestroyView() {
    		super.onDestroyView();
    		DebugLog.i(TAG, "onDestroyView");
    	}
    	
    	@Override
    	public void onActivityCreated(Bundle savedInstanceState) {
    		super.onActivityCreated(savedInstanceState);
    		// Both helpers read view, which onCreateView has already set by this point in the
    		// fragment lifecycle.
    		initTitle();
    		initView();
    		
        	// 获取线上的版本
    		String updateUrl = BaseConfig.GetConfig(getActivity().getApplicationContext(), "UpdateUrl");
            // The stored APK name defaults to happy88.apk when nothing has been saved under
            // AppStatus.APK_NAME.
            SharedPreferences preferences = getActivity().getSharedPreferences(AppStatus.APK_UPDATE, Context.MODE_PRIVATE);
            String oldapkUrl = preferences.getString(AppStatus.APK_NAME, "happy88.apk");
            preferences.edit().commit();
    		// The new download is named happy88 plus the current milliseconds plus .apk, for
    		// example happy88<millis>.apk, so each check targets a distinct file. The installed
    		// version code is passed for comparison.
    		AutoUpdateUtil.getAutoInfo(getActivity(), oldapkUrl, "happy88" + System.currentTimeMillis() + ".apk", updateUrl,AppStatus.APP_VERCODE);
    	}
    	
    	private void initTitle() {
    		// Title text is fixed. The left button's text is cleared so only the back drawable
    		// shows, and tapping it finishes the hosting activity.
    		TitleView title = new TitleView((RelativeLayout)view.findViewById(R.id.title_layout), "关于我们", true);
    		title.getLeftButton().setText("");
    		title.getLeftButton().setBackgroundResource(R.drawable.back);
			title.getLeftButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
    	}
    	
    	private void initView() {
    		m_about_ver = (TextView) view.findViewById(R.id.about_ver);
    		m_about_update_btn = (TextView) view.findViewById(R.id.about_update_btn);

            // Uses the static version name filled in AboutActivity.onCreate. For example, the app
            // name plus " V" plus "2.1" gives "<app name> V2.1".
            m_about_ver.setText(getResources().getString(R.string.app_name) + " V" + currentVersionName);
            
    		View lyConvention = view.findViewById(R.id.ly_convention);
    		View lyPrivacy = view.findViewById(R.id.ly_privacy);
    		View lyService = view.findViewById(R.id.ly_service);
    		lyConvention.setOnClickListener(this);
    		lyPrivacy.setOnClickListener(this);
    		lyService.setOnClickListener(this);
    	}
    	
    	@Override
    	public void onClick(View v) {
    		// Each row opens WebViewActivity with a local asset URL under "weburl" and a
    		// string-resource title under "webtitle". Any other view id is ignored.
    		switch (v.getId()) {
    		case R.id.ly_convention:
    		{
    			Intent cIntent = new Intent(getActivity(), WebViewActivity.class);
    			cIntent.putExtra("weburl", "file:///android_asset/convention.html");
    			cIntent.putExtra("webtitle", getString(R.string.about_convention));
    			startActivity(cIntent);
    		}
    			break;
    		case R.id.ly_privacy:
    		{
    			Intent pIntent = new Intent(getActivity(), WebViewActivity.class);
    			pIntent.putExtra("weburl", "file:///android_asset/privacy.html");
    			pIntent.putExtra("webtitle", getString(R.string.about_privacy_clause));
    			startActivity(pIntent);
    		}
    			break;
    		case R.id.ly_service:
    		{
    			Intent sIntent = new Intent(getActivity(), WebViewActivity.class);
    			sIntent.putExtra("weburl", "file:///android_asset/service_provision.html");
    			sIntent.putExtra("webtitle", getString(R.string.about_serve_clause));
    			startActivity(sIntent);
    		}
    			break;

    		default:
    			break;
    		}
    	}
    }
}
