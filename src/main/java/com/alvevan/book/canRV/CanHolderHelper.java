package com.alvevan.book.canRV;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of CanRVAdapter. Child views are looked up by id once and kept; every setter returns
 * the helper so calls can be chained.
 */
public class CanHolderHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final CanRVAdapter mAdapter;

    public CanHolderHelper(View itemView, CanRVAdapter adapter) {
        super(itemView);
        this.mAdapter = adapter;
    }

    /**
     * The row view itself when viewId is its own id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public CanHolderHelper setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public CanHolderHelper setText(int viewId, int stringResId) {
        TextView textView = getView(viewId);
        textView.setText(stringResId);
        return this;
    }

    public CanHolderHelper setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public CanHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * A click on this child goes to the adapter's CanOnItemListener with the row's position.
     */
    public CanHolderHelper setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (mAdapter.mOnItemListener != null && position != RecyclerView.NO_POSITION) {
                    mAdapter.mOnItemListener.onItemChildClick(v, position);
                }
            }
        });
        return this;
    }
}
