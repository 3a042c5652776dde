/*
 * Hosts the live home screen: a four-tab ViewPager (follow, hot, recent, official) with a sliding
 * cursor image under the tab row, plus buttons that open the rank list and search screens.
 * onActivityCreated calls initEvents, which wires the buttons, measures the screen, and then
 * builds the tabs, cursor and pager in that order, because later steps read fields that earlier
 * steps set. The four page objects come from an AnchorListFactory and are created lazily on the
 * first updateTabs call. They are kept in the pages array and reused whenever the pager re-adds
 * their views. currentPage, selectedIndex and pages are shared by the tab listener, the pager
 * callbacks and the follow-tips popup.
 */
package happy.ui.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.SearchActivity;
import happy.ui.WebViewRankListActivity;
import happy.ui.base.BaseActivity;
import happy.ui.base.BaseFragment;
import happy.util.PixValue;
import happy.util.DataLoader;
import happy.util.DebugLog;

public class HomeFragment1 extends BaseFragment implements ViewPager.OnPageChangeListener {

    LayoutInflater inflater;
    String TAG = "HomepageFragment";
    PopupWindow tipsPopup;
    TextView tipsText;
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for initPages and showFollowTips, which inflate views outside onCreateView.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fm_homepage1, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so pages, currentPage and
        // livePages keep their values when the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        initEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The counter lives on the factory instance; it is bumped only if the pages were ever
        // built.
        if (livePages != null) {
            livePages.destroyCount++;
        }

