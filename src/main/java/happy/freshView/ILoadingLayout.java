/*
 * Sets what a loading indicator shows: labels for the pull, release and refreshing states, the
 * last-updated text, the loading drawable and the text typeface.
 */
package happy.freshView;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public abstract interface ILoadingLayout
{    
    public abstract void setPullLabel(CharSequence pullLabel);
    public abstract void setRefreshingLabel(CharSequence refreshingLabel);
    public abstract void setReleaseLabel(CharSequence releaseLabel);
    public abstract void setLoadingDrawable(Drawable drawable);
    public abstract void setTextTypeface(Typeface tf);
    public abstract void setLastUpdatedLabel(CharSequence label);
}
