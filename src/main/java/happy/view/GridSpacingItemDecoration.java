package happy.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的等距间隔：各格之间与四周都留 spacing 像素
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;
	private final int spanCount;

	public GridSpacingItemDecoration(int spacing, int spanCount) {
		this.spacing = spacing;
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int column = position % spanCount;
		// Splitting the spacing this way gives every column the same width. With spacing 12 and 3
		// columns, left/right are 12/4, 8/8 and 4/12, so every gap is 12.
		outRect.left = spacing - column * spacing / spanCount;
		outRect.right = (column + 1) * spacing / spanCount;
		// Only the first row gets a top gap. Every row gets a bottom gap, so rows are spacing
		// apart.
		if (position < spanCount) {
			outRect.top = spacing;
		}
		outRect.bottom = spacing;
	}
}
