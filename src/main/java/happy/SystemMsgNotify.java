/*
 * Shows a system notice whose text comes from the "txt" extra of the launching intent, under a
 * title bar whose back button closes the screen.
 */
package happy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.view.TitleView;

public class SystemMsgNotify extends Activity {

	private TextView showText;

	private String systxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemmsg_notify);
		// The intent must carry extras with a non-null "txt"; an empty string is replaced by a
		// fixed notice, so the screen never shows a blank message.
		systxt = getIntent().getExtras().getString("txt");
		if (systxt.equals("")) {
			systxt = "您收到的是空消息!";
		}
		initTitle();
		getViews();

	}

	private void getViews() {
		showText = (TextView) findViewById(R.id.showtxt);

		showText.setText(systxt);
	}

	private void initTitle() {
		TitleView title = new TitleView((RelativeLayout) findViewById(R.id.title_layout), "系统通知", true);
		title.getLeftButton().setText("");
		title.getLeftButton().setBackgroundResource(R.drawable.icon_back);
		title.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemMsgNotify.this.finish();
			}
		});
	}
}
