/*
 * Shows recharge history as a list whose first row is a fixed header and whose other rows each
 * show one entry's type, time and credited coins. getItemViewType marks position 0 as type 1,
 * which onCreateViewHolder turns into a HeadHolder with a static layout; every other position
 * becomes a NormalHolder. Only NormalHolder rows are bound, and each reads its bean from the base
 * adapter's data list at the same position.
 */
package com.alvevan.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensalin.commoncontrol.utils.TimeUtil;
import com.alvevan.book.R;
import com.alvevan.book.bean.RechargeBillBean;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;

public class RechargeBillAdapter extends RecyclerBaseAdapter<RechargeBillBean> {

    public RechargeBillAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1 and 2 give types 1, 0 and 0, so only the top row uses the header
        // layout.
        if(position==0){//表头
            return 1;
        }else{//消费记录
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 would leave this null, but getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder viewHolder=null;
        switch (viewType){
            case 0:
                viewHolder=new NormalHolder(mInflater.inflate(R.layout.view_recharge_bill_item,parent,false));
                break;
            case 1:
                viewHolder=new HeadHolder(mInflater.inflate(R.layout.view_recharge_bill_item_head,parent,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalHolder){
            initNormalHolder((NormalHolder)holder,position);
        }
    }

    private void initNormalHolder(NormalHolder holder,int position){
        // The adapter position is used directly as the data index, so the bean at index 0 sits
        // under the header row and is never bound here.
        RechargeBillBean rechargeBillBean=mDataSet.get(position);
        holder.itemName.setText(String.valueOf(rechargeBillBean.getType()));
        holder.itemDate.setText(TimeUtil.timestamp_YMDHMS(rechargeBillBean.getT()));
        // A recharge is shown as a gain; for example, a coin value of 50 becomes "+50".
        holder.itemConsume.setText("+".concat(String.valueOf(rechargeBillBean.getCoin())));

    }


    private class NormalHolder extends BaseViewHolder{
        TextView itemName;
        TextView itemDate;
        TextView itemConsume;

        public NormalHolder(View view){
            super(view);
            itemName=view.findViewById(R.id.payment_channel_name);
            itemDate=view.findViewById(R.id.payment_channel_date);
            itemConsume=view.findViewById(R.id.payment_channel_consume);

        }
    }

    private class HeadHolder extends BaseViewHolder{

        public HeadHolder(View view){
            super(view);

        }
    }


}
