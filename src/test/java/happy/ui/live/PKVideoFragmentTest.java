/*
 * Drives the PK video fragments inside a bare FragmentActivity under Robolectric and checks which
 * board, left or right, each anchor's picture lands on. Each test goes through show, which adds
 * the fragment and hands it the push URL, and then waits for the fragment's private join flag. It
 * then fires the engine's user-joined and user-offline events directly and checks the boards. Most
 * tests end with leave, which releases before removing. AVConfig's static fields are set before
 * any fragment is built. The two numbered variants also get a front camera registered with
 * ShadowCamera before they open.
 */
package happy.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.live.R;

import happy.Host;
import happy.entity.AVConfig;
import happy.ui.base.BaseVideoFragment;
import happy.video.AgoraEngineManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Running a PK: the two-anchor PK video, hosted as the other room screen hosts it (its setPKVideo
 * adds the fragment and hands it the push URL at once; leavePKVideo releases it, then removes it).
 * Anchor 2001 invited anchor 2002; both are in the PK channel. The engine is the SDK stand-in: joining
 * succeeds locally, and the test reports what the channel would (the other anchor coming and going).
 */
@RunWith(RobolectricTestRunner.class)
public class PKVideoFragmentTest {
	/**
	 * This channel name is shared by every fragment here. args puts it under pk_channel for the
	 * numbered variants, which are built without newInstance.
	 */
	private static final String CHANNEL = "pk_2001_2002";
	private FragmentActivity room;

	@Before
	public void setUp() {
		// Static state outlives a single test, so it is set again before each one. PushFlowUrl is
		// the URL that most tests pass to show.
		AVConfig.isLive = true;
		AVConfig.PushFlowUrl = "rtmp://live.streamhub.example/live/200001";
		// setup() carries the activity through create, start and resume, so fragments added later
		// move on to resumed by themselves.
		room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@Test
	public void theInvitingAnchorSeesHimselfOnTheLeftAndTheOtherAnchorOnTheRight() {
		// no PK push URL: the new layout, pushed to the room's own URL
		PKVideoFragment pk = show(PKVideoFragment.newInstance(true, true, CHANNEL, 2001, 2001, 2002), AVConfig.PushFlowUrl);
		// Joining does not finish inside the call that shows the fragment, so the private joined
		// flag is polled for up to three seconds.
		assertTrue(Host.waitFor(() -> ReflectionHelpers.<Boolean>getField(pk, "joined"), 3000));
		ViewGroup left = board(pk, R.id.pk_board_left);
		ViewGroup right = board(pk, R.id.pk_board_right);
		// With the viewer's own id 2001 equal to the inviting id, the local SurfaceView is child 0
		// of the left board, and the right board stays empty until the peer arrives.
		assertTrue(left.getChildAt(0) instanceof SurfaceView);
		assertEquals(0, right.getChildCount());

		AgoraEngineManager engine = ReflectionHelpers.getField(pk, "engine");
		// Uid 1001 is neither 2001 nor 2002, so the right board still has zero children
		// afterwards.
		engine.getEventDispatcher().onUserJoined(1001, 0); // someone else in the channel is not shown
		assertEquals(0, right.getChildCount());
		// Only uid 2002 gets a remote view on the right. Going offline removes it again, which
		// leaves the board empty for a later rejoin.
		engine.getEventDispatcher().onUserJoined(2002, 0);
		assertTrue(right.getChildAt(0) instanceof SurfaceView);
		engine.getEventDispatcher().onUserOffline(2002, 0);
		assertEquals(0, right.getChildCount());

		// Release runs before removal, so the engine's RtcEngine is already null and the local
		// view is gone from the board captured earlier.
		leave(pk);
		assertNull(engine.getRtcEngine());
		assertEquals(0, left.getChildCount());
	}

	@Test
	public void theInvitedAnchorOnTheOldLayoutSitsOnTheRight() {
		// a PK push URL came: the old layout, where the invited anchor's own picture is on the right
		PKVideoFragment pk = show(PKVideoFragment.newInstance(false, false, CHANNEL, 2002, 2001, 2002), "rtmp://live.streamhub.example/pk/2001_2002");
		assertTrue(Host.waitFor(() -> ReflectionHelpers.<Boolean>getField(pk, "joined"), 3000));
		ViewGroup left = board(pk, R.id.pk_board_left);
		ViewGroup right = board(pk, R.id.pk_board_right);
		// Here the viewer is the invited 2002 on the old layout, which mirrors the first test: the
		// local picture is on the right and the left waits for 2001.
		assertEquals(0, left.getChildCount());
		assertTrue(right.getChildAt(0) instanceof SurfaceView);
		ReflectionHelpers.<AgoraEngineManager>getField(pk, "engine").getEventDispatcher().onUserJoined(2001, 0);
		assertTrue(left.getChildAt(0) instanceof SurfaceView);
	}

	@Test
	public void theBeautyVariantOpensTheFrontCameraItself() {
		// This variant opens the camera itself, so the front camera is registered before the
		// fragment is shown.
		addFrontCamera();
		PKVideoFragment1 pk = new PKVideoFragment1();
		pk.setArguments(args(true, 2001));
		show(pk, AVConfig.PushFlowUrl);
		// This variant keeps its state in other fields, channelJoined and engineManager, rather
		// than joined and engine, so reflection has to use those names.
		assertTrue(Host.waitFor(() -> ReflectionHelpers.<Boolean>getField(pk, "channelJoined"), 3000));
		Camera camera = ReflectionHelpers.getField(pk, "camera");
		ViewGroup left = board(pk, R.id.pk_board_left);
		assertTrue(left.getChildAt(0) instanceof GLSurfaceView);
		// the board takes the shape of the preview the camera gives (640x480 here)
		left.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		assertEquals(300, left.getMeasuredHeight());

		// The variant's events go through getEventHandler, not getEventDispatcher, so the join of
		// 2002 is fired there.
		ReflectionHelpers.<AgoraEngineManager>getField(pk, "engineManager").getEventHandler().onUserJoined(2002, 0);
		assertTrue(board(pk, R.id.pk_board_right).getChildAt(0) instanceof SurfaceView);

		leave(pk);
		// The camera was captured before leave, so its shadow can still report whether release
		// ran.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void theEncoderVariantFeedsItsOwnCameraToTheEngine() {
		addFrontCamera();
		PKVideoFragment2 pk = new PKVideoFragment2();
		pk.setArguments(args(false, 2002));
		show(pk, AVConfig.PushFlowUrl);
		assertTrue(Host.waitFor(() -> ReflectionHelpers.<Boolean>getField(pk, "channelJoined"), 3000));
		// the invited anchor's own picture is on the right: the device makes its preview surface
		SurfaceView preview = (SurfaceView) board(pk, R.id.pk_board_right).getChildAt(0);
		// Robolectric creates no surface by itself, so every registered callback is called by
		// hand. Only after that does the encoder's camera preview run.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(pk, "videoEncoder"), "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		// A 640x480 YUV 4:2:0 frame is 640 * 480 * 3 / 2 = 460800 bytes long.
		shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]); // a frame goes on to the engine
		// After exactly one frame, the shadow must report four buffers handed to
		// addCallbackBuffer.
		assertEquals(4, shadowOf(camera).getAddedCallbackBuffers().size());

