/*
 * Shows a fragment's content as a bottom sheet in a full-width dialog anchored to the screen
 * bottom. onCreateView inflates a shell layout and attaches a BottomSheetBehavior to its
 * design_bottom_sheet frame. It places the subclass layout from getLayoutId inside that frame,
 * configures the window, opens the sheet expanded and finally calls the subclass's initViews. The
 * content view is kept when the view is recreated and moved into each new frame. isHideable and
 * setCancelable decide both swipe-to-hide and cancel on outside touch, and an optional
 * DialogCallback hears visibility changes from the resume and destroy callbacks.
 */
package happy.ui.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelnenix.live.R;

import happy.MainActivity;
import happy.util.DebugLog;

public abstract class BottomSheetDialogFragment extends AppCompatDialogFragment {
    /**
     * Holds the runtime subclass's simple name, such as PKRuleFragment, for logging.
     */
    public String TAG = this.getClass().getSimpleName();
    protected DialogCallback mCallback;
    private boolean mHideable = true;
    /**
     * Evaluated at construction: on a 1920-pixel screen the default peek is 960 until
     * setContainerHeight changes it.
     */
    protected int mPeekHeight = MainActivity.screenHeight / 2;
    private FrameLayout mContainer;
    /**
     * Survives onDestroyView, so a recreated view reuses the same content and its state.
     */
    protected View mContentView;
    protected BottomSheetBehavior mBehavior;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_bottom_sheet, container);
        mContainer = (FrameLayout) root.findViewById(R.id.design_bottom_sheet);

        mBehavior = BottomSheetBehavior.from(mContainer);
        mBehavior.setBottomSheetCallback(mBottomSheetCallback);

        // The default isHideable returns the current mHideable, so a setCancelable call made
        // before the view exists is what takes effect here. Subclasses may override it with a
        // fixed value.
        mHideable = isHideable();
        mBehavior.setHideable(mHideable);

        getDialog().setCanceledOnTouchOutside(mHideable);

        // 内容视图只创建一次，再次显示时从旧容器中移除后复用
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutId(), container, false);
        } else {
            if (mContentView.getParent() != null) {
                ((ViewGroup)mContentView.getParent()).removeView(mContentView);
            }
        }

        // Clearing the frame leaves exactly one child, the content view.
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }

        if (mContentView.getParent() != null) {
            ((ViewGroup)mContentView.getParent()).removeView(mContentView);
        }

        mContainer.addView(mContentView);

        // Runs after layout, once the content has a measured height, and resizes the frame to fit
        // it. This also overwrites mPeekHeight, but the peek height set below has already been
        // applied by then.
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                setContainerHeight(mContentView.getHeight());
                DebugLog.e(TAG, " 弹窗高度 " + mContentView.getHeight());
            }
        });

        setupWindow();
        mBehavior.setPeekHeight(getPeekHeight());
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setupKeyListener();
        // initViews comes last so subclasses can look up views in mContentView. It runs on every
        // onCreateView, including when the content view is reused.
        initViews();
        return root;
    }

    abstract int getLayoutId();

    /**
     * Stores the height as the peek height even before the frame exists, so getPeekHeight returns
     * it when onCreateView applies it.
     */
    protected void setContainerHeight(int height) {
        this.mPeekHeight = height;
        if (mContainer != null) {
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            layoutParams.height = height;
            mContainer.setLayoutParams(layoutParams);
        }
    }

    protected boolean isHideable() {
        return mHideable;
    }

    protected int getPeekHeight() {
        return mPeekHeight;
    }

    protected abstract void initViews();

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    private void setupKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of Back is passed on. If onBackKey returns false the dialog
                // handles Back as usual; if it returns true the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return onBackKey();
                }
                return false;
            }
        });
    }

    protected boolean onBackKey() {
        return false;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // mBehavior exists only after onCreateView; before that the value is kept in mHideable and
        // applied when the view is created.
        if (mHideable != cancelable) {
            mHideable = cancelable;
            if (mBehavior != null) {
                mBehavior.setHideable(cancelable);
            }
        }
    }

    /**
     * A transparent background and zero decor padding let the sheet reach the screen edges. The
     * width fills the screen and the height wraps the sheet.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomAnimation);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    public interface DialogCallback{
        void onDataSubmitted(String type, String amount, String pkTime, String target);

        void onVisibilityChanged(boolean visible);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");

        // Posted through the content view, so the callback runs on the UI thread 200 ms later.
        if (mCallback != null) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onVisibilityChanged(true);
                }
            }, 200);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView");

        // onDestroy also reports false, immediately, so a callback can receive false twice when
        // the fragment is destroyed.
        if (mCallback != null) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onVisibilityChanged(false);
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");

        if (mCallback != null) {
            mCallback.onVisibilityChanged(false);
        }
    }

}
