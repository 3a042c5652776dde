package happy.ui.main;

import android.view.View;

/**
 * 首页 ViewPager 里的一页
 */
public abstract class LivePageView {

    /**
     * Set by subclasses in their constructor; null before that.
     */
    protected View contentView;

    /**
     * 这一页的视图，由 ViewPager 加入和移除
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 切到这一页时调用
     */
    public void onPageShown() {
    }

    /**
     * 首页销毁时调用，释放这一页持有的数据
     */
    public void release() {
    }
}
