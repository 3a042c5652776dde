/*
 * Abstract list-picker dialog built from dialog_base_items. In onCreate it asks setDialogInfo for
 * a title and item labels, then adds one TextView per label to ly_content, tagging each with its
 * index. Tapping an item turns it green, reports its index through itemClick and dismisses; the
 * cancel view runs the no-op clickCancel and dismisses. Items are built in onCreate, not on each
 * show.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.util.PixValue;

public abstract class BaseItemsDialog extends Dialog implements View.OnClickListener {

	Context context;

	public BaseItemsDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_items);
		initView();
	}

	TextView vTitle;
	TextView vCancel;
	/**
	 * Null when there is no info or no labels; otherwise its length equals itemsText.length, with
	 * entry i showing label i.
	 */
	public TextView[] vItems;
	LinearLayout vContent;
	BaseItemsDialogInfo dialogInfo;

	public void clickCancel() {

	}

	void initView() {
		vTitle = (TextView) findViewById(R.id.tv_title);
		vCancel = (TextView) findViewById(R.id.tv_cancle);
		vCancel.setOnClickListener(this);
		dialogInfo = setDialogInfo();

		if (dialogInfo != null) {
			if (!TextUtils.isEmpty(dialogInfo.title)) {
				vTitle.setText(dialogInfo.title);
			}
			// A null or zero-length itemsText adds no items, leaving only the title and cancel.
			if (dialogInfo.itemsText != null && dialogInfo.itemsText.length > 0) {
				int count = dialogInfo.itemsText.length;
				vContent = (LinearLayout) findViewById(R.id.ly_content);
				LinearLayout.LayoutParams lp;

				vItems = new TextView[count];
				for (int i = 0; i < count; i++) {
					TextView vItem = new TextView(context);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = PixValue.dip.valueOf(10);
					vItem.setTextColor(0xff2d2d2d);
					vItem.setTextSize(14);
					vItem.setText(dialogInfo.itemsText[i]);
					vContent.addView(vItem, lp);
					// the tag carries the item index for onClick
					vItem.setTag(i);
					vItem.setOnClickListener(this);
					vItems[i] = vItem;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every view other than vCancel is treated as an item, whose Integer tag from initView
		// gives its position, e.g. the third label has tag 2 and calls itemClick(2).
		if (v == vCancel) {
			clickCancel();
		} else {
			((TextView) v).setTextColor(0xff02c874);
			int which = (Integer) (v.getTag());
			itemClick(which);
		}
		dismiss();
	}

	public abstract BaseItemsDialogInfo setDialogInfo();

	public abstract void itemClick(int which);

	public class BaseItemsDialogInfo {
		public String title;
		public String[] itemsText;
	}

}