        if (pages != null)
            for (int i = 0; i < pages.length; i++)
                if (pages[i] != null) {
                    // Each created page is released; slots that were never filled are skipped.
                    pages[i].release();
                }
    }

    private void initEvents() {
        rootView.findViewById(R.id.rl_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewRankListActivity.class);
                intent.putExtra("webtitle", getString(R.string.rank_list));
                intent.putExtra("weburl", DataLoader.GetHallRanlUrl());
                startActivity(intent);
            }
        });

        rootView.findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // screenWidth must be set before initCursor, which divides it into the four tab slots.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;   //获得屏幕宽度
        // initTabs runs before initViewPager because updateTabs, called at the end of pager setup,
        // reads tabViews and hotImage.
        initTabs();
        initCursor();
        initViewPager();
    }

    private TextView[] tabViews = new TextView[4];

    /**
     * Index order matches the pages array and pager positions: 0 follow, 1 hot, 2 recent, 3
     * official.
     */
    int tabIds[] = new int[]{
            R.id.tv_live_follow, R.id.tv_live_hot, R.id.tv_live_recent, R.id.tv_live_official
    };

    private void initTabs() {
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_live_follow:
                        viewPager.setCurrentItem(0, true);
                        break;

                    // The hot tab is handled through its enclosing layout, not its TextView.
                    // Tapping it while it is already showing reloads the hot list and switches the
                    // icon to hot_up instead of paging.
                    case R.id.ly_live_hot:
                        if (currentPage != 1) {
                            viewPager.setCurrentItem(1, true);
                        } else {
                            hotImage.setImageResource(R.drawable.hot_up);
                            if (pages[1] != null)
                                ((AnchorListFactory.HotPage) pages[1]).reload();
                        }
                        break;

                    case R.id.tv_live_recent:
                        viewPager.setCurrentItem(2, true);
                        break;

                    case R.id.tv_live_official:
                        viewPager.setCurrentItem(3, true);
                        break;
                }
            }
        };

        /**初始化头标*/
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = (TextView) rootView.findViewById(tabIds[i]);
            // For index 1 the listener goes on ly_live_hot, so the switch sees that id;
            // tv_live_hot is still stored for coloring.
            if (i == 1) {
                rootView.findViewById(R.id.ly_live_hot).setOnClickListener(listener);
            } else {
                tabViews[i].setOnClickListener(listener);
            }
        }

        hotImage = (ImageView) rootView.findViewById(R.id.iv_live_hot);
    }

    private int screenWidth;
    private ImageView cursorImage;
    private int cursorOffset;
    private int cursorItemWidth;

    private void initCursor() {
        cursorImage = (ImageView) rootView.findViewById(R.id.bar);
        int bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.selected).getWidth();// 获取图片宽度
        // Each slot is a quarter of the width left after 20dp. Example: 1080px wide at density 3
        // gives (1080 - 60) / 4 = 255px.
        cursorItemWidth = (screenWidth - PixValue.dip.valueOf(20))/4; //每一项的宽度
        // Centers the bitmap in the first slot and adds a 10dp margin. With the 255px slot and a
        // 90px bitmap: (255 - 90) / 2 + 30 = 82 + 30 = 112px, using integer division.
        cursorOffset = (cursorItemWidth - bmpW) / 2 + PixValue.dip.valueOf(10);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);// 设置动画初始位置
    }

    private int selectedIndex = 0;

    private void moveCursor(int index) {
        // Re-selecting the same index starts no animation, which also means selectedIndex is not
        // touched.
        if (selectedIndex == index) {
            return;
        }

        // Slides from the old slot's x to the new slot's x. Example with the numbers above: moving
        // from 0 to 2 goes from 112 to 112 + 510 = 622.
        Animation animation = new TranslateAnimation(cursorOffset + selectedIndex * cursorItemWidth, cursorOffset + cursorItemWidth * index, 0, 0);
        selectedIndex = index;
        // setFillAfter keeps the image at the end position; the next animation starts from the
        // stored selectedIndex, not from the view's real position.
        animation.setFillAfter(true);// true:图片停在动画结束位置
        animation.setDuration(300);
        cursorImage.startAnimation(animation);
    }

    private LivePageView pages[] = new LivePageView[4];

    private ViewPager viewPager;

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.id_viewpager);

        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Slots that were never built have no view to remove.
                if (pages[position] == null)
                    return;
                // Only the view is detached; the page object stays in pages, so instantiateItem
                // re-adds the same view later.
                container.removeView(pages[position].getContentView());
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages[position].getContentView();
                if (view != null)
                    container.addView(view);
                // The page view itself is the pager's key object, which is why isViewFromObject
                // compares by identity.
                return view;
            }

            // 页面总数
            @Override
            public int getCount() {
                return 4;
            }

            // 判断instantiateItem(ViewGroup container, int position)函数所返回来的Item的view与当前View是否是一个对象
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Values above 4 are wrapped, for example 6 becomes 2, before the pager is positioned.
        if (currentPage > 4) {
            currentPage %= 4;
        }

        viewPager.setCurrentItem(currentPage);
        // The first call here also triggers initPages, because pages[0] is still null.
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling starts when a swipe is released toward its target, and getCurrentItem already
        // reports that target, so tab colors change before the page comes to rest.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            updateTabs();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // The cursor animation uses its own selectedIndex, so it must run before currentPage is
        // overwritten.
        moveCursor(page);
        currentPage = page;
        // Only the follow page is told when it becomes visible.
        if (currentPage == 0) {
            pages[0].onPageShown();
        }
    }

    /**
     * Starts on the hot tab.
     */
    private int currentPage = 1;

    private void updateTabs() {

        currentPage = viewPager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            if (currentPage == i) {
                tabViews[i].setTextColor(getContext().getResources().getColor(R.color.click_color));
            } else {
                tabViews[i].setTextColor(Color.parseColor("#353535"));
            }
        }

        // The hot tab's icon has an on and an off state that follow the current page.
        hotImage.setImageResource(currentPage == 1 ? R.drawable.hot_down : R.drawable.hot_down_off);

        // Pages are built once; a non-null pages[0] means all four exist.
        if (pages[0] == null)
            initPages();

    }

    AnchorListFactory livePages;
    private ImageView hotImage;

    private void initPages() {
        BaseActivity activity = (BaseActivity) getActivity();

        livePages = new AnchorListFactory(activity, inflater);
        // Each page is an inner class of the factory, created through livePages so that it is
        // bound to this factory instance.
        pages[0] = livePages. new FollowPage(activity, inflater);
        pages[1] = livePages. new HotPage(activity, inflater, new AnchorListFactory.LiveTabListener() {
            @Override
            public void onHotStateChanged() {
                // Lets the hot page refresh the tab icon, using the fragment's currentPage.
                hotImage.setImageResource(currentPage == 1 ? R.drawable.hot_down : R.drawable.hot_down_off);
            }

            @Override
            public void onShowFollowTips() {
                showFollowTips();
            }

            @Override
            public void onHideFollowTips() {
                hideFollowTips();
            }
        }, tabViews[1]);
        // Recent and official pages share one class, told apart by their index.
        pages[2] = livePages. new LiveListPage(activity, inflater, 2);
        pages[3] = livePages. new LiveListPage(activity, inflater, 3);
    }

    public void onVisible() {
    }

    public void setUserVisible(boolean visible) {
    }

    void showFollowTips() {
        DebugLog.d(TAG, "addFollowTips");
        int number;
        if (pages[0] != null) {
            // The count comes from the follow page. Before the pages exist it is 0, and no popup
            // is shown.
            number = ((AnchorListFactory.FollowPage) pages[0]).getFollowCount();
        } else {
            number = 0;
        }

        DebugLog.d(TAG, "addFollowTips number = " + number);

        if (number <= 0) {
            return;
        }

        // The popup and its text view are inflated once and reused; later calls only change the
        // text.
        if (tipsPopup == null) {
            View popView = inflater.inflate(R.layout.home_follow_tips, null);
            tipsText = (TextView) popView.findViewById(R.id.text);
            tipsPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsPopup.setFocusable(true);
            // A fully transparent background drawable.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            tipsPopup.setBackgroundDrawable(dw);
        }

        tipsText.setText(getString(R.string.follow_tips, number));

        // On API 24 the popup is placed at explicit window coordinates, 6dp right of the follow
        // tab and just below it. Other versions anchor it as a drop-down under the tab.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            tabViews[0].getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            tipsPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, location[0] + PixValue.dip.valueOf(6), location[1] + tabViews[0].getHeight()); //以指定的方式显示在屏幕的指定X Y坐标的位置
        } else {
            tipsPopup.showAsDropDown(tabViews[0]);
        }
    }

    void hideFollowTips() {
        // Nothing to dismiss if the popup was never created.
        if (tipsPopup != null)
            tipsPopup.dismiss();
    }
}
