/*
 * Abstract dialog with a title, message and text field, built from dialog_base_input. The subclass
 * supplies texts through setDialogInfo, which setView applies in onCreate and again after every
 * show, so each showing reflects what setDialogInfo returns at that time. Either button dismisses:
 * cancel runs the overridable no-op clickCancel, and any other click passes the field's current
 * text to clickSure.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

public abstract class BaseInputDialog extends Dialog implements
		View.OnClickListener {

	public BaseInputDialog(Context context) {
		super(context, R.style.ShareDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_input);
		initView();
	}

	public TextView vTitle;
	public TextView vContent;
	public EditText vInput;
	public BaseInputDialogInfo dialogInfo;

	public void clickCancel() {

	}

	void initView() {
		vTitle = (TextView) findViewById(R.id.tv_title);
		vContent = (TextView) findViewById(R.id.tv_content);
		TextView vSure = (TextView) findViewById(R.id.tv_sure);
		TextView vCancel = (TextView) findViewById(R.id.tv_cancle);
		vSure.setOnClickListener(this);
		vCancel.setOnClickListener(this);

		vInput = (EditText) findViewById(R.id.ed_input);
		setView();
	}

	/**
	 * A null info, or an empty field in it, leaves the matching view with its inflated text.
	 */
	public void setView() {
		dialogInfo = setDialogInfo();
		if (dialogInfo != null) {
			if (!TextUtils.isEmpty(dialogInfo.title)) {
				vTitle.setText(dialogInfo.title);
			}
			if (!TextUtils.isEmpty(dialogInfo.content)) {
				vContent.setText(dialogInfo.content);
			}
			if (!TextUtils.isEmpty(dialogInfo.hint)) {
				vInput.setHint(dialogInfo.hint);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Any clickable view other than tv_cancle counts as confirm.
		if (v.getId() == R.id.tv_cancle) {
			clickCancel();
		} else {
			clickSure(vInput.getText());
		}
		dismiss();
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first showing, so the views exist before setView reads
		// them.
		super.show();
		setView();
	}

	public abstract BaseInputDialogInfo setDialogInfo();

	public abstract void clickSure(CharSequence str);

	public class BaseInputDialogInfo {
		public String title;
		public String content;
		public String hint;
	}

}
