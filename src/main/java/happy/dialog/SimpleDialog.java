/*
 * Base for two-button confirm dialogs: subclasses supply a title and content through setDialogInfo
 * and handle confirmation in clickSure.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

public abstract class SimpleDialog extends Dialog implements View.OnClickListener {

	SimpleDialogInfo dialogInfo;
	TextView vTitle, vContent;
	Context context;

	public SimpleDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple);
		initView();
	}

	/**
	 * Only cancel is told apart in onClick, so the sure button and any other view that gets this
	 * listener both confirm.
	 */
	void initView() {
		vTitle = (TextView) findViewById(R.id.tv_title);
		vContent = (TextView) findViewById(R.id.tv_content);
		TextView vSure = (TextView) findViewById(R.id.tv_sure);
		TextView vCancel = (TextView) findViewById(R.id.tv_cancle);
		vSure.setOnClickListener(this);
		vCancel.setOnClickListener(this);
	}

	/**
	 * A null or empty title or content leaves the text already in the view, so a reused dialog can
	 * keep earlier text.
	 */
	void setView() {
		dialogInfo = setDialogInfo();
		if (dialogInfo != null) {
			if (!TextUtils.isEmpty(dialogInfo.title)) {
				vTitle.setText(dialogInfo.title);
			}

			if (!TextUtils.isEmpty(dialogInfo.content)) {
				vContent.setText(dialogInfo.content);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancle) {
			clickCancel();
		} else {
			clickSure();
		}
		// Both buttons close the dialog after their callback runs.
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		// setDialogInfo is called on every show, after super.show() has run onCreate and found the
		// views, so the texts reflect state at show time.
		setView();
	}

	public void clickCancel() {

	}

	public abstract void clickSure();

	public abstract SimpleDialogInfo setDialogInfo();

	public class SimpleDialogInfo {
		public String title;
		public String content;
	}
}
