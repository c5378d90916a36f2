/*
 * Lists bookmarks using the recent-read row layout. Each row shows the cover, book name, chapter
 * name and a formatted time. Taps on a row and on its delete button both go to a single listener
 * set through setOnItemListener. With no listener set, both taps do nothing.
 */
package com.alvevan.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalin.commoncontrol.utils.TimeUtil;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.listener.onBookMarkItemListener;
import com.alvevan.book.nAdapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 书签的适配器
 */

public class BookMarkAdapter extends BaseRecyclerAdapter<BookMarkBean> {
    //点击监听
    private onBookMarkItemListener listener;

    public BookMarkAdapter(Context mContext) {
        super(mContext);
    }

    public BookMarkAdapter(Context mContext, List<BookMarkBean> mDataSet) {
        super(mContext, mDataSet);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookMarkViewHolder(mInflater.inflate(R.layout.item_recent_read, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BookMarkBean bookMarkBean = mDataSet.get(position);
        if (holder instanceof BookMarkViewHolder) {
            initBookMarkViewHolder(bookMarkBean, (BookMarkViewHolder) holder);
        }
    }

    //item的绑定数据
    private void initBookMarkViewHolder(final BookMarkBean bookMarkBean, final BookMarkViewHolder holder) {
        // The stored cover value goes straight to Glide, with no placeholder or error image set.
        Glide.with(mContext).load(bookMarkBean.getCover()).into(holder.bookImg);
        holder.bookName.setText(bookMarkBean.getBook_name());
        holder.chapterName.setText(bookMarkBean.getChapter_name());
        // getT is passed to TimeUtil.formatTime, which decides the unit and the displayed format.
        holder.time.setText(TimeUtil.formatTime(bookMarkBean.getT()));
        /**
         * 点击事件
         */
        holder.item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bookMarkBean);
                }
            }
        });

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, not at bind time, so it stays correct
                    // after earlier rows are removed. It can be NO_POSITION (-1) while the layout
                    // is updating.
                    listener.onDelete(holder.getAdapterPosition(), bookMarkBean);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns both click actions off.
     */
    public void setOnItemListener(onBookMarkItemListener listener) {
        this.listener = listener;
    }

    /**
     * The recent-read layout must contain all six of these ids, or the lookups will return null.
     */
    class BookMarkViewHolder extends BaseRecyclerAdapter<BookMarkBean>.BaseViewHolder {
        LinearLayout item_click;
        ImageView bookImg;
        TextView bookName;
        TextView chapterName;
        TextView time;
        Button btn_delete;

        public BookMarkViewHolder(View view) {
            super(view);
            item_click = view.findViewById(R.id.item_click);
            bookImg = view.findViewById(R.id.recent_read_item_book_img);
            bookName = view.findViewById(R.id.recent_read_item_book_name);
            chapterName = view.findViewById(R.id.recent_read_item_chapter_name);
            time = view.findViewById(R.id.recent_read_item_time);
            btn_delete = view.findViewById(R.id.recent_read_delete);
        }
    }
}
