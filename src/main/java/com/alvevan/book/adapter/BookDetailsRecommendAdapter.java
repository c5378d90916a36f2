/*
 * Shows recommended books under a header. Position 0 always uses the header layout, which binds no
 * data. Every other position uses a row showing cover, name, author and description. Because
 * positions map directly onto the data list, the item at index 0 is never shown.
 */
package com.alvevan.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.constants.ConfigConstants;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;

public class BookDetailsRecommendAdapter extends RecyclerBaseAdapter<BookInfoBean> {

    private static final String TAG = "BookDetailsRecommendAda";

    public BookDetailsRecommendAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is a normal row. For example, four items give the types
        // 0, 1, 1, 1.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new HeadHolder(mInflater.inflate(R.layout.details_book_recommend_head, parent, false));
                break;
            case 1:
                viewHolder = new NormalHolder(mInflater.inflate(R.layout.details_book_recommend_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is read for every position, including the header, so the data set needs one
        // element for each position, header included.
        BookInfoBean infoBean = mDataSet.get(position);
        if (holder instanceof NormalHolder) {
            initNormalHolder((NormalHolder) holder, position, infoBean);
        }
    }

    /**
     * Only wraps the inflated header layout, and nothing is bound to it.
     */
    private class HeadHolder extends RecyclerBaseAdapter<BookInfoBean>.BaseViewHolder {
        public HeadHolder(View view) {
            super(view);
        }
    }

    /**
     * 内容item
     */
    private class NormalHolder extends RecyclerBaseAdapter<BookInfoBean>.BaseViewHolder {

        ImageView itemCover;
        TextView itemName;
        TextView itemCategory;
        TextView itemSynopsis;

        public NormalHolder(View view) {
            super(view);
            itemCover = view.findViewById(R.id.details_book_recommend_item_cover);
            itemName = view.findViewById(R.id.details_book_recommend_item_name);
            itemCategory = view.findViewById(R.id.details_book_recommend_item_category);
            itemSynopsis = view.findViewById(R.id.details_book_recommend_item_synopsis);
        }
    }

    //绑定Normal数据
    private void initNormalHolder(NormalHolder holder, int position, BookInfoBean infoBean) {
        // An empty cover skips the load call, drops the row's earlier load and shows the default
        // cover. coverComplete turns the stored cover value into the URL. ALL caches both the
        // source and the resized image, dontAnimate stops the fade-in, and a failed load shows
        // cover_book_background.
        if (!StringUtils.isEmpty(infoBean.getCover())) {
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.cover_book_background);
            Glide.with(mContext).load(ConfigConstants.coverComplete(infoBean.getCover())).apply(options).into(holder.itemCover);
        } else {
            Glide.with(mContext).clear(holder.itemCover);
            holder.itemCover.setImageResource(R.mipmap.cover_book_background);
        }
        holder.itemName.setText(infoBean.getBook_name());
        // The view named for the category shows the author name.
        holder.itemCategory.setText(infoBean.getAuthor_name());
        holder.itemSynopsis.setText(infoBean.getDescription());
    }
}
