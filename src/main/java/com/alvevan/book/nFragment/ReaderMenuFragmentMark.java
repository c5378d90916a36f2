/*
 * Shows the bookmark panel inside the book reader's menu, reusing the catalog layout and its view
 * ids. bindView builds a RecyclerView with a ReadBookmarkAdapter styled by the presenter's
 * ReadBookControl. bindEvent shows the no-bookmark tips until setAdapterItems receives a non-empty
 * list, which is sorted by initial chapter id and shown. Tapping a bookmark passes its bean to the
 * FragmentSeeListener. updateMarkItem forwards single-item changes to the adapter, and
 * updateBackground reapplies the theme colours.
 */
package com.alvevan.book.nFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.mRead.ReadBookmarkAdapter;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;
import com.alvevan.book.nPresenter.ReaderMenuFragmentBookmarkPresenter;
import com.alvevan.book.nPresenter.impl.ReaderMenuFragmentBookmarkPresenterImpl;
import com.alvevan.book.nView.ReaderMenuFragmentBookmarkView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReaderMenuFragmentMark extends IBaseFragment<ReaderMenuFragmentBookmarkPresenter> implements ReaderMenuFragmentBookmarkView {
    private static final String TAG = "ReaderMenuCatalogFragme";

    private RecyclerView mRecyclerView;
    private ReadBookmarkAdapter bookMarkAdapter;

    private BookReaderActivity readerActivity;
    /**
     * The listener is set through newInstance or setSeeListener, not through the arguments bundle,
     * and clicks are dropped while it is null.
     */
    private BookReaderActivity.FragmentSeeListener seeListener;
    private LinearLayoutManager layoutManager;

    private LinearLayout showTips;
    private TextView tipsTitle,tipsSub;

    public ReaderMenuFragmentMark() {

    }

    public static ReaderMenuFragmentMark newInstance(String param1, int param2, BookReaderActivity.FragmentSeeListener fragmentSeeListener) {
        ReaderMenuFragmentMark fragment = new ReaderMenuFragmentMark();
        fragment.setSeeListener(fragmentSeeListener);
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ReaderMenuFragmentBookmarkPresenter initInjector() {
        return new ReaderMenuFragmentBookmarkPresenterImpl();
    }

    public void setSeeListener(BookReaderActivity.FragmentSeeListener seeListener) {
        this.seeListener = seeListener;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BookReaderActivity; any other activity makes this cast throw
        // ClassCastException.
        readerActivity = (BookReaderActivity) activity;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // This shares the catalog fragment's layout, which is why bindView looks up the
        // reader_menu_catalog ids.
        return inflater.inflate(R.layout.fragment_reader_menu_catalog, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindView() {
        mRecyclerView = view.findViewById(R.id.reader_menu_catalog_recycler);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        bookMarkAdapter = new ReadBookmarkAdapter(getActivity(), mPresenter.getReadBookControl());
        bookMarkAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bean is looked up by adapter position, so it matches the sorted order set by
                // setAdapterItems.
                BookMarkBean bookMarkBean = bookMarkAdapter.getItem(position);
                if (seeListener != null)
                    seeListener.bookmarkListener(bookMarkBean);
            }
        });
        mRecyclerView.setAdapter(bookMarkAdapter);
        showTips = view.findViewById(R.id.reader_menu_catalog_nobookmark);
        tipsTitle = view.findViewById(R.id.reader_menu_catalog_tips_title);
        tipsSub = view.findViewById(R.id.reader_menu_catalog_tips_sub);
        initDefTips();
    }

    private void initDefTips(){
        showTips.setBackgroundColor(mPresenter.getReadBookControl().getReaderMenuFragmentBackground());
        tipsTitle.setTextColor(mPresenter.getReadBookControl().getReaderCatalogFragmentTipsTitleColor());
        tipsSub.setTextColor(mPresenter.getReadBookControl().getReaderCatalogFragmentTipsSubColor());
    }

    @Override
    protected void bindEvent() {
        // The tips stay visible until setAdapterItems receives at least one bookmark.
        showTips.setVisibility(View.VISIBLE);
    }

    public void setAdapterItems(List<BookMarkBean> markBeans) {
        // A null or empty list only shows the tips; the adapter keeps whatever items it held
        // before.
        if (markBeans == null || markBeans.isEmpty()) {
            showTips.setVisibility(View.VISIBLE);
        } else {
            showTips.setVisibility(View.GONE);
            // This sorts the caller's list in place, in ascending order of init chapter id, using
            // the id difference cast to int. For example, ids 12 and 5 give 7, so 5 comes first.
            Collections.sort(markBeans, new Comparator<BookMarkBean>() {
                @Override
                public int compare(BookMarkBean bookMarkBean, BookMarkBean t1) {
                    return (int)(bookMarkBean.getInit_chapter_id() - t1.getInit_chapter_id());
                }
            });
            bookMarkAdapter.setData(markBeans);
        }
    }
    public void updateMarkItem(BookMarkBean markBean,int cat){
        // The bean and cat are passed to the adapter unchanged; this fragment does not interpret
        // cat.
        bookMarkAdapter.changeMarkItem(markBean,cat);
    }

    @Override
    public void updateBackground() {
        mPresenter.resetReadBookControl();
        // Unlike the catalog fragment, this colours the whole root view. The reset comes first so
        // the new colours are read.
        view.setBackgroundColor(mPresenter.getReadBookControl().getReaderMenuFragmentBackground());
        initDefTips();
        bookMarkAdapter.changeReadBookControl(mPresenter.getReadBookControl());
    }
}
