package happy.view.giftview.recyclerviewindicator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画廊页面指示器的基类：页面来自 adapter，currentPage 为当前页
 */
public class BasePageIndicator extends View {
    protected RecyclerView.Adapter adapter;
    protected int currentPage;

    public BasePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Throws a NullPointerException if no adapter has been set yet.
     */
    protected int getPageCount() {
        return adapter.getItemCount();
    }

    /**
     * There is no range check, so any page number is stored as given; invalidate() redraws with
     * it.
     */
    public void setCurrentItem(int item) {
        currentPage = item;
        invalidate();
    }
}
