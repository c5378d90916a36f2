/*
 * Lists the recharge options, each showing a coin amount and its price, under a fixed header row.
 * Position 0 gets view type 1 and a HeadHolder with a static layout; every other position gets
 * type 0 and a NormalHolder. Binding touches only NormalHolder rows, which read the
 * RechargeMoneyConfig at the same position in the base adapter's data list. No click handling is
 * attached here.
 */
package com.alvevan.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.bean.RechargeMoneyConfig;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;

public class RechargeMoneyValueAdapter extends RecyclerBaseAdapter<RechargeMoneyConfig> {
    public RechargeMoneyValueAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 1;
        }else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This stays null only for a view type other than 0 or 1, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder=null;
        switch (viewType){
            case 0:
                viewHolder=new RechargeMoneyValueAdapter.NormalHolder(mInflater.inflate(R.layout.view_recharge_money_item,parent,false));
                break;
            case 1:
                viewHolder=new RechargeMoneyValueAdapter.HeadHolder(mInflater.inflate(R.layout.view_recharge_money_item_head,parent,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RechargeMoneyValueAdapter.NormalHolder){
            initNormalHolder((RechargeMoneyValueAdapter.NormalHolder)holder,position);
        }
    }

    private void initNormalHolder(RechargeMoneyValueAdapter.NormalHolder holder,int position){
        // The row position is used as the data index, so the config at index 0 lies under the
        // header and is never shown.
        RechargeMoneyConfig rechargeMoneyConfig=mDataSet.get(position);
        holder.itemCoin.setText(String.valueOf(rechargeMoneyConfig.getKb()));
        // The price gets the full-width yuan sign in front; for example, an rmb value of 6 reads
        // "￥6".
        holder.itemValue.setText("￥".concat(String.valueOf(rechargeMoneyConfig.getRmb())));
    }

    private class NormalHolder extends BaseViewHolder{
        TextView itemCoin;
        TextView itemValue;

        public NormalHolder(View view){
            super(view);
            itemCoin=view.findViewById(R.id.recharge_money_item_coin);
            itemValue=view.findViewById(R.id.recharge_money_item_value);

        }
    }

    private class HeadHolder extends BaseViewHolder{

        public HeadHolder(View view){
            super(view);

        }
    }
}
