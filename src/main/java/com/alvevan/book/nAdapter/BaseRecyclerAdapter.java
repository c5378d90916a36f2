package com.alvevan.book.nAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerBaseAdapter for lists whose rows can also be long-pressed, cleared and removed one by
 * one.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerBaseAdapter<T> {

    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter(Context mContext) {
        super(mContext);
    }

    public BaseRecyclerAdapter(Context mContext, List<T> mDataSet) {
        super(mContext, mDataSet);
    }

    /**
     * The adapter's own list: changes made to it show on the next redraw.
     */
    public List<T> getDataSet() {
        return mDataSet;
    }

    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up, so their positions are rebound too.
        notifyItemRangeChanged(position, mDataSet.size() - position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    /**
     * Adds the long press to the row tap of RecyclerBaseAdapter.BaseViewHolder. The press is
     * consumed only when a listener is set.
     */
    public class BaseViewHolder extends RecyclerBaseAdapter<T>.BaseViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (mOnItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    mOnItemLongClickListener.onItemLongClick(v, position);
                    return true;
                }
            });
        }
    }
}
