// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: item layout + convert, empty view, footers, load more.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Footers, an empty view and a load-more row are kept, but header views (addHeaderView) are absent
 * in this stub, so positions never shift by a header count.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x555;
    private static final int TYPE_FOOTER = 0x333;
    private static final int TYPE_LOAD_MORE = 0x222;

    private final int layoutResId;
    private List<T> mData = new ArrayList<>();
    private View mEmptyView;
    private LinearLayout mFooterLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private boolean mOpenAnimation;
    private int mLastAnimatedPosition = -1;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    private boolean mLoadMoreEndGone;
    /**
     * This stays null until setLoadMoreView is called; the library starts with a
     * SimpleLoadMoreView, so here a load-more row bound without one throws.
     */
    private LoadMoreView mLoadMoreView;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    /**
     * Load more is not switched back on here, while the library's setNewData re-enables it when a
     * load-more listener is set.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /** Shown as the only row while there is no data. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** Rows fade in the first time they appear. */
    public void openLoadAnimation() {
        mOpenAnimation = true;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        if (mFooterLayout == null) {
            return;
        }
        mFooterLayout.removeView(footer);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    /** Turns load more off, and back on after layout only if the rows overflow the list. */
    public void disableLoadMoreIfNotFullPage() {
        setEnableLoadMore(false);
        mRecyclerView.post(() -> {
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (manager.findLastCompletelyVisibleItemPosition() + 1 < getItemCount()) {
                setEnableLoadMore(true);
            }
        });
    }

    public boolean isEnableLoadMore() {
        return mLoadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreStatus = LoadMoreView.STATUS_DEFAULT;
            notifyItemInserted(getLoadMorePosition());
        }
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** @param gone true hides the "no more" view too */
    public void loadMoreEnd(boolean gone) {
        mLoadMoreEndGone = gone;
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    private int getLoadMoreViewCount() {
        // After loadMoreEnd(true) this stub keeps the row and only hides its views, while the
        // library drops the row from the count.
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getLoadMorePosition() {
        return mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty() && mEmptyView != null) {
            return 1;
        }
        return mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty() && mEmptyView != null) {
            return TYPE_EMPTY;
        }
        if (position < mData.size()) {
            return TYPE_ITEM;
        }
        return position < mData.size() + getFooterLayoutCount() ? TYPE_FOOTER : TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        K holder;
        if (viewType == TYPE_EMPTY) {
            holder = (K) new BaseViewHolder(mEmptyView);
        } else if (viewType == TYPE_FOOTER) {
            holder = (K) new BaseViewHolder(mFooterLayout);
        } else if (viewType == TYPE_LOAD_MORE) {
            holder = (K) new BaseViewHolder(inflater.inflate(mLoadMoreView.getLayoutId(), parent, false));
        } else {
            holder = (K) new BaseViewHolder(inflater.inflate(layoutResId, parent, false));
            K itemHolder = holder;
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, v, itemHolder.getAdapterPosition());
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            convert(holder, mData.get(position));
        } else if (viewType == TYPE_LOAD_MORE) {
            // The footer came into view: ask for the next page once, after this layout pass.
            if (mLoadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
                mLoadMoreStatus = LoadMoreView.STATUS_LOADING;
                mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
            }
            mLoadMoreView.convert(holder, mLoadMoreStatus, mLoadMoreEndGone);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        int position = holder.getLayoutPosition();
        if (mOpenAnimation && holder.getItemViewType() == TYPE_ITEM && position > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = position;
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
