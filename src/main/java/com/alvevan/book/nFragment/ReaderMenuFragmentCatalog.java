/*
 * Shows the chapter catalog panel inside the book reader's menu. onCreate reads the book id,
 * reverse flag and page index from the arguments, and initData takes the ReadBookControl
 * singleton. bindView then builds the RecyclerView with a ReadCatalogAdapter and the tip views,
 * and bindEvent shows a loading placeholder. When the presenter later calls showCatalog, the
 * chapters are loaded, the current chapter is marked, the ordering is applied and the placeholder
 * is hidden. Tapping a chapter reports its adapter position to the FragmentSeeListener passed in
 * through newInstance.
 */
package com.alvevan.book.nFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.mRead.ReadCatalogAdapter;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;
import com.alvevan.book.nPresenter.ReaderMenuFragmentCatalogPresenter;
import com.alvevan.book.nPresenter.impl.ReaderMenuFragmentCatalogPresenterImpl;
import com.alvevan.book.nView.ReaderMenuFragmentCatalogView;
import com.alvevan.book.widget.ReadBookControl;

import java.util.List;

public class ReaderMenuFragmentCatalog extends IBaseFragment<ReaderMenuFragmentCatalogPresenter> implements ReaderMenuFragmentCatalogView {

    private static final String TAG = "ReaderMenuCatalogFragme";

    private long book_id;

    private RecyclerView mRecyclerView;
    private ReadCatalogAdapter adapter;

    /**
     * This flag controls whether the list is laid out in reverse. It starts from the "param3"
     * argument and changes through setReverse.
     */
    private boolean reverse;
    private int pageIndex;

    private BookReaderActivity readerActivity;
    private BookReaderActivity.FragmentSeeListener seeListener;
    private LinearLayoutManager layoutManager;
    private ReadBookControl mReadBookControl;

    private LinearLayout showTips;
    private TextView tipsTitle, tipsSub;
    private ImageView tipsIcon;
    /**
     * This is the current chapter index from the last showCatalog call, used by setReverse to
     * scroll to and highlight that chapter.
     */
    private int itemIndex;



    public ReaderMenuFragmentCatalog() {
    }



    /**
     * The listener is kept in a field, not in the arguments bundle. param1 is unboxed by putLong,
     * so it must not be null.
     */
    public static ReaderMenuFragmentCatalog newInstance(Long param1, int param2, boolean isReverse, BookReaderActivity.FragmentSeeListener fragmentSeeListener) {
        ReaderMenuFragmentCatalog fragment = new ReaderMenuFragmentCatalog();
        fragment.setSeeListener(fragmentSeeListener);
        Bundle args = new Bundle();
        args.putLong("param1", param1);
        args.putInt("param2", param2);
        args.putBoolean("param3", isReverse);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSeeListener(BookReaderActivity.FragmentSeeListener seeListener) {
        this.seeListener = seeListener;
    }

    /**
     * This needs bindView to have run, since it uses layoutManager and adapter. When reversed, it
     * scrolls to the last position; otherwise it scrolls to itemIndex. For example, with 100
     * chapters and itemIndex 42, reverse scrolls to 99 and normal scrolls to 42. With isRefresh
     * set, the adapter's highlighted index is also set again.
     */
    public void setReverse(boolean reverse,boolean isRefresh){
        this.reverse = reverse;
        this.layoutManager.setReverseLayout(reverse);
        this.layoutManager.scrollToPositionWithOffset(reverse?adapter.getItemCount()-1:itemIndex,0);
        if(isRefresh){
            adapter.setIndex(itemIndex);
        }
    }

    @Override
    protected ReaderMenuFragmentCatalogPresenter initInjector() {
        return new ReaderMenuFragmentCatalogPresenterImpl();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BookReaderActivity; any other activity makes this cast throw
        // ClassCastException.
        readerActivity = (BookReaderActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, book_id, pageIndex and reverse keep their defaults of 0, 0 and false.
        if (getArguments() != null) {
            book_id = getArguments().getLong("param1");
            reverse = getArguments().getBoolean("param3");
            pageIndex = getArguments().getInt("param2");

        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_reader_menu_catalog, null);
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData: ");
        // bindView passes this control to the adapter, so it has to be set before bindView runs.
        mReadBookControl = ReadBookControl.getInstance();
    }

    @Override
    protected void bindView() {
        mRecyclerView = view.findViewById(R.id.reader_menu_catalog_recycler);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the singleton control, while the tips and background use the
        // presenter's control; updateBackground later swaps in the presenter's control.
        adapter = new ReadCatalogAdapter(getActivity(), mReadBookControl);
        adapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(TAG, "onItemClick: position = "+position + "  getItemCount = "+adapter.getItemCount());
                // The raw adapter position is forwarded to the listener, whichever layout
                // direction is active.
                if (seeListener != null)
                    seeListener.catalogListener(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
        showTips = view.findViewById(R.id.reader_menu_catalog_nobookmark);
        tipsTitle = view.findViewById(R.id.reader_menu_catalog_tips_title);
        tipsSub = view.findViewById(R.id.reader_menu_catalog_tips_sub);
        tipsIcon = view.findViewById(R.id.reader_menu_catalog_tips_icon);
        initDefTips();
    }


    private void initDefTips(){
        showTips.setBackgroundColor(mPresenter.getReadBookControl().getReaderMenuFragmentBackground());
        tipsTitle.setTextColor(mPresenter.getReadBookControl().getReaderCatalogFragmentTipsTitleColor());
        tipsSub.setTextColor(mPresenter.getReadBookControl().getReaderCatalogFragmentTipsSubColor());
    }

    @Override
    protected void bindEvent() {
        // Shows the placeholder with "please wait" and "loading" texts until showCatalog hides it.
        mRecyclerView.setBackgroundColor(mPresenter.getReadBookControl().getReaderMenuFragmentBackground());
        showTips.setVisibility(View.VISIBLE);
        tipsTitle.setText("请稍后...");
        tipsSub.setText("正在加载...");
        tipsIcon.setImageResource(R.mipmap.ic_no_search_book);
    }

    @Override
    public void updateBackground() {
        // The control is reset first, so the colour getters that follow return the refreshed
        // theme.
        mPresenter.resetReadBookControl();
        mRecyclerView.setBackgroundColor(mPresenter.getReadBookControl().getReaderMenuFragmentBackground());
        adapter.changeReadBookControl(mPresenter.getReadBookControl());
        initDefTips();
    }

    @Override
    public void showCatalog(List<BookChapterBean> chapterCatalog,int curChapterIndex) {
        // itemIndex is stored before setReverse, which both scrolls to it and highlights it.
        itemIndex = curChapterIndex;
        adapter.initData(chapterCatalog,itemIndex);
        setReverse(reverse,true);
        showTips.setVisibility(View.GONE);
    }


}
