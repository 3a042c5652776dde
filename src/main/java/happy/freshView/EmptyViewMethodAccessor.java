/*
 * Lets a view take an empty-state view through two setters, one public and one internal.
 */
package happy.freshView;

import android.view.View;

public interface EmptyViewMethodAccessor
{	
	public void setEmptyView(View paramView);	
	public void setEmptyViewInternal(View paramView);
}
