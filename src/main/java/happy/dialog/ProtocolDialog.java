package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.util.DialogCallbacks;

/**
 * 带图标的提示框：标题、内容、取消与确认按钮；无取消按钮时不能点外面关掉。
 * 点任一按钮先关掉对话框，再回调
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {

	private final boolean showCancel;
	private int topIcon;
	private String title, content, cancelText, confirmText;
	private DialogCallbacks.ConfirmCallback callback;

	public ProtocolDialog(Context context, boolean showCancel) {
		super(context, R.style.ShareDialog);
		this.showCancel = showCancel;
		// Without a cancel button, the back key and outside taps cannot close the dialog, so the
		// user has to press confirm.
		setCancelable(showCancel);
	}

	public void setTopIcon(int resId) {
		this.topIcon = resId;
	}

	/**
	 * onCreate reads these values once, so set them before the first show. Later calls do not
	 * update the views.
	 */
	public void setContent(String title, String content, String cancelText, String confirmText) {
		this.title = title;
		this.content = content;
		this.cancelText = cancelText;
		this.confirmText = confirmText;
	}

	public void setCallback(DialogCallbacks.ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple);
		TextView vTitle = (TextView) findViewById(R.id.tv_title);
		vTitle.setText(title);
		// A resource id of 0 means no icon is drawn.
		vTitle.setCompoundDrawablesWithIntrinsicBounds(0, topIcon, 0, 0);
		((TextView) findViewById(R.id.tv_content)).setText(content);
		TextView vSure = (TextView) findViewById(R.id.tv_sure);
		TextView vCancel = (TextView) findViewById(R.id.tv_cancle);
		// An empty confirm text keeps the layout's own label. The cancel text is always applied,
		// and null shows nothing.
		if (!TextUtils.isEmpty(confirmText)) {
			vSure.setText(confirmText);
		}
		vCancel.setText(cancelText);
		vCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		vSure.setOnClickListener(this);
		vCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Always closes first. With no callback set, a click only closes the dialog.
		dismiss();
		if (callback == null) {
			return;
		}
		if (v.getId() == R.id.tv_sure) {
			callback.AgreeClick();
		} else {
			callback.CancelClick();
		}
	}
}
