/*
 * Replacement for the unserved library BaseRecyclerViewAdapterHelper 2.x
 * (com.github.CymChad:BaseRecyclerViewAdapterHelper, refused by the registry), written from this
 * app's callers: a RecyclerView adapter over a List<T> that inflates one row layout, creates the
 * caller's own holder class (from the generic argument K, or else a holder class declared in the
 * adapter, inner classes with the adapter as outer instance) and binds each row through convert().
 * An optional header row, an empty view shown while the list is empty, a load-more footer and
 * item / child click listeners; adapter positions count past the header.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

	public static final int HEADER_VIEW = 0x00000111;
	public static final int LOADING_VIEW = 0x00000222;
	public static final int EMPTY_VIEW = 0x00000555;

	private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface RequestLoadMoreListener {
		void onLoadMoreRequested();
	}

	protected Context mContext;
	protected int mLayoutResId;
	protected List<T> mData;

	private LinearLayout headerLayout;
	private FrameLayout emptyLayout;
	private OnItemClickListener itemClickListener;
	private OnItemChildClickListener itemChildClickListener;
	private RequestLoadMoreListener loadMoreListener;
	private RecyclerView recyclerView;
	private int loadState = LOAD_IDLE;
	private Class<?> holderClass;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BaseQuickAdapter(int layoutResId) {
		this(layoutResId, null);
	}

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void convert(K helper, T item);

	/* ---------------- data ---------------- */

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		loadState = LOAD_IDLE;
		notifyDataSetChanged();
	}

	public void addData(T data) {
		boolean wasEmpty = mData.isEmpty();
		mData.add(data);
		if (wasEmpty) {
			notifyDataSetChanged();
		} else {
			notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
		}
	}

	public void addData(Collection<? extends T> newData) {
		if (newData == null || newData.isEmpty()) {
			return;
		}
		boolean wasEmpty = mData.isEmpty();
		int start = mData.size();
		mData.addAll(newData);
		if (wasEmpty) {
			notifyDataSetChanged();
		} else {
			notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
		}
	}

	public void setData(int index, T data) {
		mData.set(index, data);
		notifyItemChanged(index + getHeaderLayoutCount());
	}

	public void remove(int position) {
		mData.remove(position);
		if (mData.isEmpty()) {
			notifyDataSetChanged();
		} else {
			notifyItemRemoved(position + getHeaderLayoutCount());
		}
	}

	/* ---------------- header and empty view ---------------- */

	public void addHeaderView(View header) {
		if (headerLayout == null) {
			headerLayout = new LinearLayout(header.getContext());
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (header.getParent() instanceof ViewGroup) {
			((ViewGroup) header.getParent()).removeView(header);
		}
		headerLayout.addView(header);
		notifyDataSetChanged();
	}

	public int getHeaderLayoutCount() {
		return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
	}

	public void removeAllHeaderView() {
		if (getHeaderLayoutCount() == 0) {
			return;
		}
		headerLayout.removeAllViews();
		notifyDataSetChanged();
	}

	public void setEmptyView(View emptyView) {
		if (emptyLayout == null) {
			emptyLayout = new FrameLayout(emptyView.getContext());
			emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		emptyLayout.removeAllViews();
		emptyLayout.addView(emptyView);
		notifyDataSetChanged();
	}

	private int getEmptyViewCount() {
		return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
	}

	/* ---------------- listeners ---------------- */

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		itemChildClickListener = listener;
	}

	void dispatchChildClick(BaseViewHolder holder, View child) {
		int position = holder.getLayoutPosition() - getHeaderLayoutCount();
		if (itemChildClickListener != null && position >= 0) {
			itemChildClickListener.onItemChildClick(this, child, position);
		}
	}

	/* ---------------- load more ---------------- */

	public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
		loadMoreListener = listener;
		this.recyclerView = recyclerView;
		loadState = LOAD_IDLE;
		notifyDataSetChanged();
	}

	/** This page has arrived; the next time the footer shows, the next page is asked for. */
	public void loadMoreComplete() {
		setLoadState(LOAD_IDLE);
	}

	/** No more pages: the footer says so and asks for nothing more. */
	public void loadMoreEnd() {
		setLoadState(LOAD_END);
	}

	/** The page failed: the footer offers a retry on tap. */
	public void loadMoreFail() {
		setLoadState(LOAD_FAIL);
	}

	private void setLoadState(int state) {
		loadState = state;
		if (getLoadMoreViewCount() > 0) {
			notifyItemChanged(getItemCount() - 1);
		}
	}

	private int getLoadMoreViewCount() {
		return loadMoreListener != null && !mData.isEmpty() ? 1 : 0;
	}

	private void requestLoadMore() {
		loadState = LOAD_LOADING;
		// Posted, because the listener usually changes the data and this runs while binding.
		Runnable request = new Runnable() {
			@Override
			public void run() {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMoreRequested();
				}
			}
		};
		if (recyclerView != null) {
			recyclerView.post(request);
		} else {
			mainHandler.post(request);
		}
	}

	/* ---------------- RecyclerView.Adapter ---------------- */

	@Override
	public int getItemCount() {
		// While the empty view shows, the header stays above it here. The library by default shows
		// only the empty view.
		int rows = getEmptyViewCount() == 1 ? 1 : mData.size();
		return getHeaderLayoutCount() + rows + getLoadMoreViewCount();
	}

	@Override
	public int getItemViewType(int position) {
		int header = getHeaderLayoutCount();
		if (position < header) {
			return HEADER_VIEW;
		}
		if (getEmptyViewCount() == 1) {
			return EMPTY_VIEW;
		}
		int index = position - header;
		if (index < mData.size()) {
			return 0;
		}
		return LOADING_VIEW;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		switch (viewType) {
			case HEADER_VIEW:
				detach(headerLayout);
				return (K) new BaseViewHolder(headerLayout);
			case EMPTY_VIEW:
				detach(emptyLayout);
				return (K) new BaseViewHolder(emptyLayout);
			case LOADING_VIEW:
				return (K) new BaseViewHolder(createLoadMoreView(parent.getContext()));
			default:
				View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
				final K holder = createBaseViewHolder(view);
				holder.adapter = this;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = holder.getLayoutPosition() - getHeaderLayoutCount();
						if (itemClickListener != null && position >= 0) {
							itemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
						}
					}
				});
				return holder;
		}
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		switch (holder.getItemViewType()) {
			case HEADER_VIEW:
			case EMPTY_VIEW:
				break;
			case LOADING_VIEW:
				bindLoadMoreView((TextView) holder.itemView);
				if (loadState == LOAD_IDLE) {
					requestLoadMore();
				}
				break;
			default:
				convert(holder, mData.get(position - getHeaderLayoutCount()));
				break;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			// Header, empty view and footer take a whole row of a grid.
			final GridLayoutManager grid = (GridLayoutManager) manager;
			final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
			grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return getItemViewType(position) == 0 ? rows.getSpanSize(position) : grid.getSpanCount();
				}
			});
		}
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	private TextView createLoadMoreView(Context context) {
		TextView footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return footer;
	}

	private void bindLoadMoreView(TextView footer) {
		footer.setOnClickListener(null);
		switch (loadState) {
			case LOAD_FAIL:
				footer.setText("加载失败，点击重试");
				footer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadState = LOAD_IDLE;
						notifyItemChanged(getItemCount() - 1);
					}
				});
				break;
			case LOAD_END:
				footer.setText("没有更多了");
				break;
			default:
				footer.setText("正在加载…");
				break;
		}
	}

	/* ---------------- holder creation ---------------- */

	/**
	 * Builds the row holder: the class named by the K argument of this adapter's generic
	 * superclass, or else a BaseViewHolder subclass declared in this adapter class or one of its
	 * superclasses (callers that extend the raw BaseQuickAdapter cast to such a class), or else a
	 * plain BaseViewHolder.
	 */
	@SuppressWarnings("unchecked")
	protected K createBaseViewHolder(View view) {
		if (holderClass == null) {
			holderClass = findHolderClass();
		}
		if (holderClass != BaseViewHolder.class) {
			try {
				Constructor<?> constructor;
				Object holder;
				if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
					constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
					constructor.setAccessible(true);
					holder = constructor.newInstance(this, view);
				} else {
					constructor = holderClass.getDeclaredConstructor(View.class);
					constructor.setAccessible(true);
					holder = constructor.newInstance(view);
				}
				return (K) holder;
			} catch (ReflectiveOperationException | IllegalArgumentException e) {
				// A holder class that cannot be built throws here. The library falls back to a
				// plain BaseViewHolder instead.
				throw new IllegalStateException("cannot create " + holderClass.getName(), e);
			}
		}
		return (K) new BaseViewHolder(view);
	}

	private Class<?> findHolderClass() {
		for (Class<?> z = getClass(); z != null && z != BaseQuickAdapter.class; z = z.getSuperclass()) {
			Type type = z.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
					Class<?> raw = arg instanceof Class ? (Class<?>) arg
							: arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : null;
					if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
						return raw;
					}
				}
			}
		}
		for (Class<?> z = getClass(); z != null && z != BaseQuickAdapter.class; z = z.getSuperclass()) {
			for (Class<?> member : z.getDeclaredClasses()) {
				if (BaseViewHolder.class.isAssignableFrom(member)
						&& (Modifier.isStatic(member.getModifiers()) || member.getEnclosingClass().isInstance(this))) {
					return member;
				}
			}
		}
		return BaseViewHolder.class;
	}
}
