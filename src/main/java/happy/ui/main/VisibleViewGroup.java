/*
 * A ConstraintLayout that reports changes in its window's visibility to one optional listener:
 * VISIBLE calls onWindowShown, and any other value calls onWindowHidden.
 */
package happy.ui.main;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

public class VisibleViewGroup extends ConstraintLayout {

    /**
     * Null until setVisibleViewGroupListener is called; changes before then are passed to super
     * only.
     */
    WindowVisibilityListener listener;

    public VisibleViewGroup(Context context) {
        super(context);
    }

    public VisibleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The superclass handling runs first, then the listener, if any, is told.
        if (listener != null) {
            if (visibility == View.VISIBLE) {
                listener.onWindowShown();
            } else {
                listener.onWindowHidden();
            }
        }
    }

    public void setVisibleViewGroupListener(WindowVisibilityListener listener) {
        this.listener = listener;
    }

    public interface WindowVisibilityListener {
        void onWindowShown();
        void onWindowHidden();
    }
}
