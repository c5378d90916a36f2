/*
 * Shows bookmarks as a RecyclerView list, one row per BookMarkBean with its chapter name, time and
 * step, colored from a ReadBookControl. The list lives in the base class's mDataSet.
 * changeMarkItem edits that list in place when a mark is added or removed and tells the view which
 * rows changed. changeReadBookControl swaps the color source and redraws every row.
 */
package com.alvevan.book.mRead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensalin.commoncontrol.utils.TimeUtil;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;
import com.alvevan.book.widget.ReadBookControl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReadBookmarkAdapter extends RecyclerBaseAdapter<BookMarkBean> {

    /**
     * Set by two of the constructors and handed back by getIndex; binding rows does not read it.
     */
    private int index = 0;
    private ReadBookControl mReadBookControl;


    public ReadBookmarkAdapter(Context mContext, ReadBookControl mReadBookControl) {
        super(mContext);
        this.mReadBookControl = mReadBookControl;
    }

    public ReadBookmarkAdapter(Context mContext, int index, ReadBookControl mReadBookControl) {
        super(mContext);
        this.index = index;
        this.mReadBookControl = mReadBookControl;
    }

    public ReadBookmarkAdapter(Context mContext, List<BookMarkBean> mDataSet, int index, ReadBookControl mReadBookControl) {
        super(mContext, mDataSet);
        this.index = index;
        this.mReadBookControl = mReadBookControl;
    }

    public ReadBookmarkAdapter(Context mContext, List<BookMarkBean> mDataSet) {
        super(mContext, mDataSet);
    }

    /**
     * No item decoration is supplied; each row's separator is the line view colored in
     * initNormalHolder.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalHolder(mInflater.inflate(R.layout.view_adapter_bookmark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BookMarkBean markBean = mDataSet.get(position);
        if (holder instanceof NormalHolder) {
            initNormalHolder((NormalHolder) holder, markBean, position);
        }
    }

    private void initNormalHolder(final NormalHolder holder, BookMarkBean markBean, int position) {
        holder.mark_item_name.setText(markBean.getChapter_name());
        holder.mark_item_time.setText(TimeUtil.timestamp_YMDHMS(markBean.getT()));
        holder.mark_item_step.setText(String.valueOf(markBean.getStep()));
        // Only the name follows the theme color here; the time and step keep the colors from the
        // layout.
        holder.mark_item_name.setTextColor(mReadBookControl.getReaderCatalogItemColorNor());
        holder.catalog_item_line.setBackground(mReadBookControl.getReaderCatalogItemColorLine());
    }

    public int getIndex() {
        return index;
    }

    /**
     * type is one of the ReaderConfigManager mark codes; any other value leaves the list
     * untouched.
     */
    public void changeMarkItem(BookMarkBean markCur, int type) {
        switch (type) {
            case ReaderConfigManager.FRAGMENT_MARK_DELETE:
                if (mDataSet.contains(markCur)) {
                    // The position is read with indexOf while the bean is still in the list, since
                    // after remove it could no longer be found. contains and indexOf match by
                    // equals, so only the first equal mark is removed.
                    notifyItemRemoved(mDataSet.indexOf(markCur));
                    mDataSet.remove(markCur);
                }
                break;
            case ReaderConfigManager.FRAGMENT_MARK_INSERT:
                // Where the new mark goes does not matter, because the list is then sorted by
                // init_chapter_id ascending: for ids [5, 9], adding 7 gives [7, 5, 9], which sorts
                // to [5, 7, 9]. Collections.sort is stable, so inserting at 0 places the new mark
                // ahead of marks already in the same chapter.
                mDataSet.add(0, markCur);
                Collections.sort(mDataSet, new Comparator<BookMarkBean>() {
                    @Override
                    public int compare(BookMarkBean o1, BookMarkBean o2) {
                        return (int) (o1.getInit_chapter_id() - o2.getInit_chapter_id());
                    }
                });
                // The sort can move any row, so the whole list is rebound rather than one inserted
                // item.
                notifyDataSetChanged();
                break;
        }
    }

    public void changeReadBookControl(ReadBookControl mReadBookControl) {
        this.mReadBookControl = mReadBookControl;
        notifyDataSetChanged();
    }

    private class NormalHolder extends RecyclerBaseAdapter<BookMarkBean>.BaseViewHolder {
        ConstraintLayout mark_item_view;
        TextView mark_item_name;
        TextView mark_item_time;
        TextView mark_item_step;
        View catalog_item_line;

        public NormalHolder(View itemView) {
            super(itemView);
            mark_item_view = itemView.findViewById(R.id.reader_mark_item_view);
            mark_item_name = itemView.findViewById(R.id.reader_mark_item_chapter_name);
            mark_item_time = itemView.findViewById(R.id.reader_mark_item_time);
            mark_item_step = itemView.findViewById(R.id.reader_mark_item_chapter_step);
            catalog_item_line = itemView.findViewById(R.id.reader_mark_item_line);
        }
    }

}
