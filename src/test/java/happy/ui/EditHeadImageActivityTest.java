/*
 * Robolectric tests of the head-picture screen. setUp resets the stub server and logs in as
 * 13800000001. It then reaches the screen by clicking the head image on the Me tab and launching
 * the intent that click started. The gallery test walks pick, crop and upload, feeding each result
 * back by hand. The camera test checks the message shown when the camera permission is denied.
 */
package happy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelnenix.live.R;

import happy.Host;
import happy.MainActivity;
import happy.entity.UserInformation;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditHeadImageActivityTest {
	private EditHeadImageActivity head;

	@Before
	public void setUp() {
		Host.start();
		// Resetting the stub server keeps uploads from earlier tests out of the head address
		// checked below.
		server.StubServer.reset();
		MainActivity main = Host.loginAs("13800000001");
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		// The condition never holds, so this just gives the Me tab 1.5 s to load before its head
		// image is clicked.
		Host.waitFor(() -> false, 1500);
		main.findViewById(R.id.image_head).performClick();
		head = (EditHeadImageActivity) Host.launch(Host.nextStarted(3000));
	}

	@Test
	public void galleryPictureIsCroppedAndUploaded() throws Exception {
		head.findViewById(R.id.txt_choice_photo).performClick();
		Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Host.pickFromGallery(head, pick);
		Intent crop = shadowOf(head).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop writes to the file named in EXTRA_OUTPUT, and that must be a new file so the
		// gallery's own picture is not overwritten.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertFalse("the gallery's own picture is kept", cropped.getPath().endsWith("DCIM/me.png"));
		// The crop activity never runs under Robolectric, so a picture is written into its output
		// file before the OK result is delivered.
		Host.writePicture(cropped);
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
		// The head address comes from the upload's answer, which holds /upload/u.
		assertTrue(UserInformation.getInstance().getHeadImage(), UserInformation.getInstance().getHeadImage().contains("/upload/u"));
	}

	@Test
	public void cameraWithoutPermissionAsksForIt() {
		head.findViewById(R.id.txt_take_photo).performClick();
		// Request code 99 with a denied CAMERA result stands in for the system's answer to the
		// permission request.
		head.onRequestPermissionsResult(99, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("请开启相机权限", Host.toast());
	}
}
