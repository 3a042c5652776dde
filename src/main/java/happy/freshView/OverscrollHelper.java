package happy.freshView;

/**
 * 可刷新视图被甩过顶端或底端（非手指拖动）时，让头部 / 尾部露出一点再弹回。
 */
final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * @param view        外层的下拉刷新容器
     * @param deltaY      这次要滚动的距离
     * @param scrollY     可刷新视图当前的滚动位置
     * @param scrollRange 可刷新视图可以滚动的最大距离
     * @param isTouchEvent 是否手指拖动引起（拖动由容器自己处理）
     */
    static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                             int scrollRange, boolean isTouchEvent) {
        // Drags, running refreshes and disabled mode are left to the container.
        if (isTouchEvent || view.isRefreshing() || view.getMode() == PullToRefreshBase.Mode.DISABLED) {
            return;
        }
        int newScrollY = scrollY + deltaY;
        int over = 0;
        // over is negative past the top, positive past the bottom.
        if (newScrollY < 0) {
            over = newScrollY;
        } else if (newScrollY > scrollRange) {
            over = newScrollY - scrollRange;
        }
        if (over != 0) {
            // Half the overshoot: scrollY 0, deltaY -40 shows 20 px of header, then springs back.
            view.setHeaderScroll(over / 2);
            view.smoothScrollTo(0);
        }
    }
}
