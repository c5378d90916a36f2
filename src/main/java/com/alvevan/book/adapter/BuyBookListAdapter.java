/*
 * Shows a list of BuyBookBean entries as rows with a cover image, title, author and description.
 * The base adapter supplies the context, the inflater and the data list. onCreateViewHolder
 * inflates each row from item_buy_book_list, and onBindViewHolder reads the bean at the row's
 * position and copies its fields into that holder's views. No item decoration and no click
 * handling are added.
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
import com.alvevan.book.R;
import com.alvevan.book.bean.BuyBookBean;
import com.alvevan.book.nAdapter.BaseRecyclerAdapter;

import java.util.List;

public class BuyBookListAdapter extends BaseRecyclerAdapter<BuyBookBean> {

    public BuyBookListAdapter(Context mContext) {
        super(mContext);
    }

    public BuyBookListAdapter(Context mContext, List<BuyBookBean> mDataSet) {
        super(mContext, mDataSet);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BuyBookViewHolder(mInflater.inflate(R.layout.item_buy_book_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BuyBookBean buyBookBean=mDataSet.get(position);
        // Only one view type is created here, so holders made by this adapter always pass this
        // check; it only guards the cast.
        if(holder instanceof BuyBookViewHolder){
           initBuyBookViewHolder(buyBookBean,(BuyBookViewHolder)holder);
        }
    }


    private void initBuyBookViewHolder(final BuyBookBean buyBookBean, final BuyBookViewHolder holder){
        // Glide loads the cover asynchronously into the recycled ImageView and replaces any
        // request left from the row's earlier binding; no placeholder or error image is set.
        Glide.with(mContext).load(buyBookBean.getCover()).into(holder.bookImg);
        holder.bookName.setText(buyBookBean.getBook_name());
        holder.author.setText(buyBookBean.getAuthor_name());
        holder.description.setText(buyBookBean.getDescription());
    }


    /**
     * Looks up the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    class BuyBookViewHolder extends BaseViewHolder {
        ImageView bookImg;
        TextView author;
        TextView bookName;
        TextView description;
        public BuyBookViewHolder(View view) {
            super(view);
            bookImg=view.findViewById(R.id.buy_book_item_book_img);
            author=view.findViewById(R.id.buy_book_item_author);
            bookName=view.findViewById(R.id.buy_book_item_book_name);
            description=view.findViewById(R.id.buy_book_item_description);
        }
    }


}
