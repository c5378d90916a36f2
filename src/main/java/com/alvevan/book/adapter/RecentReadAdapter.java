/*
 * Lists recently read books, each row showing a cover, a title, the last chapter name and a
 * formatted read time, with a tap area and a delete button. onCreateViewHolder inflates the rows,
 * and onBindViewHolder fills them from the bean at that position in the base adapter's data list.
 * Taps and deletes go to the single onRecentReadItemListener given through setOnItemListener;
 * until one is set, both clicks do nothing.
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
import com.bumptech.glide.request.RequestOptions;
import com.rensalin.commoncontrol.utils.TimeUtil;
import com.alvevan.book.R;
import com.alvevan.book.bean.RecentReadListBean;
import com.alvevan.book.listener.onRecentReadItemListener;
import com.alvevan.book.nAdapter.BaseRecyclerAdapter;

import java.util.List;

public class RecentReadAdapter extends BaseRecyclerAdapter<RecentReadListBean> {

    /**
     * Receives row taps and delete presses; it may stay null, and each click handler checks for
     * that at click time.
     */
    private onRecentReadItemListener listener;

    public RecentReadAdapter(Context mContext) {
        super(mContext);
    }

    public RecentReadAdapter(Context mContext, List<RecentReadListBean> mDataSet) {
        super(mContext, mDataSet);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecentReadViewHolder(mInflater.inflate(R.layout.item_recent_read,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RecentReadListBean recentReadListBean=mDataSet.get(position);
        if(holder instanceof RecentReadViewHolder){
           initRecentReadViewHolder(recentReadListBean,(RecentReadViewHolder)holder);
        }
    }


    private void initRecentReadViewHolder(final RecentReadListBean recentReadListBean, final RecentReadViewHolder holder){
        // If the cover fails to load, the bundled cover_book_background image is shown instead.
        RequestOptions options=new RequestOptions().error(R.mipmap.cover_book_background);
        Glide.with(mContext).load(recentReadListBean.getCover()).apply(options).into(holder.bookImg);
        holder.bookName.setText(recentReadListBean.getBook_name());
        holder.chapterName.setText(recentReadListBean.getChapter_name());
        holder.time.setText(TimeUtil.formatTime(recentReadListBean.getT()));

        // New listeners are attached on every bind and replace those of the row's earlier item, so
        // each click reports the bean currently bound to this recycled holder.
        holder.item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(recentReadListBean);
                }
            }
        });

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The position is read at click time from getAdapterPosition rather than
                    // captured at bind time, so it reflects moves or removals since binding. It
                    // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onDelete(holder.getAdapterPosition(),recentReadListBean);
                }
            }
        });
    }


    public void setOnItemListener(onRecentReadItemListener listener){
        this.listener=listener;
    }


    class RecentReadViewHolder extends BaseViewHolder {
        LinearLayout item_click;
        ImageView bookImg;
        TextView bookName;
        TextView chapterName;
        TextView time;
        Button btn_delete;
        public RecentReadViewHolder(View view) {
            super(view);
            item_click=view.findViewById(R.id.item_click);
            bookImg=view.findViewById(R.id.recent_read_item_book_img);
            bookName=view.findViewById(R.id.recent_read_item_book_name);
            chapterName=view.findViewById(R.id.recent_read_item_chapter_name);
            time=view.findViewById(R.id.recent_read_item_time);
            btn_delete=view.findViewById(R.id.recent_read_delete);
        }
    }


}