		ReflectionHelpers.<AgoraEngineManager>getField(pk, "streamManager").getEventHandler().onUserJoined(2001, 0);
		assertTrue(board(pk, R.id.pk_board_left).getChildAt(0) instanceof SurfaceView);

		// The surface is destroyed only after leave, and release is checked after both steps.
		leave(pk);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(preview.getHolder());
		}
		assertTrue(shadowOf(camera).isReleased());
	}

	/** As setPKVideo: into the video place, and the push URL handed over at once. */
	private <T extends BaseVideoFragment> T show(T video, String pushUrl) {
		room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, video, "pk").commitAllowingStateLoss();
		video.playUrl(pushUrl);
		assertTrue(Host.waitFor(() -> video.isResumed(), 3000));
		return video;
	}

	/** As leavePKVideo (closeVideo): released, then removed. */
	private void leave(BaseVideoFragment video) {
		// The remove is scheduled too, and the wait for a null view shows that onDestroyView has
		// run.
		video.releaseResources();
		room.getSupportFragmentManager().beginTransaction().remove(video).commitAllowingStateLoss();
		assertTrue(Host.waitFor(() -> video.getView() == null, 3000));
	}

	private static ViewGroup board(BaseVideoFragment video, int id) {
		// This only works while the fragment's view exists. After leave, getView() is null and
		// this line throws.
		return video.getView().findViewById(id);
	}

	/** The arguments PKVideoFragment.newInstance gives. */
	private static Bundle args(boolean initiator, int myUid) {
		Bundle args = new Bundle();
		args.putBoolean("pk_from", initiator);
		args.putString("pk_channel", CHANNEL);
		args.putInt("my_id", myUid);
		args.putInt("pk_from_id", 2001);
		args.putInt("pk_to_id", 2002);
		return args;
	}

	private static void addFrontCamera() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// This is registered under camera id 0.
		front.orientation = 270;
		ShadowCamera.addCameraInfo(0, front);
	}
}
