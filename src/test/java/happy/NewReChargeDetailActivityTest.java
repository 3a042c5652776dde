/*
 * Exercises the wallet reached from the Me tab: it shows balance, level and the coin and VIP
 * options once they load, and a chosen option goes through the payment-channel panel and leaves an
 * unpaid order on StubServer. The helpers build on one another: fromMe taps a Me entry and
 * launches what it starts, wallet waits until the progress bar is hidden and the coin list has
 * rows, and pay clicks pay-now, checks the panel and waits for a toast. Other tests cover the
 * pay-now guards, the VIP privilege page, the borrowing page and the agent recharge WebView's back
 * handling.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnenix.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewReChargeDetailActivityTest {

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	/** Me tab of the main screen, then one of its entries; returns the screen it starts. */
	private static Activity fromMe(MainActivity main, int entry) {
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		// After switching tabs the entry may not be inflated or shown yet, so both null and
		// isShown are checked before the click.
		Host.waitFor(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown(), 5000);
		main.findViewById(entry).performClick();
		Intent next = Host.nextStarted(5000);
		// The toast goes into the failure message, so a refused click shows the screen's own
		// reason.
		assertNotNull("nothing started; toast: " + Host.toast(), next);
		return Host.launch(next);
	}

	/** The wallet of a user, once its balance and options have come from the backend. */
	private static NewReChargeDetailActivity wallet(String phone) {
		return wallet(Host.loginAs(phone));
	}

	private static NewReChargeDetailActivity wallet(MainActivity main) {
		NewReChargeDetailActivity w = (NewReChargeDetailActivity) fromMe(main, R.id.ly_wealth);
		// Waits for both the hidden progress bar and a filled coin list, so tests can read balance
		// and options together.
		Host.waitFor(() -> !w.findViewById(R.id.progressbar_cash).isShown()
				&& ((ListView) w.findViewById(R.id.recharge_coin_listview)).getCount() > 0, 10000);
		return w;
	}

	private static List<String> rows(Activity a, int list) {
		ListView l = a.findViewById(list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getCount(); i++) {
			// Rows are built through getView rather than read from child views, so options off
			// screen are included as well.
			out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.recharge_opt_content)).getText().toString());
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the payment channel for the chosen option and waits for the answer shown. */
	private static String pay(Activity a, int channel) {
		// Resetting toasts makes the toast waited for below this payment's answer rather than an
		// earlier one.
		ShadowToast.reset();
		a.findViewById(R.id.pay_now_imageview).performClick();
		assertTrue(a.findViewById(R.id.pay_type_rlayout).isShown());
		assertEquals("[请选择支付方式:, 支付宝支付, 更多支付方式]", Host.texts(a.findViewById(R.id.pay_type_rlayout)).toString());
		assertFalse(a.findViewById(R.id.pay_bank_btn).isShown()); // onClick has no case for it
		a.findViewById(channel).performClick();
		Host.waitFor(() -> Host.toast() != null, 10000);
		return Host.toast();
	}

	@Test
	public void walletShowsBalanceLevelAndOptions() {
		MainActivity main = Host.loginAs("13800000001");
		NewReChargeDetailActivity w = wallet(main);
		assertFalse(main.findViewById(R.id.ly_recharge_center).isShown()); // the agents' entry is not a viewer's
		assertEquals("小明", text(w, R.id.account_textview));
		assertEquals("100000", text(w, R.id.balance_textview));
		assertEquals("5级游客", text(w, R.id.level_textview));
		// lastAddress gives the address of the latest request to that path; it must not carry the
		// password as a query parameter.
		assertFalse(server.StubServer.lastAddress("/newpay/payback.ashx").contains("password")); // the credentials go in the body
		assertEquals("充值后星币即时到账", text(w, R.id.tip_textview));
		assertEquals("[60星币, 300星币, 980星币, 6480星币]", rows(w, R.id.recharge_coin_listview).toString());
		assertEquals("[VIP月卡]", rows(w, R.id.recharge_vip_listview).toString());
	}

	@Test
	public void buyingCoinsCreatesAnOrderThatStaysUnpaid() {
		MainActivity main = Host.loginAs("13800000001");
		NewReChargeDetailActivity w = wallet(main);
		ListView coins = w.findViewById(R.id.recharge_coin_listview);
		// Position 1 is the second coin option, the 300-coin row in the list checked above.
		coins.performItemClick(coins.getChildAt(1), 1, 1);
		assertEquals("支付失败", pay(w, R.id.pay_alipay_btn));
		// The order exists on the server as unpaid even though the client reported the payment
		// failed.
		assertEquals("2 createmobilealipay.aspx unpaid", server.StubServer.orders(1001));
		// WeChat channels need the WeChat app, which this device lacks
		ShadowToast.reset();
		w.findViewById(R.id.pay_more_tv).performClick();
		w.findViewById(R.id.pay_chat_hui_btn).performClick();
		assertEquals("微信没有安装", Host.toast());
		// Reopening the wallet reloads the balance from the backend, still 100000 since nothing
		// was paid.
		assertEquals("100000", text(wallet(main), R.id.balance_textview));
	}

	@Test
	public void payNowBeforeTheOptionsArriveHasNothingToBuy() {
		MainActivity main = Host.loginAs("13800000001");
		List<Runnable> held = new ArrayList<Runnable>();
		// Async tasks are queued into held and never run, so the wallet's options never arrive.
		ShadowPausedAsyncTask.overrideExecutor((Executor) held::add); // a slow network: the wallet's loads wait
		NewReChargeDetailActivity w = (NewReChargeDetailActivity) fromMe(main, R.id.ly_wealth);
		w.findViewById(R.id.pay_now_imageview).performClick();
		// With no options loaded, pay-now refuses with a toast and the channel panel stays hidden.
		assertEquals("没有可购买的选项", Host.toast());
		assertFalse(w.findViewById(R.id.pay_type_rlayout).isShown());
	}

	@Test
	public void buyingVipGoesToTheChannels() {
		NewReChargeDetailActivity w = wallet("13800000001");
		((TabHost) w.findViewById(R.id.pay_detail_tabhost)).setCurrentTabByTag("recharge_vip");
		assertEquals("支付失败", pay(w, R.id.pay_alipay_btn));
		// On the VIP tab the chosen item is the VIP card, and its order is recorded the same way
		// as a coin purchase.
		assertEquals("11 createmobilealipay.aspx unpaid", server.StubServer.orders(1001));
	}

	@Test
	public void vipIsNotSoldFromLevel14() {
		// The user for this phone is one the wallet refuses VIP to, as the toast below states.
		NewReChargeDetailActivity admin = wallet("13800000003");
		((TabHost) admin.findViewById(R.id.pay_detail_tabhost)).setCurrentTabByTag("recharge_vip");
		admin.findViewById(R.id.pay_now_imageview).performClick();
		assertEquals("您的当前等级已经大于VIP，不需要再次购买", Host.toast());
		assertFalse(admin.findViewById(R.id.pay_type_rlayout).isShown());
	}

	@Test
	public void vipPrivilegeImageOpensThePrivileges() {
		NewReChargeDetailActivity w = wallet("13800000001");
		w.findViewById(R.id.vipprivilege_imageview).performClick();
		Activity p = Host.launch(Host.nextStarted(5000));
		assertTrue(p instanceof VipPrivilegeActivity);
		// The collected texts are the failure message, so a failure lists what the page does show.
		assertTrue(Host.texts(p.getWindow().getDecorView()).toString(), Host.texts(p.getWindow().getDecorView()).contains("VIP特权"));
	}

	@Test
	public void borrowingChannelOpensTheServersPage() {
		NewReChargeDetailActivity w = wallet("13800000001");
		View borrow = w.findViewById(R.id.borrowing_channel);
		Host.waitFor(borrow::isShown, 5000);
		borrow.performClick();
		Intent web = Host.nextStarted(5000);
		// The web screen receives its address and title as the weburl and webtitle extras.
		assertEquals("http://live.streamhub.example/live/panels/borrow/index.aspx", web.getStringExtra("weburl"));
		assertEquals("借钱救急", web.getStringExtra("webtitle"));
		assertTrue(Host.launch(web) instanceof happy.ui.WebViewBannerActivity);
	}

	@Test
	public void agentRechargeCentreShowsTheConfiguredPage() {
		DaiLiRechargeActivity d = (DaiLiRechargeActivity) fromMe(Host.loginAs("13800000005"), R.id.ly_recharge_center);
		WebView page = d.findViewById(R.id.daili_recharge_view);
		assertEquals("http://pay.streamhub.example/daili", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl()); // the history a device keeps
		shadowOf(page).pushEntryToHistory("http://pay.streamhub.example/daili/order.aspx"); // a link of the page
		// With two history entries, back goes back once inside the page and keeps the screen open.
		back(d);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(d.isFinishing());
		shadowOf(page).pushEntryToHistory("http://pay.streamhub.example/daili/home.aspx");
		// Once the home.aspx entry has been pushed, back finishes the screen instead of going
		// back.
		back(d);
		assertTrue(d.isFinishing());
	}

	/**
	 * Sends a down and an up, since an activity handles the back key on its up event.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
