/*
 * Tests what a viewer can do inside a live room: chat, whispers, horns, gifts, likes, follows,
 * user cards, admin actions, reports, sharing and banners. Each test enters a room with a seeded
 * phone account through Room.enter, optionally adds other users as Room.Peer sockets, and acts
 * through the room's views. It then checks toasts, chat rows, the balance in m_myInfo.m_nUserCash
 * or what a peer receives through await. tearDown closes the peers before Host.stop ends the
 * screens, so no socket or timer carries over. The helpers at the end open the input bars, reach
 * the gift panel and user cards by reflection, and cut the network.
 */
package happy;

import static happy.Room.chat;
import static happy.Room.clickText;
import static happy.Room.texts;
import static happy.Room.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelnenix.live.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What a viewer does in the live room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomActionsTest {
	/**
	 * Other users in the room, each with its own socket; they stay null in tests that need none.
	 */
	private Room.Peer peer, peer2;
	private LiveShowActivity room;
	private ActivityController<LiveShowActivity> controller;

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
	}

	@After
	public void tearDown() throws Exception {
		// Peer sockets are closed before Host.stop ends the room, and only when the test created
		// them.
		if (peer != null) peer.sock.close();
		if (peer2 != null) peer2.sock.close();
		Host.stop();
	}

	@Test
	public void publicChatAndItsRules() throws Exception {
		enter("13800000001", 200001);
		peer = new Room.Peer(1002, 200001, 2001, "");
		say("");
		// An empty message must send nothing, so the peer receives nothing within 300 ms.
		assertFalse(peer.await(565, 300)); // empty: nothing sent
		say("大家好");
		assertTrue(peer.await(565, 5000));
		assertTrue(chat(room).toString(), Host.waitFor(() -> chat(room).contains("小明:大家好"), 5000));
		say("再说一句");
		// A second message right after the first is refused; idling the main looper for 3 s
		// afterwards lets the next message through.
		assertEquals("你发言太快了,请休息一下再发言.", toast());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Replacing the NUL chars of a new char[401] builds 401 'a' characters, a text long enough
		// to be refused.
		say(new String(new char[401]).replace('\0', 'a'));
		assertEquals("聊天内容最多能发送50个字！", toast());
		// Once the network is off, sending is refused with the no-network toast.
		networkOff();
		say("没网");
		assertEquals("无网络连接，不能发送消息", toast());
	}

	@Test
	public void lowLevelViewerMayNotWhisperNorSendHorns() {
		enter("13800000001", 200001); // base level 5
		((ToggleButton) room.findViewById(R.id.chat_txt_checkBtn)).setChecked(false);
		// With the chat toggle unchecked the message becomes a whisper, which this account's level
		// may not send.
		say("悄悄话");
		assertEquals("红V以上用户才能使用", toast());
		// The empty horn is refused before the level check, so its toast comes first.
		horn("", true);
		assertEquals("请随便说点什么吧", toast());
		horn("喇叭", true);
		assertEquals("橙V及以上会员可以发喇叭", toast());
	}

	@Test
	public void privateAndAtMessages() throws Exception {
		peer = new Room.Peer(1002, 200001, 2001, "");
		enter("13800000004", 200001); // base level 11
		card(1002).findViewById(R.id.bt_whisper).performClick();
		EditText edit = (EditText) room.findViewById(R.id.chat_txt_editTxt);
		// The whisper button turns the input hint into the @ prefix followed by the target's nick.
		assertEquals(room.getString(R.string.live_sendmsgat) + "小红", edit.getHint().toString());
		edit.setText("你好");
		room.findViewById(R.id.chat_txt_submitBtn).performClick();
		assertTrue(peer.await(565, 5000));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		((ToggleButton) room.findViewById(R.id.chat_txt_checkBtn)).setChecked(false); // private to the anchor: echoed at once
		say("只给主播");
		// The echo shows the sender, the whisper marker and the anchor's nick before the text.
		assertTrue(chat(room).contains("房管小王:[悄]@主播甜甜, 只给主播"));
	}

	@Test
	public void voiceChatHasNoRecognizerHere() {
		enter("13800000001", 200001);
		// The speech button replaces the text bar with a hold-to-talk button.
		room.findViewById(R.id.chat_txt_speechBtn).performClick();
		View speech = room.findViewById(R.id.speech_btn);
		assertTrue(speech.isShown());
		int before = chat(room).size();
		press(speech);
		assertEquals(before, chat(room).size()); // the recognizer is unavailable: nothing is sent
		networkOff();
		press(speech);
		// With the network off, the same press gives the network toast instead of doing nothing.
		assertEquals("请检查网络", toast());
		room.findViewById(R.id.speech_back).performClick();
		// speech_back brings back the text bar and its send button.
		assertTrue(room.findViewById(R.id.chat_txt_sendBtn).isShown());
	}

	@Test
	public void hornNeedsCoinsAndReachesEveryRoom() throws Exception {
		peer = new Room.Peer(1001, 200002, 2002, ""); // another room
		enter("13900000002", 200001); // the anchor of 200002, level 22, 3000 coins
		((ToggleButton) room.findViewById(R.id.horn_txt_checkBtn)).setChecked(false); // big horn
		// With the horn toggle unchecked the big horn is tried, and it is refused because 3000
		// coins are too few.
		horn("大喇叭", false);
		assertEquals("发送喇叭需要消耗250000币,金币不足", toast());
		((ToggleButton) room.findViewById(R.id.horn_txt_checkBtn)).setChecked(true);
		horn("小喇叭", true);
		// The peer sits in room 200002, so its receiving the horn shows that the horn crosses
		// rooms.
		assertTrue(peer.await(102662, 5000));
		// 2500 coins come off the 3000 balance, leaving 500.
		assertTrue(Host.waitFor(() -> room.m_Socket.m_myInfo.m_nUserCash == 3000 - 2500, 5000));
	}

	@Test
	public void giftToAnchorCyclesQuantityAndIsTakenByTheBackend() throws Exception {
		peer = new Room.Peer(1002, 200001, 2001, "");
		enter("13800000001", 200001);
		room.findViewById(R.id.chat_txt_giftBtn).performClick();
		View panel = panel();
		panel.findViewById(R.id.rechargeBtn).performClick();
		assertEquals("请选择要赠送的礼物", toast());
		GridView grid = grid(panel);
		for (int i = 0; i < 3; i++) grid.performItemClick(null, 1, 0); // 棒棒糖: 1, 18, 66
		assertTrue(Host.texts(panel).contains("送给:主播甜甜(2001)棒棒糖"));
		panel.findViewById(R.id.rechargeBtn).performClick();
		assertTrue(peer.await(2228243, 5000)); // the room sees the gift
		// 66 lollipops at 10 coins each: 100000 - 660 = 99340.
		assertTrue(Host.waitFor(() -> room.m_Socket.m_myInfo.m_nUserCash == 100000 - 66 * 10, 5000));
		assertEquals(View.VISIBLE, room.findViewById(R.id.gift_progress_view).getVisibility()); // quick resend
		room.findViewById(R.id.gift_progress).performClick();
		// The quick resend sends the same 66 again, taking 1320 off in all and leaving 98680.
		assertTrue(Host.waitFor(() -> room.m_Socket.m_myInfo.m_nUserCash == 100000 - 2 * 66 * 10, 5000));
	}

	@Test
	public void giftToAUserFromHisCard() throws Exception {
		peer = new Room.Peer(1002, 200001, 2001, "");
		enter("13800000001", 200001);
		card(1002).findViewById(R.id.bt_sendgift).performClick();
		View panel = panel();
		grid(panel).performItemClick(null, 0, 0); // a rose
		assertTrue(Host.texts(panel).contains("送给:小红(1002)玫瑰"));
		panel.findViewById(R.id.rechargeBtn).performClick();
		assertTrue(peer.await(1057537, 5000)); // she gets it
		// One rose costs 1 coin here, leaving 99999.
		assertTrue(Host.waitFor(() -> room.m_Socket.m_myInfo.m_nUserCash == 100000 - 1, 5000));
	}

	@Test
	public void lowBalanceAndLevelStopTheGift() {
		enter("13800000002", 200001); // 50 coins, consumption level 1
		room.findViewById(R.id.chat_txt_giftBtn).performClick();
		View panel = panel();
		GridView grid = grid(panel);
		grid.performItemClick(null, 3, 0); // 钻戒 needs level 3
		assertEquals("您的消费等级没有到达3级，不能赠送该礼物", toast());
		grid.performItemClick(null, 1, 0);
		grid.performItemClick(null, 1, 0); // 18 x 10 coins
		panel.findViewById(R.id.rechargeBtn).performClick();
		// The send is tried first; the test then waits for the low-balance dialog, and the balance
		// must still be 50.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"), 5000));
		assertEquals(50, room.m_Socket.m_myInfo.m_nUserCash);
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
		// Item 1 of the dialog's list leads to the recharge screen.
		assertEquals("去充值", items.getAdapter().getItem(1));
		items.performItemClick(null, 1, 1);
		assertEquals(NewReChargeDetailActivity.class.getName(), Host.nextStarted(2000).getComponent().getClassName());
	}

	@Test
	public void likeSendsAHeart() {
		enter("13800000001", 200001);
		ViewGroup zan = (ViewGroup) room.findViewById(R.id.zan);
		int before = zan.getChildCount();
		zan.performClick();
		// Each like adds one heart view to zan at once, with no wait for the backend.
		assertEquals(before + 1, zan.getChildCount());
	}

	@Test
	public void followTheAnchorFromTheRoom() throws Exception {
		peer = new Room.Peer(1002, 200001, 2001, "");
		enter("13800000003", 200001); // not yet following 2001
		View follow = room.findViewById(R.id.livesignfollow);
		assertTrue(follow.isShown());
		follow.performClick();
		// Following adds a chat row and hides the follow button, and the peer is told of it as
		// well.
		assertTrue(Host.waitFor(() -> chat(room).contains("巡管:关注了主播"), 5000));
		assertFalse(follow.isShown());
		assertTrue(peer.await(34669159, 5000)); // the room is told
	}

	@Test
	public void userCardShowsTheAnchor() {
		enter("13800000001", 200001);
		room.findViewById(R.id.peerimage).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView follow = (TextView) d.findViewById(R.id.bt_concern);
		// The follow label is filled in later, so the test waits for it.
		assertTrue(Host.waitFor(() -> "已关注".equals(follow.getText().toString()), 5000));
		assertTrue(Host.texts(d.getWindow().getDecorView()).contains("桃花号:2001"));
		assertTrue(Host.texts(d.getWindow().getDecorView()).contains("主播甜甜"));
		assertFalse(d.findViewById(R.id.bt_authority).isEnabled()); // nobody manages the anchor
	}

	@Test
	public void roomAdminMutesAndKicksButNotAHigherRank() throws Exception {
		peer = new Room.Peer(1002, 200001, 2001, "");
		peer2 = new Room.Peer(1003, 200001, 2001, "");
		enter("13800000004", 200001);
		// 1003 ranks above this admin, so managing him is refused, while 1002 can be muted and
		// kicked.
		card(1003).findViewById(R.id.bt_authority).performClick();
		assertEquals("您的等级不够高，不能管理对方", toast());
		card(1002).findViewById(R.id.bt_authority).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// A room admin's menu lacks the entry for a hall kick with ban.
		assertFalse(Host.texts(menu.getWindow().getDecorView()).contains("踢出大厅并封号"));
		clickText(menu.getWindow().getDecorView(), "禁言");
		// Each action is confirmed in a second dialog, found as the latest dialog shown.
		sure(ShadowDialog.getLatestDialog(), R.id.tv_sure);
		assertTrue(peer.await(1573, 5000));
		card(1002).findViewById(R.id.bt_authority).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "踢出房间");
		sure(ShadowDialog.getLatestDialog(), R.id.tv_sure); // no reason: the default one
		assertTrue(peer.await(629, 5000));
		// After the kick, the room must drop 1002 from its user list.
		assertTrue(Host.waitFor(() -> !room.hasUser(1002), 5000));
	}

	@Test
	public void superAdminKicksFromTheHallAndBans() throws Exception {
		peer = new Room.Peer(1002, 200001, 2001, "");
		enter("13800000003", 200001);
		card(1002).findViewById(R.id.bt_authority).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "踢出大厅并封号");
		Dialog input = ShadowDialog.getLatestDialog();
		// The confirmation is sent without filling in the input.
		sure(input, R.id.tv_sure);
		assertTrue(peer.await(4160, 5000));
	}

	@Test
	public void reportNeedsAReason() throws Exception {
		peer = new Room.Peer(1002, 200001, 2001, "");
		enter("13800000001", 200001);
		card(1002).findViewById(R.id.administration_ll).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		// Without a chosen reason the report is refused before anything is sent.
		report.findViewById(R.id.report_btn).performClick();
		assertEquals("请选择举报原因", toast());
		ListView reasons = (ListView) report.findViewById(R.id.report_lv);
		reasons.performItemClick(null, 3, 0); // 广告营销
		report.findViewById(R.id.report_btn).performClick();
		assertTrue(Host.waitFor(() -> "举报成功，我们会尽快处理".equals(toast()), 5000)); // the backend's answer
	}

	@Test
	public void shareNeedsAnAppAndThePrizePageOpens() {
		enter("13800000001", 200001);
		View share = room.findViewById(R.id.chat_txt_shareBtn);
		share.performClick();
		popup().findViewById(R.id.ll_share_weixin).performClick();
		assertEquals("您未安装微信，无法进行此操作", toast());
		share.performClick();
		popup().findViewById(R.id.ll_share_qq).performClick();
		// The QQ share reports its failure later, so the toast is awaited.
		assertTrue(Host.waitFor(() -> "分享失败".equals(toast()), 3000)); // no QQ here
		share.performClick();
		popup().findViewById(R.id.rl_prize).performClick();
		Intent prize = Host.nextStarted(2000);
		assertEquals(ActivityPrizeWeb.class.getName(), prize.getComponent().getClassName());
		assertNotNull(Host.launch(prize));
	}

	@Test
	public void rankingOpensFromTheCharm() {
		enter("13800000001", 200001);
		room.findViewById(R.id.intimacy).performClick();
		Intent i = Host.nextStarted(2000);
		assertEquals(RoomRankingListActivity.class.getName(), i.getComponent().getClassName());
		// The anchor id goes out as the String extra hostidx.
		assertEquals("2001", i.getStringExtra("hostidx"));
	}

	@Test
	public void treasureBoxPaysUntilTheBoxesAreGone() {
		enter("13800000001", 200001); // 3 boxes
		View box = room.findViewById(R.id.iv_box);
		for (int i = 0; i < 3; i++) {
			int rows = chat(room).size();
			box.performClick();
			assertTrue(Host.waitFor(() -> chat(room).size() > rows, 5000));
			String win = chat(room).get(rows).replace("\0", ""); // the name field's zero padding
			// Each opening adds one win row with a prize number from 1 to 6 and its coin amount;
			// after three boxes, the fourth click is refused.
			assertTrue(win, win.matches("恭喜小明\\(1001\\)开宝箱抽中[1-6]号奖励, 获得(100|80|60|40|20|10)币"));
		}
		box.performClick();
		assertTrue(Host.waitFor(() -> String.valueOf(toast()).contains("宝箱数不足"), 5000));
		// The box link opens a web page titled for opening boxes.
		room.findViewById(R.id.ry_openurl).performClick();
		Intent i = Host.nextStarted(2000);
		assertEquals("开宝箱", i.getStringExtra("webtitle"));
	}

	@Test
	public void roomEventAndGameBanner() {
		enter("13800000001", 200001);
		View active = room.findViewById(R.id.ry_active);
		assertTrue(Host.waitFor(active::isShown, 5000));
		active.performClick();
		Intent i = Host.nextStarted(2000);
		assertEquals(OldWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("新人福利", i.getStringExtra("webtitle"));
		server.StubServer.game(200001, "{\"HeadUrl\":\"\",\"touseridx\":\"1002\",\"UserName\":\"小红\",\"GameID\":\"1\",\"GameContent\":\"赢了一局\",\"GamePath\":\"127.0.0.1/game\"}");
		assertTrue(Host.waitFor(() -> texts(room).contains("赢了一局"), 5000));
		View go = room.findViewById(R.id.game_show_go);
		go.performClick();
		Intent g = Host.nextStarted(2000);
		assertEquals("http://127.0.0.1/game", g.getStringExtra("weburl"));
	}

	@Test
	public void bigHornBannerJumpsToItsRoom() throws Exception {
		peer = new Room.Peer(1003, 200002, 2002, "");
		enter("13800000001", 200001);
		// The first horn names anchor 2001, whose room this viewer is already in, so tapping its
		// banner only toasts.
		peer.horn("来小鱼这里", false, 2001, "甜甜的直播间");
		assertTrue(Host.waitFor(() -> room.factory.bulletScreenRelative.isShown(), 5000));
		room.factory.bulletScreenRelative.performClick();
		assertEquals("你已在当前房间~！", toast());
		peer.horn("来小鱼这里", false, 2002, "小鱼的直播间"); // on the second track while the first still runs
		View banner = room.factory.bulletScreenRelative2;
		// The second banner's tag holds its target anchor id, 2002.
		assertTrue(Host.waitFor(() -> banner.isShown() && Integer.valueOf(2002).equals(banner.getTag()), 5000));
		banner.performClick();
		// Tapping the banner moves the viewer to that room, so its anchor's name appears and the
		// viewer must log in there again.
		assertTrue(Host.waitFor(() -> texts(room).contains("主播小鱼"), 15000));
		assertTrue(Host.waitFor(() -> Room.loggedIn(room) && room.hasUser(1001), 8000));
	}

	// ---------------------------------------------------------------- helpers

	private void enter(String phone, int roomId) {
		controller = Room.enter(phone, roomId);
		room = controller.get();
	}

	/**
	 * Opens the chat bar, types the text and submits it, the same way for empty and long texts.
	 */
	private void say(String text) {
		room.findViewById(R.id.chat_txt_sendBtn).performClick();
		((EditText) room.findViewById(R.id.chat_txt_editTxt)).setText(text);
		room.findViewById(R.id.chat_txt_submitBtn).performClick();
	}

	/**
	 * Opens the horn bar, types and submits; the horn size comes from the toggle state set
	 * beforehand.
	 */
	private void horn(String text, boolean small) {
		room.findViewById(R.id.chat_txt_hornBtn).performClick();
		((EditText) room.findViewById(R.id.horn_txt_editTxt)).setText(text);
		room.findViewById(R.id.horn_txt_submitBtn).performClick();
	}

	/**
	 * A DOWN and then an UP 10 ms later at (1,1) make a short press on the view.
	 */
	private static void press(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The gift panel the room shows. */
	private View panel() {
		// Reaches the gift panel through the private field factory and then its window; the assert
		// fails if no panel was created.
		Object f = ReflectionHelpers.getField(room.factory, "factory");
		assertNotNull(f);
		return ((android.widget.PopupWindow) ReflectionHelpers.getField(f, "window")).getContentView();
	}

	private static GridView grid(View panel) {
		View gallery = ((ViewGroup) panel.findViewById(R.id.gift_ll_gallery)).getChildAt(0);
		// The gallery's private gridViews holds one grid per page, and the tests use only the
		// first page.
		GridView[] pages = ReflectionHelpers.getField(gallery, "gridViews");
		return pages[0];
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Opens a user's card from the audience row, as a tap on his head does. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Dialog card(int uid) {
		RecyclerView rv = (RecyclerView) room.findViewById(R.id.id_recyclerview_horizontal);
		// Waits for the user, refreshes the audience data, then binds each row into a fresh holder
		// and clicks it. The dialog whose uid field matches is kept and the others are dismissed.
		// Binding holders directly means it does not matter which rows the RecyclerView has laid
		// out.
		assertTrue(Host.waitFor(() -> room.hasUser(uid), 5000));
		room.factory.updateUsersData();
		RecyclerView.Adapter a = rv.getAdapter();
		for (int i = 0; i < a.getItemCount(); i++) {
			RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
			a.bindViewHolder(h, i);
			h.itemView.performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			if (ReflectionHelpers.<Integer>getField(d, "uid") == uid) {
				// The card's user field is filled in later, so its buttons are used only after it
				// is set.
				assertTrue(Host.waitFor(() -> ReflectionHelpers.getField(d, "user") != null, 5000));
				return d;
			}
			d.dismiss();
		}
		throw new AssertionError("user " + uid + " not in the audience row");
	}

	private static void sure(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	private static void networkOff() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike HomePageFragmentTest.network, this sends a sticky broadcast, so receivers that
		// register later also see the offline state; the next setUp restores Wi-Fi.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.waitFor(() -> false, 200);
	}
}
