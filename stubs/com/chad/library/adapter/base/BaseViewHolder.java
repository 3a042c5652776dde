/*
 * Replacement for the unserved library BaseRecyclerViewAdapterHelper 2.x
 * (com.github.CymChad:BaseRecyclerViewAdapterHelper, refused by the registry), written from this
 * app's callers: the row holder with the helpers the adapters call.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	/** Views already looked up in this row, by id. */
	private final SparseArray<View> views = new SparseArray<>();
	/** Set by the adapter that created this holder; child clicks are reported to it. */
	BaseQuickAdapter adapter;

	public BaseViewHolder(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (V) view;
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	/** true shows the view, false removes it from the layout (GONE). */
	public BaseViewHolder setGone(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/** true shows the view, false hides it but keeps its space (INVISIBLE). */
	public BaseViewHolder setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	public BaseViewHolder setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/** Clicks on these child views go to the adapter's OnItemChildClickListener. */
	public BaseViewHolder addOnClickListener(int... viewIds) {
		for (int id : viewIds) {
			View child = getView(id);
			if (child == null) {
				continue;
			}
			child.setClickable(true);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapter != null) {
						adapter.dispatchChildClick(BaseViewHolder.this, v);
					}
				}
			});
		}
		return this;
	}
}
