/*
 * Shows shelf books with cover, name and reading progress, and supports a selection mode.
 * Selection state is kept in a map from book id to Boolean, separate from the data list. The map
 * starts as null, so initMap or setSelectMap must run after the data is set and before any
 * selection call or any bind in selection mode. setIsSelect toggles the overlay and check icon,
 * and the select-all helpers rewrite every entry and redraw.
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
import com.bumptech.glide.request.RequestOptions;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.nAdapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 书架的适配器
 */

public class BookShelfAdapter extends BaseRecyclerAdapter<BookInfoBean> {

    /**
     * When true, every bound row shows the dim overlay and a check icon taken from selectMap.
     */
    private boolean isSelect = false;

    /**
     * Keyed by book id, so books that share an id share one entry.
     */
    private HashMap<Long, Boolean> selectMap;

    /**
     * Builds a new map in which every current book starts unselected. Books added after this call
     * have no entry.
     */
    public void initMap() {
        selectMap = new HashMap<>();
        for (int i = 0; i < mDataSet.size(); i++) {
            selectMap.put(mDataSet.get(i).getBook_id(), false);
        }
    }

    /**
     * Sets every current book to selected and redraws all rows. This requires a non-null map.
     */
    public void setSelectAll() {
        for (int i = 0; i < mDataSet.size(); i++) {
            selectMap.put(mDataSet.get(i).getBook_id(), true);
        }
        notifyDataSetChanged();
    }

    public void setSelectNotAll() {
        for (int i = 0; i < mDataSet.size(); i++) {
            selectMap.put(mDataSet.get(i).getBook_id(), false);
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the given map as it is, and later toggles write into it.
     */
    public void setSelectMap(HashMap<Long, Boolean> selectMap) {
        this.selectMap = selectMap;
    }

    public HashMap<Long, Boolean> getSelectMap() {
        return selectMap;
    }

    /**
     * The id must already be in the map. A missing entry unboxes null and throws
     * NullPointerException.
     */
    public boolean getMapValue(long book_id) {
        return selectMap.get(book_id);
    }

    public void setMapValue(long book_id) {
        // Flips the stored value, for example false becomes true, and the id must already have an
        // entry. No row is redrawn.
        selectMap.put(book_id, !selectMap.get(book_id));
    }

    /**
     * Writes the value directly, and index is not read.
     */
    public void setMapValue(long book_id, boolean selected, int index) {
        selectMap.put(book_id, selected);
    }

    public BookShelfAdapter(Context mContext) {
        super(mContext);
    }

    public BookShelfAdapter(Context mContext, List<BookInfoBean> mDataSet) {
        super(mContext, mDataSet);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookShelfViewHolder(mInflater.inflate(R.layout.item_book_shelf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BookInfoBean bookShelfBean = mDataSet.get(position);
        if (holder instanceof BookShelfViewHolder) {
            initBookShelfViewHolder(bookShelfBean, (BookShelfViewHolder) holder);
        }
    }

    /**
     * Only changes the flag. The caller must refresh the list for rows to show or hide the
     * overlay.
     */
    public void setIsSelect(boolean b) {
        isSelect = b;
    }

    //item的绑定数据
    private void initBookShelfViewHolder(BookInfoBean bookShelfBean, BookShelfViewHolder holder) {
        RequestOptions options = new RequestOptions().error(R.mipmap.cover_book_background);
        Glide.with(mContext).load(bookShelfBean.getCover()).apply(options).into(holder.item_img);
        holder.item_name.setText(bookShelfBean.getBook_name());
        if (isSelect) {
            holder.item_bg.setVisibility(View.VISIBLE);
            holder.item_select.setVisibility(View.VISIBLE);
            // Reads the map on every bind while selecting, so each book on the list needs an
            // entry.
            if (selectMap.get(bookShelfBean.getBook_id())) {
                holder.item_select.setImageResource(R.drawable.ic_book_shelf_item_select);
            } else {
                holder.item_select.setImageResource(R.drawable.ic_book_shelf_item_not_select);
            }
        } else {
            holder.item_bg.setVisibility(View.GONE);
            holder.item_select.setVisibility(View.GONE);
        }
        //进度的
        if (bookShelfBean.getLast_read_time() == 0 || bookShelfBean.getCount() == 0 || bookShelfBean.getCurrent_place() == 0) {
            holder.schedule.setText("未读");
        } else {
            double place = bookShelfBean.getCurrent_place();
            double count = bookShelfBean.getCount();
            // The ratio equals 1 only when the current place equals the count, for example 10 of
            // 10.
            if (place / count == 1) {
                holder.schedule.setText("已读完");
            } else {
                // Rounds up to a whole percent. For example, place 3 of 7 gives 300 / 7 = 42.86,
                // which is shown as 43%.
                holder.schedule.setText("已读" + (int) Math.ceil(place * 100 / count) + "%");
            }
        }
    }

    class BookShelfViewHolder extends BaseRecyclerAdapter<BookInfoBean>.BaseViewHolder {
        View item_bg;
        ImageView item_img;
        TextView item_name;
        ImageView item_select;
        TextView schedule;

        public BookShelfViewHolder(View view) {
            super(view);
            item_bg = view.findViewById(R.id.book_shelf_item_bg);
            item_img = view.findViewById(R.id.book_shelf_item_img);
            item_name = view.findViewById(R.id.book_shelf_item_name);
            item_select = view.findViewById(R.id.book_shelf_item_select);
            schedule = view.findViewById(R.id.book_shelf_schedule);
        }
    }
}
