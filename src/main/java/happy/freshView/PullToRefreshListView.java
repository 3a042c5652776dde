package happy.freshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 分割线、选择器等照抄布局里写给本控件的属性 */
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // 不与外层共用布局里的 id，免得保存状态时互相覆盖
        listView.setId(View.NO_ID);
        // 显隐只由外层控件决定，布局里写给本控件的 visibility 不抄给列表
        listView.setVisibility(View.VISIBLE);
        // 与原库一样，列表第 0 行是刷新头的框，调用方的行号从 1 起算
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // With an adapter set, getCount includes the header frame, so 0 only before setAdapter.
        if (mRefreshableView.getCount() == 0) {
            return true;
        }
        // 第一项完整可见(第 0 行是高度为 0 的刷新头框，可能已不算可见)
        View first = mRefreshableView.getChildAt(0);
        return mRefreshableView.getFirstVisiblePosition() <= 1
                && first != null && first.getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = mRefreshableView.getCount();
        if (count == 0) {
            return true;
        }
        // 最后一项完整可见
        int last = mRefreshableView.getLastVisiblePosition();
        // Child index is position minus first visible position, header row included.
        View lastChild = mRefreshableView.getChildAt(last - mRefreshableView.getFirstVisiblePosition());
        // With an empty adapter only the header frame remains: last 0 equals count-1, so pulling
        // up still works.
        return last == count - 1 && lastChild != null
                && lastChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }
}
