/*
 * Binds the fragment's rootContainer to the root_container view of the inflated layout and fails
 * if that view is missing or is not a ConstraintLayout. On unbind it drops both the target
 * reference and the field.
 */
package happy.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.live.R;

public class RoomLayerFragment_ViewBinding implements Unbinder {
  private RoomLayerFragment target;

  @UiThread
  public RoomLayerFragment_ViewBinding(RoomLayerFragment target, View source) {
    this.target = target;

    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomLayerFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
  }
}
