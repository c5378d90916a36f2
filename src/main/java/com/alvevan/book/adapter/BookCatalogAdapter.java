/*
 * Shows a book's chapters in a RecyclerView using a single row layout. Each row displays the
 * chapter name, and for traded chapters it also marks the name as selected and shows a trade icon.
 * updateChapter lets the caller mark one listed chapter as bought and redraw only that row.
 */
package com.alvevan.book.adapter;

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

public class BookCatalogAdapter extends RecyclerBaseAdapter<BookChapterBean> {

    public BookCatalogAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalHolder(mInflater.inflate(R.layout.activity_book_catalog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder){
            initNormalHolder((NormalHolder) holder,position,mDataSet.get(position));
        }
    }

    //item的绑定数据
    private void initNormalHolder(NormalHolder holder, int position, BookChapterBean chapterBean) {
        holder.itemName.setText(chapterBean.getChapter_name());
        // isTrade controls both the name's selected state and the icon. INVISIBLE, rather than
        // GONE, keeps the icon's space so the row layout does not shift.
        holder.itemName.setSelected(chapterBean.isTrade());
        holder.itemTrade.setVisibility(chapterBean.isTrade()?View.VISIBLE:View.INVISIBLE);
    }

    public void updateChapter(BookChapterBean chapter){
        // contains and indexOf depend on BookChapterBean equality, and a chapter that is not in
        // the list is ignored. setIs_buy(1) changes the stored item, not the argument, and then
        // only that row rebinds.
        if (mDataSet.contains(chapter)){
            int index = mDataSet.indexOf(chapter);
            mDataSet.get(index).setIs_buy(1);
            notifyItemChanged(index);
        }
    }

    private class NormalHolder extends RecyclerBaseAdapter<BookChapterBean>.BaseViewHolder {

        TextView itemName;
        ImageView itemTrade;

        public NormalHolder(View view) {
            super(view);
            itemName = view.findViewById(R.id.book_catalog_item_name);
            itemTrade = view.findViewById(R.id.book_catalog_item_trade);
        }
    }
}
