package happy.dialog.beauty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.live.R;

/**
 * 滤镜列表：每项一个滤镜，点一项就选中它并通知监听者(滤镜名和位置)
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public interface OnFilterSelectListener {
        void onFilterSelected(String filterName, int position);
    }

    private Context context;
    private int layoutResId;
    private String[] filterNames;
    private String[] filterLabels;
    /**
     * The first filter is highlighted until setSelectedFilter or a click changes it.
     */
    private int selectedPosition = 0;
    private OnFilterSelectListener listener;

    public FilterAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Names and labels are parallel arrays. Labels are indexed up to names.length, so a
        // shorter labels array throws on bind.
        filterNames = context.getResources().getStringArray(R.array.beauty_filter_names);
        filterLabels = context.getResources().getStringArray(R.array.beauty_filter_labels);
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 按滤镜名选中；列表里没有这个名字时选第一项
     */
    public void setSelectedFilter(String filterName) {
        // An unknown or null name falls back to position 0.
        selectedPosition = 0;
        for (int i = 0; i < filterNames.length; i++) {
            if (filterNames[i].equals(filterName)) {
                selectedPosition = i;
                break;
            }
        }
        // Only redraws the highlight; the listener is not called for a selection set in code.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach is false so RecyclerView adds the view itself while the parent still supplies
        // layout params.
        return new FilterHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.nameView.setText(filterLabels[position]);
        // The selected state drives the look, which the item layout's own drawables decide.
        holder.nameView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return filterNames.length;
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;

        FilterHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.filter_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION while the list is being updated; such clicks are
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener fires even when the already selected item is clicked again.
            selectedPosition = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFilterSelected(filterNames[position], position);
            }
        }
    }
}
