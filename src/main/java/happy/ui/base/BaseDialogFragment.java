/*
 * Base for bottom-anchored dialogs. It builds a title-less, transparent dialog that closes on an
 * outside touch, inflates the layout from getLayoutResId and hands the view to initViews. On every
 * start it pins the window to the bottom at full width with no dimming and a slide animation
 * style. show(FragmentManager) adds the fragment under its class's simple name and does nothing if
 * the dialog is already showing or a fragment with that tag is present.
 */
package happy.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelnenix.live.R;

public abstract class BaseDialogFragment extends DialogFragment {
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("===","onCreateDialog");
        dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to happen before the dialog's content is set, which the
        // DialogFragment lifecycle does later, so the no-title flag belongs here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent); // 设置背景透明
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied against a
        // container; the final size comes from setWindowParams in onStart.
        View contentView = inflater.inflate(getLayoutResId(), null);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, after the dialog has been created, so getDialog() inside
        // setWindowParams returns the live dialog on the normal path.
        setWindowParams(Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }


    public void show(FragmentManager manager) {
        if (manager == null || isShowing()) return;

        String tag = this.getClass().getSimpleName();
        // The tag is the class name, so a second instance of the same subclass cannot be added
        // while one is present; the call just returns.
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after the host saved its state, at
        // the risk of the dialog being lost if that state is restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }



    public void setWindowParams(int gravity, int width, int height) {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window window = dialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = width;
        windowParams.height = height;
        // A dimAmount of 0 removes the darkened backdrop behind the dialog.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
    }

    @NonNull
    protected abstract void initViews(View view);

    public abstract int getLayoutResId();

}
