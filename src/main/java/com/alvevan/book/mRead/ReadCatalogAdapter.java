/*
 * Lists chapters as RecyclerView rows, highlighting the chapter at index and giving chapters whose
 * isTrade is true a lock icon and a lock color. index is the only selection state. setIndex moves
 * it and redraws just the two affected rows, and paymentChapter redraws a chapter after it is
 * bought.
 */
package com.alvevan.book.mRead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;
import com.alvevan.book.widget.ReadBookControl;

import java.util.List;

public class ReadCatalogAdapter extends RecyclerBaseAdapter<BookChapterBean> {

    private int index = 0;
    private ReadBookControl mReadBookControl;


    public ReadCatalogAdapter(Context mContext, ReadBookControl mReadBookControl) {
        super(mContext);
        this.mReadBookControl = mReadBookControl;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalHolder(mInflater.inflate(R.layout.view_adapter_catalog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BookChapterBean chapterBean = mDataSet.get(position);
        if (holder instanceof NormalHolder) {
            initNormalHolder((NormalHolder) holder, chapterBean, position);
        }
    }

    /**
     * The current row always takes the selected color, even for a paid chapter. Other rows take
     * the lock color when isTrade is true and the normal color otherwise.
     */
    private void initNormalHolder(final NormalHolder holder, BookChapterBean chapterBean, int position) {
        holder.catalog_item_name.setText(chapterBean.getChapter_name());
        // INVISIBLE hides the icon but keeps its space in the layout.
        holder.catalog_item_mark.setVisibility(chapterBean.isTrade() ? View.VISIBLE : View.INVISIBLE);
        if (position == index) {
            holder.catalog_item_name.setTextColor(mReadBookControl.getReaderCatalogItemColorPre());
        } else {
            if (chapterBean.isTrade()) {
                holder.catalog_item_name.setTextColor(mReadBookControl.getReaderCatalogItemColorLock());
            } else {
                holder.catalog_item_name.setTextColor(mReadBookControl.getReaderCatalogItemColorNor());
            }
        }
        holder.catalog_item_line.setBackground(mReadBookControl.getReaderCatalogItemColorLine());
    }

    public void setIndex(int index) {
        // The old row is notified before index changes and the new row after, so both rebind:
        // moving from 3 to 7 clears the highlight on row 3 and draws it on row 7.
        notifyItemChanged(this.index);
        this.index = index;
        notifyItemChanged(this.index);
    }

    public void initData(List<BookChapterBean> list, int curIndex) {
        // index is set before setData so that rows bound from the new list already see curIndex.
        this.index = curIndex;
        this.setData(list);
    }

    public void paymentChapter(BookChapterBean chapter) {
        // A chapter not in the list is ignored. Otherwise is_buy is set to 1 only when isTrade is
        // true, and the row is redrawn either way.
        if (mDataSet.contains(chapter)) {
            int paymentIndex = mDataSet.indexOf(chapter);
            if (mDataSet.get(paymentIndex).isTrade()) {
                mDataSet.get(paymentIndex).setIs_buy(1);
            }
            notifyItemChanged(paymentIndex);
        }
    }

    public void changeReadBookControl(ReadBookControl mReadBookControl) {
        this.mReadBookControl = mReadBookControl;
        notifyDataSetChanged();
    }

    private class NormalHolder extends RecyclerBaseAdapter<BookChapterBean>.BaseViewHolder {
        TextView catalog_item_name;
        ImageView catalog_item_mark;
        View catalog_item_line;

        public NormalHolder(View itemView) {
            super(itemView);
            catalog_item_name = itemView.findViewById(R.id.catalog_item_name);
            catalog_item_mark = itemView.findViewById(R.id.catalog_item_lock_state);
            catalog_item_line = itemView.findViewById(R.id.catalog_item_line);
        }
    }

}
