/*
 * Shows chat color choices as round swatches and keeps at most one of them selected. For each row,
 * convert resolves the entry's index to a Colors value, paints the swatch and stores that Colors
 * on the row view's tag. The click handler reads the tag back. Tapping a new row selects it and
 * reports its Colors to the listener. Tapping the selected row again clears the selection and
 * reports null.
 */
package happy.ui.live;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnenix.live.R;

import happy.entity.ChatColor;
import happy.util.BitmapUtil;
import happy.util.ChatColorResolver;

import java.util.List;

public class ChatColorAdapter extends BaseQuickAdapter<ChatColor.ColorIndex, BaseViewHolder> {

    /**
     * Holds the adapter position of the checked row, or -1 when none is checked; convert compares
     * it with each row's layout position.
     */
    private int selectedPosition = -1;
    private OnColorSelectedListener colorListener;

    public interface OnColorSelectedListener {
        void onColorSelected(ChatColor.Colors colors);
    }

    public ChatColorAdapter(@Nullable List<ChatColor.ColorIndex> data) {
        super(R.layout.item_chat_color, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows that convert has not bound yet carry no Colors tag, so taps on them are
                // ignored.
                if (view.getTag() == null) return;
                if (position != selectedPosition) {
                    selectedPosition = position;
                    // Redraws every row, so the old row hides its check mark and the new row shows
                    // one.
                    notifyDataSetChanged();
                    if (colorListener != null) {
                        colorListener.onColorSelected((ChatColor.Colors) view.getTag());
                    }
                } else {
                    // Tapping the selected color again clears the selection
                    selectedPosition = -1;
                    // No other row is checked, so only this row needs to be redrawn.
                    notifyItemChanged(position);
                    if (colorListener != null) {
                        colorListener.onColorSelected(null);
                    }
                }
            }
        });
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.colorListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatColor.ColorIndex colorIndex) {
        View colorView = helper.getView(R.id.item_color);
        // Reuses the GradientDrawable from the layout when there is one; otherwise tintCircle
        // creates a new one.
        GradientDrawable bg = colorView.getBackground() instanceof GradientDrawable ? (GradientDrawable) colorView.getBackground() : null;
        ChatColor.Colors colors = ChatColorResolver.resolve(mContext, colorIndex.index);
        colorView.setBackground(tintCircle(bg, colors.color));

        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setVisible(R.id.item_color_ok, true);
        } else {
            helper.setVisible(R.id.item_color_ok, false);
        }
        helper.itemView.setTag(colors);
    }

    /**
     * Changes the given drawable in place. It fills the drawable with the parsed color and adds a
     * 2px stroke in the contrasting color that BitmapUtil picks. Color.parseColor throws
     * IllegalArgumentException for strings such as "red1", so every resolved color must be a valid
     * color string.
     */
    private GradientDrawable tintCircle(GradientDrawable gradientDrawable, String color) {
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
        }
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadius(16f);
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setStroke(2, BitmapUtil.getContrastColor(Color.parseColor(color)));

        return gradientDrawable;
    }
}
