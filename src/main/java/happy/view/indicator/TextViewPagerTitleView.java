/*
 * Tab title for the pager navigator: a single-line, centred text view that switches between two
 * colours and toggles its selected state when the navigator selects or deselects its tab, with no
 * change while a swipe is in progress.
 */
package happy.view.indicator;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class TextViewPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {
    /**
     * Both hold colour resource ids, not colour values. onSelected and onDeselected resolve them
     * through ContextCompat.getColor, so each must be set to a valid id before the first call,
     * because the default 0 is not a resource.
     */
    protected int selectedColor;
    protected int normalColor;

    public TextViewPagerTitleView(Context context) {
        this(context, null);
    }

    public TextViewPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Gravity, single line and end ellipsis are set only here; the shorter constructors pass -1 as
     * the style and still end up here through this.
     */
    public TextViewPagerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(ContextCompat.getColor(getContext(),selectedColor));
        // The selected state also lets state-list backgrounds or text colours follow the tab.
        setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(ContextCompat.getColor(getContext(),normalColor));
        setSelected(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        // All four content bounds are reported as zero rather than measured from the text.
        return 0;
    }

    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentRight() {
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
