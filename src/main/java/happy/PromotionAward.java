/*
 * Shows a title bar with a back button and a scratch-card view. initTitle sizes and places the
 * right title button and makes the left one finish the activity, then onCreate sets up the card.
 */
package happy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelnenix.live.R;

import happy.view.ScratchTextView;
import happy.view.TitleView;

public class PromotionAward extends Activity {
	private static final String TAG = "PromotionAward";
	private Button leftBtn;
	private View view;		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotionaward);
		initTitle();
		ScratchTextView scratch = (ScratchTextView) findViewById(R.id.card_view);
		// The card is looked up after setContentView, since findViewById has nothing to find
		// before the layout is set.
		scratch.initScratchCard(0xFF808080, 5, 1f);
	}

	/**
	 * @Title: initTitle
	 */
	private void initTitle() {
		TitleView title = new TitleView(
				(RelativeLayout) findViewById(R.id.title_layout),
				"推广奖励",true);
		leftBtn = title.getLeftButton();
		leftBtn.setText("返回");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getRightButton()
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// The margins are raw pixels, while the width is scaled by density. At density 2.0, 51
		// gives 102 px. The int cast truncates, so at density 1.5 the result is 76 px, not 76.5.
		params.setMargins(0, 5, 10, 5);
		float density = this.getResources().getDisplayMetrics().density;
		params.width =(int) (51 * density);
		// Setting the params back applies the new rules, margins and width to the button.
		title.getRightButton().setLayoutParams(params);
		leftBtn.setBackgroundResource(R.drawable.top_btn_bg);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

}
