/*
 * Abstract dialog laid out entirely in code: a vertical card holds a padded content area, a 1dp
 * divider and, when isNeedShowBottom returns true, a button row from addBottmLayout. onCreate
 * builds these views, then reads a DialogInfo from intiDialogInfo for the button captions, falling
 * back to Chinese defaults when empty. The content area shows dialogContentText as text, or the
 * subclass's initDialogContent view when that text is empty. Button clicks are routed by view tag
 * to leftButtonClick or rightButtonClick, and onClick does not dismiss. isSigle and isSureDialog
 * must be set before onCreate to change the layout.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.util.PixValue;

/**
 * 通用弹出框 包含两个按钮
 */
public abstract class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * onClick compares a view's Integer tag against these two values, so only their being distinct
     * matters.
     */
    public static final int LEFT_BUTTON_TAG = 0x0EFD;
    public static final int RIGHT_BUTTON_TAG = 0x0CCD;

    /**
     * When true, plain-text content is left-aligned and vertically centered instead of fully
     * centered.
     */
    public boolean isSureDialog = false;
    /**
     * When true, only the left button is added to the row; the right button is still created and
     * gets its caption and listener in onCreate but is not attached to the layout.
     */
    public boolean isSigle = false;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Both convenience constructors use the Dialog_Tip theme and make the dialog cancelable.
     */
    public CommonDialog(Context context) {
        this(context, R.style.Dialog_Tip);
        this.setCancelable(true);
    }

    public CommonDialog(Context context, boolean isSigle) {
        this(context, R.style.Dialog_Tip);
        this.setCancelable(true);
        this.isSigle = isSigle;
    }

    /**
     * If a subclass returns false, addBottmLayout is never called and both buttons stay null;
     * onCreate then skips the captions and listeners.
     */
    public boolean isNeedShowBottom() {
        return true;
    }

    /**
     * An override must still assign rightButton, because onCreate sets its listener without a null
     * check, while leftButton is checked.
     */
    public View addBottmLayout() {

        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER);


        // Both buttons are 88x32 dp; the left one's 9dp end margin plus the right one's 42dp start
        // margin leave a 51dp gap.
        LinearLayout.LayoutParams btnParams1 =
                new LinearLayout.LayoutParams(PixValue.dip.valueOf(88),
                        PixValue.dip.valueOf(32));
        btnParams1.rightMargin = PixValue.dip.valueOf(9);
        LinearLayout.LayoutParams btnParams2 =
                new LinearLayout.LayoutParams(PixValue.dip.valueOf(88),
                        PixValue.dip.valueOf(32));
        btnParams2.setMarginStart(PixValue.dip.valueOf(42));

        leftButton = new Button(getContext());
        leftButton.setTextSize(14);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setBackgroundResource(R.drawable.dialog_txt_bg_shape);
        leftButton.setTextColor(Color.parseColor("#" + "6d6d6d"));
        leftButton.setPadding(0, PixValue.dip.valueOf(3), 0, PixValue.dip.valueOf(3));

        rightButton = new Button(getContext());
        rightButton.setTextSize(14);
        rightButton.setTextColor(Color.parseColor("#ffffff"));
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setBackgroundResource(R.drawable.dialog_submit_bg_shape);
        rightButton.setPadding(0, PixValue.dip.valueOf(3), 0, PixValue.dip.valueOf(3));

        bottomLayout.addView(leftButton, btnParams1);
        if (!isSigle) {
            bottomLayout.addView(rightButton, btnParams2);
        }
        return bottomLayout;
    }

    protected LinearLayout contentLayout;
    protected LinearLayout mainLayout;
    protected Button rightButton;
    protected Button leftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundResource(R.drawable.dialog_bg_shape);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        contentLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        // The content has 25dp padding on the left, top and right and none at the bottom; the
        // divider's 18dp top margin separates it from what follows.
        contentLayout.setPadding(PixValue.dip.valueOf(25), PixValue.dip.valueOf(25), PixValue.dip.valueOf(25), 0);

        ImageView sepView = new ImageView(getContext());
        LinearLayout.LayoutParams serParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixValue.dip.valueOf(1));
        serParams.bottomMargin = PixValue.dip.valueOf(12);
        serParams.topMargin = PixValue.dip.valueOf(18);
        serParams.setMarginStart(PixValue.dip.valueOf(16));
        serParams.setMarginEnd(PixValue.dip.valueOf(16));
        sepView.setLayoutParams(serParams);
        sepView.setBackgroundColor(Color.parseColor("#e3e3e3"));

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.setMargins(0, 0, 0, PixValue.dip.valueOf(15));


        // Child order is content, divider, then the optional button row with a 15dp bottom margin.
        mainLayout.addView(contentLayout);
        mainLayout.addView(sepView);

        if (isNeedShowBottom()) {
            LinearLayout bottomLayout = (LinearLayout) addBottmLayout();
            mainLayout.addView(bottomLayout, bottomParams);
        }

        // The card is fixed at 250dp wide, and its height wraps its content.
        ViewGroup.LayoutParams dialogParams =
                new ViewGroup.LayoutParams(PixValue.dip.valueOf(250),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mainLayout, dialogParams);

        // Info is read only after the views exist and must be non-null, since its fields are read
        // without a check.
        info = intiDialogInfo();
        if (isNeedShowBottom()) {

            if (leftButton != null) {
                leftButton.setOnClickListener(this);
                leftButton.setTag(LEFT_BUTTON_TAG);
                if (TextUtils.isEmpty(info.leftButtonText)) {
                    leftButton.setText("取消");
                } else {
                    leftButton.setText(info.leftButtonText);
                }
            }
            rightButton.setOnClickListener(this);
            rightButton.setTag(RIGHT_BUTTON_TAG);
            if (TextUtils.isEmpty(info.rightButtonText)) {
                rightButton.setText("确定");
            } else {
                rightButton.setText(info.rightButtonText);
            }
        }
        // Non-empty dialogContentText takes precedence; initDialogContent is called only when the
        // text is empty and must then return a non-null view.
        if (TextUtils.isEmpty(info.dialogContentText)) {
            View view = initDialogContent();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.addView(view);
        } else {
            TextView contentView = new TextView(getContext());
            contentView.setTextColor(Color.parseColor("#" + "6d6d6d"));
            contentView.setText(info.dialogContentText);
            contentView.setTextSize(16f);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (isSureDialog) {
                contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                contentView.setGravity(Gravity.CENTER);
            }
            contentLayout.addView(contentView);
        }
    }

    public abstract View initDialogContent();

    @Override
    public void onClick(View v) {
        // Untagged views that share this listener, such as ones in a subclass's custom content,
        // are ignored.
        if (v.getTag() == null) {
            return;
        }
        int tag = (Integer) v.getTag();
        switch (tag) {
            case RIGHT_BUTTON_TAG:
                rightButtonClick(CommonDialog.this);
                break;
            case LEFT_BUTTON_TAG:
                leftButtonClick(CommonDialog.this);
                break;
        }
    }

    /**
     * Assigned in onCreate and null before it.
     */
    protected DialogInfo info;

    public abstract DialogInfo intiDialogInfo();

    public abstract void leftButtonClick(CommonDialog dialog);

    public abstract void rightButtonClick(CommonDialog dialog);

    public class DialogInfo {
        public String leftButtonText;
        public String rightButtonText;
        public String dialogContentText;
    }
}
