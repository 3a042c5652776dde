/*
 * Prepares a liveness-detection session: it reads an output directory and file name from the
 * launching intent, creates that directory and clears its old files, then starts LivenessActivity
 * with those values plus the original extras when the button is pressed. When that activity
 * returns RESULT_OK, its result intent is passed back to this activity's caller and this screen
 * closes.
 */
package com.sensetime.stlivenesslibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sensetime.stlivenesslibrary.R;
import com.welvarex.liveness.ui.LivenessActivity;

import java.io.File;

public class LivenessNoteActivity extends Activity {
	private Bundle bundle;
	private Button startBtn;

	public static String EXTRA_RESULT_PATH = "liveness_path";
	public static String FILE_NAME = "liveness_file_name";

	/** 权限标识码，申请存储写入权限 */
	private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welvarex_activity_liveness_note);

		bundle = getIntent().getExtras();
		startBtn = (Button) findViewById(R.id.start_button);

		// The static defaults are overwritten with the caller's extras, so the directory setup and
		// the intent built later use these values.
		EXTRA_RESULT_PATH = bundle.getString("liveness_path");
		FILE_NAME = bundle.getString("liveness_file_name");
		
		File file = new File(EXTRA_RESULT_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		// 删除之前可能存在的旧文件
		deleteFiles(EXTRA_RESULT_PATH);

		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startLivenessDetect();
			}
		});
	}

	private void startLivenessDetect() {
		Intent intent = new Intent();
		intent.setClass(LivenessNoteActivity.this, LivenessActivity.class);

		intent.putExtra("liveness_path", EXTRA_RESULT_PATH);
		intent.putExtra("liveness_file_name", FILE_NAME);
		intent.putExtra(LivenessActivity.SEQUENCE_JSON, bundle.getString("sequence_json")); 
		intent.putExtra("soundNotice", true); // 开启声音提示

		// The original extras are copied in last, so any with the same keys replace the values put
		// above.
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves this screen open and sets no result.
		switch (resultCode) {
		case RESULT_OK:
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	// 删除文件夹下的内容
	public static void deleteFiles(String filePath) {
		File fileFolder = new File(filePath);
		if (fileFolder != null && fileFolder.exists() && fileFolder.isDirectory() && fileFolder.listFiles() != null) {
			File[] files = fileFolder.listFiles();
			// Only plain files are removed; subdirectories and their contents stay.
			for (File file : files) {
				if (file.isFile())
					file.delete();
			}
		}
	}

	/** 判断当前版本是否大于安卓6.0 */
	private static boolean isMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
}
