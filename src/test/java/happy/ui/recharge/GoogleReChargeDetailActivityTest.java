/*
 * Drives the Google recharge screen under Robolectric against the stub backend. It checks that the
 * list and balance load, that paying before the list arrives is refused, and that a real purchase
 * starts but adds no coins.
 */
package happy.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.Host;
import happy.billing.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleReChargeDetailActivityTest {

	/**
	 * Runs before each test, so every test starts with the host started and the stub server's
	 * state reset.
	 */
	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	/**
	 * Assumes the view with this id is a TextView; any other view type makes the cast throw.
	 */
	private static String text(GoogleReChargeDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list and balance come from the backend; the purchase ends unpaid and no coins are added. */
	@Test
	public void googleRechargeEndsUnpaid() {
		Host.loginAs("13800000001");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoogleReChargeDetailActivity.class);
		// Only create() has run here, so the pay click below comes before any items are loaded.
		ActivityController<GoogleReChargeDetailActivity> c = Robolectric.buildActivity(GoogleReChargeDetailActivity.class, intent).create();
		GoogleReChargeDetailActivity a = c.get();
		// Pay before any item has come: the code's own check
		a.findViewById(R.id.pay_now_imageview).performClick();
		assertEquals("没有可购买的选项", Host.toast());
		c.start().resume().visible();
		RecyclerView list = a.findViewById(R.id.pay_list);
		// Waits up to 10000 until the adapter holds items and the progress bar is hidden, so the
		// list has loaded.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
				&& !a.findViewById(R.id.progressbar_cash).isShown(), 10000);
		assertNotEquals(0, list.getAdapter().getItemCount());
		assertEquals("100000", text(a, R.id.balance_textview));
		assertFalse(server.StubServer.lastAddress("/newpay/payback.ashx").contains("password")); // the credentials go in the body
		assertEquals("充值水晶", text(a, R.id.title_center_text));

		// Clears the toast from the first click, so the null check below sees only toasts from
		// this second click.
		ShadowToast.reset();
		a.findViewById(R.id.pay_now_imageview).performClick();
		Host.waitFor(() -> false, 500);
		BillingHelper billing = BillingHelper.getInstance(a);
		// The product id begins "coin_", the prefix the stub's Google list gives each boundid.
		assertEquals("coin_", billing.getPendingProductId().substring(0, 5));
		assertNull(ShadowToast.getLatestToast());
		// The balance is unchanged, because the backend leaves the order unpaid.
		assertEquals("100000", text(a, R.id.balance_textview));
	}
}
