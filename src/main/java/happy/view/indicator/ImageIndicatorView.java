/*
 * Places an image under the tab for the selected page by moving its X translation to the
 * horizontal centre of that tab's PositionData. The first placement jumps and later ones animate
 * over 300 ms. Scroll progress is ignored, so the image moves only when a page is selected. An
 * optional frame animation, set through setAnimationResId, runs while the view is attached.
 */
package happy.view.indicator;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import happy.util.NetworkUtil2;
import happy.util.FragmentUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Image that slides under the selected tab; the position list comes through onPositionDataProvide
 * and is read by onPageSelected to place it.
 */
public class ImageIndicatorView extends AppCompatImageView implements IPagerIndicator {

    /**
     * Page the image was last placed for; -1 means it has not been placed yet, which makes the
     * next selection jump instead of animate.
     */
    private int currentIndex = -1;
    private List<PositionData> positionDataList;
    private AnimationDrawable animation;

    public ImageIndicatorView(Context context) {
        super(context,null);
    }

    public ImageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public ImageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page before position data arrives does nothing and leaves currentIndex
        // unchanged, so selecting that same page again later still places the image.
        if(positionDataList == null || positionDataList.isEmpty() || currentIndex == position){
            return;
        }
        // 从右到左布局时反向取位置数据
        int dataIndex = position;
        if (NetworkUtil2.isRtl()) {
            // With five tabs, page 1 maps to data index 3.
            dataIndex = positionDataList.size() - position - 1;
        }
        PositionData imitativePositionData = FragmentContainerHelper.getImitativePositionData(positionDataList, dataIndex);
        if(currentIndex == -1) {
            // Offsetting by half the width centres the image on horizontalCenter(); with it at 200
            // and width 40 the translation is 180 before convertX.
            setTranslationX(FragmentUtils.convertX(imitativePositionData.horizontalCenter() - getWidth()/2f));
        }else {
            animate().setDuration(300).translationX(FragmentUtils.convertX(imitativePositionData.horizontalCenter() - getWidth()/2f)).start();
        }
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
    public void setAnimationResId(int animationResId){
        setImageResource(animationResId);
        // The cast requires the resource to be an animation-list drawable, or it throws
        // ClassCastException. The animation is started only in onAttachedToWindow, so setting it
        // on a view that is already attached does not start it.
        animation = (AnimationDrawable) getDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(animation!=null){
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animation!=null){
            animation.stop();
        }
    }
}
