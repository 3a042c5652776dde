/*
 * Shows toasts with a custom centered layout, for text or a bitmap, through one shared Toast built
 * on AppStatus.mContext. Every text overload ends in show after dropping null or empty text. Each
 * call inflates a new view, sets it on the shared Toast and shows it again.
 */
package happy.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.live.R;

import happy.application.AppStatus;

/**
 * 自定义Toast
 */
public class ToastUtil {
    private static Toast mToast;

    private ToastUtil() {
    }

    public static void showToast(int resId) {
        // Resource text is looked up through AppStatus.mContext, which must be set before any
        // toast.
        showToast(AppStatus.mContext.getResources().getString(resId));
    }

    public static void showToast(String title) {
        showToast(title, Toast.LENGTH_LONG);
    }

    public static void showToast(int resId, Object... args) {
        showToast(AppStatus.mContext.getResources().getString(resId, args));
    }

    /**
     * duration is not passed on: show always uses LENGTH_LONG.
     */
    public static void showToast(String title, int duration) {
        if (!TextUtils.isEmpty(title)) {
            show(title);
        }
    }

    public static void showBitmap(Bitmap bt) {
        if (mToast == null) {
            mToast = new Toast(AppStatus.mContext);
        }

        // A new view is inflated each time and replaces the shared Toast's view.
        View layout = LayoutInflater.from(AppStatus.mContext).inflate(R.layout.toast_xml_pic,
                null);
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_content);
        iv.getLayoutParams();
        iv.setImageBitmap(bt);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(layout);
        mToast.show();
    }

    private static void show(String title) {
        if (mToast == null) {
            mToast = new Toast(AppStatus.mContext);
        }

        View layout = LayoutInflater.from(AppStatus.mContext).inflate(R.layout.toast_xml,
                null);
        TextView text = (TextView) layout.findViewById(R.id.toast_txt);
        text.setText(title);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(layout);
        mToast.show();
    }

    /**
     * Only drops the shared reference, so the next show builds a new Toast; a toast already on
     * screen is not cancelled here.
     */
    public static void cancel() {
        if (mToast != null) {
            mToast = null;
        }
    }
}
