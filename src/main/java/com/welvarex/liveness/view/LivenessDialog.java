package com.welvarex.liveness.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvarex.liveness.R;

/**
 * 活体检测的提示对话框: 一段提示文字, 取消和确认两个按钮, 点按钮先关闭对话框再回调
 */
public class LivenessDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTxtMsg;
    private Button mBtnNeg;
    private Button mBtnPos;

    public LivenessDialog(Context context) {
        mContext = context;
    }

    /**
     * Must be called before any setter, show, isShowing or dismiss, because they all use views and
     * the dialog created here.
     */
    public LivenessDialog init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.welvarex_view_alertdialog, null);
        mTxtMsg = (TextView) view.findViewById(R.id.txt_msg);
        mBtnNeg = (Button) view.findViewById(R.id.btn_neg);
        mBtnPos = (Button) view.findViewById(R.id.btn_pos);
        mDialog = new Dialog(mContext);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public LivenessDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public LivenessDialog setMessage(String message) {
        mTxtMsg.setText(message);
        return this;
    }

    public LivenessDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mBtnNeg, text, listener);
        return this;
    }

    public LivenessDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mBtnPos, text, listener);
        return this;
    }

    /**
     * Each call replaces the button's earlier listener. With a null listener, the button only
     * closes the dialog.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the listener already sees the dialog dismissed and may show
                // another without this one on top.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
