package happy;

import android.os.Bundle;

import com.pelnenix.live.R;

import happy.base.BaseActivity;

/**
 * VIP特权说明页（充值页的 VIP 特权图进入），只有标题栏和特权说明图。
 */
public class VipPrivilegeActivity extends BaseActivity {

	/**
	 * Everything shown comes from the layout; this screen holds no state or actions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_privilege);
		setTitle(getString(R.string.vip_privilege_title));
	}
}
