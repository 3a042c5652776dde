package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelnenix.live.R;

/**
 * 选择性别的对话框：“男”“女”两项，当前的一项高亮；点一项回调 OnSexListener 并关闭。
 */
public class ChangeSexDialog extends Dialog implements View.OnClickListener {

	public interface OnSexListener {
		void onClick(String sex);
	}

	private final TextView maleView;
	private final TextView femaleView;
	private OnSexListener sexListener;

	public ChangeSexDialog(Context context) {
		super(context);
		// This has to come before setContentView. Requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_change_sex);
		setCanceledOnTouchOutside(true);
		maleView = (TextView) findViewById(R.id.tv_sex_male);
		femaleView = (TextView) findViewById(R.id.tv_sex_female);
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);
	}

	/**
	 * 当前的性别（“男”或“女”），对应的一项高亮
	 */
	public void setSex(String sex) {
		// The value is compared with the localized strings. A null or unknown value highlights
		// neither item, so both stay gray.
		boolean male = getContext().getString(R.string.sex_male).equals(sex);
		boolean female = getContext().getString(R.string.sex_female).equals(sex);
		maleView.setTextColor(male ? 0xffff8a01 : 0xff333333);
		femaleView.setTextColor(female ? 0xffff8a01 : 0xff333333);
	}

	public void setSexListener(OnSexListener listener) {
		sexListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Any view other than maleView counts as female. Only the two items carry this listener.
		String sex = getContext().getString(v == maleView ? R.string.sex_male : R.string.sex_female);
		if (sexListener != null) {
			sexListener.onClick(sex);
		}
		// The dialog closes even when no listener is set.
		dismiss();
	}
}
