/*
 * Robolectric tests of CocosFragment, the room's gift-effect layer, hosted in a bare
 * FragmentActivity. A shadow of AnimationModule records every order the fragment gives the engine,
 * so tests can check the animation type and the user data it was handed. setUp mounts storage,
 * creates the cocos folder and makes every sound playable. It also subscribes the test to
 * EventBus, so chat lines the fragment posts land in chat. Effects start asynchronously, so tests
 * wait for the first recorded order before reading it.
 */
package happy.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelnenix.live.R;
import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationUser;

import happy.Host;
import happy.event.ChatReceivedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The other room screen's gift-effect layer (the gift sounds and the effects its room layer hands it), in a plain host screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CocosFragmentTest.RecordingAnimationModule.class)
public class CocosFragmentTest {
	/** The engine stand-in, also noting each order it is given. */
	@Implements(AnimationModule.class)
	public static class RecordingAnimationModule extends shadows.ShadowAnimationModule {
		/**
		 * Static and shared across tests, so setUp clears both; the entry at index i in users
		 * belongs with the type at index i in types.
		 */
		static final List<StAnimationUser> users = new ArrayList<StAnimationUser>();
		static final List<Integer> types = new ArrayList<Integer>();

		@Override
		@Implementation
		protected void addOrder(StAnimationUser user, StAnimationGift gift) {
			// Both lists change under one lock so a reader never sees a user without its type.
			synchronized (users) {
				users.add(user);
				types.add(gift.nType);
			}
			// Calling super keeps the base shadow's handling of the order after it is recorded.
			super.addOrder(user, gift);
		}
	}

	private final List<String> chat = new ArrayList<String>();
	private FragmentActivity host;
	private CocosFragment cocos;

	@Subscribe
	public void onChat(ChatReceivedEvent event) {
		// Keeps only the first content element, the text the fragment posted.
		chat.add((String) event.chat.getContent()[0]);
	}

	@Before
	public void setUp() {
		Host.start();
		RecordingAnimationModule.users.clear();
		RecordingAnimationModule.types.clear();
		// the animation packages are on the device, and its sounds play
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory() + "/live/", "cocos").mkdirs();
		// Every sound reports a 100 ms duration and prepares with no delay, so playback can
		// proceed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		cocos = new CocosFragment();
		// commitNow attaches the fragment and creates its view before the test touches it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cocos).commitNow();
		// Registered after the fragment exists and removed in tearDown, so one test's instance
		// does not collect a later test's chat.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
	}

	/** Each toggle of the gift sounds tells the chat the new state. */
	@Test
	public void toggleSoundTellsTheChat() {
		cocos.toggleSound();
		cocos.toggleSound();
		assertEquals(2, chat.size());
		// Sounds start on, so the first toggle reports them closed and the second open.
		assertEquals(host.getString(R.string.room_awards_audio_closed), chat.get(0));
		assertEquals(host.getString(R.string.room_awards_audio_open), chat.get(1));
	}

	/** A lucky win (201000, animation 1000) plays and floats its banner across the room, the hidden winner under the secret id. */
	@Test
	public void luckyWinFloatsItsBanner() {
		// The code 201000 leads to an engine order of type 1000, as the assertion below checks.
		cocos.showEffect(201000);
		View banner = host.findViewById(R.id.rl_caishen_floating_view);
		assertTrue("no banner", Host.waitFor(() -> banner.getVisibility() == View.VISIBLE, 3000));
		assertEquals(Integer.valueOf(1000), RecordingAnimationModule.types.get(0));
		// The banner text is winner_float_tip1 filled with the hidden name, the secret id and an
		// empty third value.
		assertTrue(Host.texts(banner).contains(host.getString(R.string.winner_float_tip1,
				host.getString(R.string.invisible_name), host.getString(R.string.secret_id), "")));
	}

	/** An entry effect (100000 + 220) is played after the sender's head is fetched, under the sender's name. */
	@Test
	public void entryEffectFetchesTheHeadFirst() {
		String head = "http://image.streamhub.example/head/cocos1001.png";
		File saved = new File(Environment.getExternalStorageDirectory() + "/live/handimg", "cocos1001.png");
		// The head file is deleted first, so a non-empty file afterwards proves it was fetched in
		// this test.
		saved.delete();
		// The code 100220 carries animation 220; 1001 is the sender's id and the head address
		// names the file saved under handimg.
		cocos.showEffectWithCount(100220, head, "小明", 1001);
		assertTrue("not played", Host.waitFor(() -> !RecordingAnimationModule.users.isEmpty(), 8000));
		assertTrue("head not fetched", saved.length() > 0);
		assertEquals(Integer.valueOf(220), RecordingAnimationModule.types.get(0));
		StAnimationUser user = RecordingAnimationModule.users.get(0);
		assertEquals("小明", user.sFrNickname);
		// The engine is given the local copy of the head, not its web address.
		assertTrue(user.sFrIcon, user.sFrIcon.startsWith(saved.getParent()));
	}

	/** A decree (animation 170) hands the engine who issued it and who receives it. */
	@Test
	public void decreeNamesBothSides() {
		// Only the last argument, the receiver, is filled; the issuer shows as the hidden name,
		// and both names get the (0) suffix.
		cocos.showEffectMessage(170, "", "", "", "主播甲");
		assertTrue("not played", Host.waitFor(() -> !RecordingAnimationModule.users.isEmpty(), 3000));
		StAnimationUser user = RecordingAnimationModule.users.get(0);
		assertEquals(host.getString(R.string.decree_to, "主播甲(0)"), user.sToNickname);
		assertEquals(host.getString(R.string.decree_from, host.getString(R.string.invisible_name) + "(0)"), user.sText);
	}
}
