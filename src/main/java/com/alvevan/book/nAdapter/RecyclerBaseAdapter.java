package com.alvevan.book.nAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters. It holds the rows in mDataSet and reports a tap on a whole row to
 * the OnItemClickListener; subclasses only create and bind their holders.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Always a mutable list of the adapter's own, so subclasses may add, remove and sort in place.
     */
    protected List<T> mDataSet;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerBaseAdapter(Context mContext) {
        this(mContext, null);
    }

    public RecyclerBaseAdapter(Context mContext, List<T> mDataSet) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataSet = mDataSet != null ? new ArrayList<>(mDataSet) : new ArrayList<T>();
    }

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * Replaces all rows with a copy of data (null empties the list) and redraws.
     */
    public void setData(List<T> data) {
        mDataSet = data != null ? new ArrayList<>(data) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Appends data after the current rows.
     */
    public void addAll(List<T> data) {
        if (data == null || data.isEmpty()) return;
        int start = mDataSet.size();
        mDataSet.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * The listener is read when a row is tapped, so it may be set after the rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder of every row: a tap on the row view goes to the adapter's OnItemClickListener with
     * the row's current adapter position.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
