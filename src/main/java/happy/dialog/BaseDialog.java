/*
 * Abstract two-button prompt built from the dialog_base layout. In onCreate it sets the layout,
 * asks the subclass for a DialogInfo through intiDialogInfo, and fills the two button captions and
 * the content text, using fixed Chinese defaults for any empty field. Clicks on either button go
 * to the subclass's abstract click methods; onClick never dismisses, so closing is up to them.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	private TextView tvCancle, tvOk;
	private TextView tv_content;
	Context context;

	/**
	 * isAddDefult only sets whether the dialog is cancelable; the context is kept for subclasses.
	 */
	public BaseDialog(Context context, boolean isAddDefult) {
		this(context, R.style.ShareDialog);
		this.context = context;
		this.setCancelable(isAddDefult);
	}

	public BaseDialog(Context context, int theme) {
		super(context, R.style.ShareDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base);
		init();
	}

	private void init() {
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		tvOk = (TextView) findViewById(R.id.tv_ok);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// intiDialogInfo must return a non-null object, because each of its fields is read without
		// a check.
		info = intiDialogInfo();
		if (TextUtils.isEmpty(info.leftButtonText)) {
			tvCancle.setText("取消");
		} else {
			tvCancle.setText(info.leftButtonText);
		}
		if (TextUtils.isEmpty(info.rightButtonText)) {
			tvOk.setText("确定");
		} else {
			tvOk.setText(info.rightButtonText);
		}
		if (TextUtils.isEmpty(info.dialogContentText)) {
			tv_content.setText("系统提示");
		} else {
			tv_content.setText(info.dialogContentText);
		}
		tvOk.setOnClickListener(this);
		tvCancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			leftButtonClick(BaseDialog.this);
			break;

		case R.id.tv_cancle:
			rightButtonClick(BaseDialog.this);
			break;
		}

	}

	/**
	 * Assigned in init during onCreate, so it is null until the dialog has first been created.
	 */
	protected DialogInfo info;

	public abstract DialogInfo intiDialogInfo();

	public abstract void leftButtonClick(BaseDialog dialog);

	public abstract void rightButtonClick(BaseDialog dialog);

	public class DialogInfo {
		public String leftButtonText;
		public String rightButtonText;
		public String dialogContentText;
	}
}
