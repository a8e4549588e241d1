package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the support library's RecyclerView: a scrolling list that creates and binds a row
 * for every item of its adapter at once (no recycling). Without a layout manager it shows no rows.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private boolean hasFixedSize;
    private int cacheSize;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recycler = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recycler = this;
        }
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rows.setOrientation(layoutManager.orientation());
        fill();
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    /**
     * The hint is kept; every row is made at once, so the list's size follows its rows anyway.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    /**
     * The size is kept; no row is ever recycled, so every row stays bound anyway.
     */
    public void setItemViewCacheSize(int size) {
        cacheSize = size;
    }

    /**
     * Stops a scroll in progress.
     */
    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    /**
     * Scrolls so that the row of the given position is at the top.
     */
    public void scrollToPosition(int position) {
        if (position >= 0 && position < rows.getChildCount()) {
            scrollTo(0, rows.getChildAt(position).getTop());
        }
    }

    private void fill() {
        rows.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            rows.addView(row(position));
        }
    }

    private void insert(int position) {
        if (adapter == null || layoutManager == null || rows.getChildCount() != adapter.getItemCount() - 1) {
            fill();
            return;
        }
        View row = row(position);
        rows.addView(row, position);
        if (itemAnimator != null) {
            itemAnimator.animateAdd(row);
        }
    }

    @SuppressWarnings("unchecked")
    private View row(int position) {
        ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recycler;
        private boolean stableIds;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * The data changed: the attached list rebuilds its rows.
         */
        public final void notifyDataSetChanged() {
            if (recycler != null) {
                recycler.fill();
            }
        }

        /**
         * An item was inserted at the position.
         */
        public final void notifyItemInserted(int position) {
            if (recycler != null) {
                recycler.insert(position);
            }
        }

        /**
         * Whether each item keeps its id across changes.
         */
        public void setHasStableIds(boolean hasStableIds) {
            stableIds = hasStableIds;
        }
    }

    public abstract static class ViewHolder {
        /**
         * The row view.
         */
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Places the rows.
     */
    public abstract static class LayoutManager {
        abstract int orientation();
    }

    /**
     * Animates rows as they are added.
     */
    public abstract static class ItemAnimator {
        abstract void animateAdd(View row);
    }
}
