package com.alvevan.book.canRV;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alvevan.book.listener.CanOnItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one row layout. Subclasses fill a row through its CanHolderHelper in setView and
 * pick the row's clickable children once per row in setItemListener.
 */
public abstract class CanRVAdapter<T> extends RecyclerView.Adapter<CanHolderHelper> {

    protected int mItemLayoutId;
    protected List<T> mList;
    CanOnItemListener mOnItemListener;

    public CanRVAdapter(RecyclerView mRecyclerView, int itemLayoutId, List<T> mList) {
        this.mItemLayoutId = itemLayoutId;
        this.mList = mList != null ? mList : new ArrayList<T>();
    }

    protected abstract void setView(CanHolderHelper viewHelper, int position, T model);

    protected abstract void setItemListener(CanHolderHelper viewHelper);

    /**
     * Receives the clicks of the children registered with
     * CanHolderHelper.setItemChildClickListener. It is read at click time.
     */
    public void setOnItemListener(CanOnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public CanHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        CanHolderHelper viewHelper = new CanHolderHelper(
                LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false), this);
        setItemListener(viewHelper);
        return viewHelper;
    }

    @Override
    public void onBindViewHolder(CanHolderHelper viewHelper, int position) {
        setView(viewHelper, position, getItem(position));
    }
}
