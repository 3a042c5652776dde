package happy.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

/**
 * 标题栏：在传入的 title_layout 里找左按钮、标题文字、右按钮（title_left_btn、
 * title_center_text、title_right_btn），布局里没有的就补上；标题文字设为 title。
 * 右按钮是补上的时候先隐藏，由页面自己决定怎么用。
 */
public class TitleView {

	/**
	 * TitleView is not a view itself. It adds to and controls an existing RelativeLayout.
	 */
	private Button leftButton;
	private Button rightButton;

	/**
	 * @param layout   标题栏布局
	 * @param title    标题文字
	 * @param showLeft 是否显示左边的返回按钮
	 */
	public TitleView(RelativeLayout layout, String title, boolean showLeft) {
		Context context = layout.getContext();

		// If the layout has a title_left_btn, it must be a Button, or the cast throws.
		leftButton = (Button) layout.findViewById(R.id.title_left_btn);
		if (leftButton == null) {
			leftButton = newButton(context, R.id.title_left_btn);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
			layout.addView(leftButton, lp);
		}

		TextView centerText = (TextView) layout.findViewById(R.id.title_center_text);
		if (centerText == null) {
			centerText = new TextView(context);
			centerText.setId(R.id.title_center_text);
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			centerText.setSingleLine(true);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(centerText, lp);
		}
		// The title is applied whether the text view came from the layout or was created here.
		centerText.setText(title);

		rightButton = (Button) layout.findViewById(R.id.title_right_btn);
		if (rightButton == null) {
			rightButton = newButton(context, R.id.title_right_btn);
			// Only a button created here starts hidden. One from the layout keeps its own
			// visibility.
			rightButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			layout.addView(rightButton, lp);
		}

		// This applies whether the left button was found or created.
		leftButton.setVisibility(showLeft ? View.VISIBLE : View.GONE);
	}

	private static Button newButton(Context context, int id) {
		Button button = new Button(context);
		button.setId(id);
		// 按钮常被换成图标背景，去掉默认的最小尺寸，按图标大小显示
		button.setMinWidth(0);
		button.setMinHeight(0);
		button.setMinimumWidth(0);
		button.setMinimumHeight(0);
		return button;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}
}
