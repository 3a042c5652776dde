package happy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.pelnenix.live.R;

import happy.util.ImageInformation;

import java.io.File;

/**
 * 选择头像来源：拍照(请求码 1，照片写入 live_image.jpg)或从相册选择(请求码 2)
 */
public class HeadPhotoDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;

	public HeadPhotoDialog(Activity activity) {
		super(activity, R.style.ShareDialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_head_photo);
		findViewById(R.id.head_photo_take).setOnClickListener(this);
		findViewById(R.id.head_photo_choice).setOnClickListener(this);
		findViewById(R.id.head_photo_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closes first for every button, including cancel.
		dismiss();
		switch (v.getId()) {
		case R.id.head_photo_take:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full photo to this file. The result intent
			// may carry no image data, so the caller should read the file.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					ImageInformation.PHOTO_FILE_NAME)));
			// Request codes 1 (camera) and 2 (gallery) must match what the activity checks in
			// onActivityResult.
			activity.startActivityForResult(camera, 1);
			break;
		case R.id.head_photo_choice:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pick.setType("image/*");
			activity.startActivityForResult(pick, 2);
			break;
		default:
			break;
		}
	}
}
