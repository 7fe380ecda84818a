/*
 * A vertical list that keeps a separate empty view's visibility in step with its adapter's row
 * count. An AdapterDataObserver is registered on each adapter passed to setAdapter and calls
 * updateEmptyView on change, insert and remove. setAdapter and setEmptyView also call it directly,
 * so the empty view is right at once, before any notification. showMessage fills the empty view's
 * message and shows or hides its progress bar.
 */
package com.symedor.netoptimizer.utils.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.symedor.netoptimizer.R;

/**
 * Vertical list that shows its empty view while its adapter holds no rows. The empty view
 * carries a message (tvEmptyMessage) and a progress bar (pbEmptyProgress).
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only these three callbacks can change the item count; range-changed and moved notifications
     * leave it as it was.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both shorter constructors chain here, so every instance gets a vertical
        // LinearLayoutManager.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Detaches the observer from the outgoing adapter, so its later notifications no longer
        // toggle the empty view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Registering an observer fires no callback, so the empty view is updated here for the new
        // adapter's current count.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void showMessage(String message, boolean showProgress) {
        // Does nothing until setEmptyView has been called; the empty view is expected to contain
        // tvEmptyMessage and pbEmptyProgress.
        if (emptyView == null) {
            return;
        }
        ((TextView) emptyView.findViewById(R.id.tvEmptyMessage)).setText(message);
        emptyView.findViewById(R.id.pbEmptyProgress).setVisibility(showProgress ? VISIBLE : GONE);
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // A missing adapter counts as empty: no adapter or 0 rows gives VISIBLE, and an
            // adapter with 5 rows gives GONE.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}
