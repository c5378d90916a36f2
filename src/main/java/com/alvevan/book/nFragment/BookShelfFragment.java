/*
 * Shows the user's bookshelf as a three-column grid and runs a selection mode on it. The presenter
 * loads shelf data and calls back onSuccess or onNoData. A plain tap opens the reader. A long
 * press sets isSelect, swaps the top bar to select-all and done, shows the bottom detail/delete
 * bar and hides the main page indicator. One shared click listener dispatches every button by view
 * id, and setSelectDone is the only way back out, resetting both flags, both bars and the
 * adapter's selection map. Deletions edit the adapter's list and hand it to the presenter to save.
 */
package com.alvevan.book.nFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.alvevan.book.R;
import com.alvevan.book.adapter.BookShelfAdapter;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nAdapter.BaseRecyclerAdapter;
import com.alvevan.book.nPresenter.BookShelfPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.BookShelfPresenterImpl;
import com.alvevan.book.nView.BookShelfFragmentView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelfFragment extends IBaseFragment<BookShelfPresenter> implements BookShelfFragmentView {

    private static final String TAG = "BookShelfFragment";

    private CommonNavigationBar navigationBar;
    private ErrorView errorView;
    private RecyclerView recyclerView;
    private LinearLayout commonNavigationBarBottom;
    private RelativeLayout bottomDetail, bottomDelete;
    private ImageView bottomDetailImg, bottomDeleteImg;
    private TextView bottomDetailText, bottomDeleteText;

    private BookShelfAdapter adapter;

    /**
     * Behaves differently by mode. Outside selection it prepares the tapped book for the reader:
     * lineOffset comes from step cast to int, last_read_few from init_chapter_id, and is_short and
     * is_sub are set to 1. It then starts the reader with a fade. Inside selection it passes the
     * book id to the adapter's setMapValue, redraws, and recomputes the bottom bar from the new
     * count.
     */
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (!isSelect) {
                BookInfoBean bookInfoBean = adapter.getItem(position);
                bookInfoBean.setIs_short(1);
                bookInfoBean.setIs_sub(1);
                bookInfoBean.setLineOffset((int) bookInfoBean.getStep());
                bookInfoBean.setLast_read_few(bookInfoBean.getInit_chapter_id());
                // The cast requires the fragment to sit in MainActivity; any other host activity
                // would throw ClassCastException here.
                MainActivity activity = (MainActivity) getActivity();
                activity.startActivity(BookReaderActivity.createIntent(activity, bookInfoBean));
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                adapter.setMapValue(adapter.getItem(position).getBook_id());
                adapter.notifyDataSetChanged();
                initBottom();
            }
        }
    };
    /**
     * A long press both enters selection mode and selects the pressed book in one step. isSelect
     * must be set before initBar and initBottom, because both read it to pick the selection
     * layout.
     */
    private BaseRecyclerAdapter.OnItemLongClickListener itemLongClickListener = new BaseRecyclerAdapter.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(View v, int position) {
            isSelect = true;
            initBar();
            commonNavigationBarBottom.setVisibility(View.VISIBLE);
            setIndicatorVisible(false);
            adapter.setIsSelect(true);
            adapter.setMapValue(adapter.getItem(position).getBook_id());
            adapter.notifyDataSetChanged();
            initBottom();
        }
    };

    /**
     * Read by the item listeners, initBar and initBottom. It is set to true only by a long press
     * and back to false only by setSelectDone.
     */
    private boolean isSelect = false;
    //全选
    private boolean isSelectAll = false;

    /**
     * Stores the two values under the keys "param1" and "param2" in the arguments bundle; the
     * no-argument factory below leaves the arguments unset.
     */
    public static BookShelfFragment newInstance(String param1, int param2) {
        BookShelfFragment fragment = new BookShelfFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public static BookShelfFragment newInstance() {
        return new BookShelfFragment();
    }

    @Override
    protected BookShelfPresenter initInjector() {
        return new BookShelfPresenterImpl();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_book_shelf, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), navigationBar);
    }

    @Override
    protected void initData() {
        // Shelf data is requested only for a logged-in user; otherwise the error view is shown.
        // Recent reading is fetched either way. login() and logout() rerun this whole method, so
        // the screen follows the account state.
        if (UserInfoManager.isLogin()){
            mPresenter.getBookShelfData();
        }else{
            errorView.setVisibility(View.VISIBLE);
        }
        mPresenter.getRecentReadData();
    }

    private void initView(View view) {
        navigationBar = view.findViewById(R.id.navigation_bar);
        errorView = view.findViewById(R.id.error_view);
        recyclerView = view.findViewById(R.id.book_shelf_rv);
        commonNavigationBarBottom = view.findViewById(R.id.common_navigation_bar_bottom);
        bottomDetail = view.findViewById(R.id.common_navigation_bar_bottom_detail);
        bottomDelete = view.findViewById(R.id.common_navigation_bar_bottom_delete);
        bottomDeleteImg = view.findViewById(R.id.common_navigation_bar_bottom_delete_img);
        bottomDeleteText = view.findViewById(R.id.common_navigation_bar_bottom_delete_text);
        bottomDetailImg = view.findViewById(R.id.common_navigation_bar_bottom_detail_img);
        bottomDetailText = view.findViewById(R.id.common_navigation_bar_bottom_detail_text);
        initBar();
        initError();
        // initBottom runs before initList creates the adapter. This works only because isSelect
        // starts false, so initBottom just hides the bar and never calls getSelectMapSize, which
        // reads the adapter.
        initBottom();
        initList();
    }

    private void initError() {
        errorView.setBtnOnclickListener(listener);
    }

    private void initList() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new BookShelfAdapter(getActivity());
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Recomputes the bottom bar from the number of selected books. Exactly one enables both detail
     * and delete, two or more enable delete only, and zero falls through to resetBottom, which
     * disables both. For example, selecting a second book switches the detail icon to its
     * not-click state while delete stays active. Outside selection mode the bar is simply hidden.
     */
    private void initBottom(){
        if (isSelect) {
            commonNavigationBarBottom.setVisibility(View.VISIBLE);
            if (getSelectMapSize() > 0) {
                if (getSelectMapSize() == 1) {
                    bottomDetail.setEnabled(true);
                    bottomDetailImg.setImageResource(R.drawable.ic_detail_click);
                    bottomDetailText.setTextColor(getResources().getColor(R.color.book_shelf_bottom_text_select));
                } else {
                    bottomDetail.setEnabled(false);
                    bottomDetailImg.setImageResource(R.drawable.ic_detail_not_click);
                    bottomDetailText.setTextColor(getResources().getColor(R.color.book_shelf_bottom_text_not_select));
                }
                bottomDelete.setEnabled(true);
                bottomDeleteImg.setImageResource(R.drawable.ic_delete);
                bottomDeleteText.setTextColor(getResources().getColor(R.color.book_shelf_bottom_text_select));
            }else{
                resetBottom();
            }
        } else {
            commonNavigationBarBottom.setVisibility(View.GONE);
        }
        // Listeners are reattached on every call; setting the same listener again just replaces
        // the previous one.
        bottomDetail.setOnClickListener(listener);
        bottomDelete.setOnClickListener(listener);
    }

    /**
     * Only entries whose value is true are counted; false entries are skipped, so the result can
     * be smaller than the map's size.
     */
    private int getSelectMapSize(){
        int selectCount = 0;
        HashMap<Long,Boolean> selectMap = adapter.getSelectMap();
        for (boolean select : selectMap.values()) {
            if(select){
                selectCount += 1;
            }
        }
        return selectCount;
    }

    /**
     * Used for an empty selection. The delete text takes the title_not_select color, while the
     * detail text takes the bottom-bar not-select color.
     */
    private void resetBottom(){
        bottomDelete.setEnabled(false);
        bottomDetail.setEnabled(false);
        bottomDetailImg.setImageResource(R.drawable.ic_detail_not_click);
        bottomDetailText.setTextColor(getResources().getColor(R.color.book_shelf_bottom_text_not_select));
        bottomDeleteImg.setImageResource(R.drawable.ic_delete_not_click);
        bottomDeleteText.setTextColor(getResources().getColor(R.color.title_not_select));
    }

    /**
     * In selection mode the left text reads select_not_all once everything is selected and
     * select_all otherwise, and the right side shows the done text instead of the add icon. In
     * normal mode the title and the add icon return. All these buttons share the one listener,
     * which tells them apart by id.
     */
    private void initBar() {
        if (isSelect) {
            if (isSelectAll) {
                navigationBar.setmCommonBarLeftText(R.string.select_not_all);
            } else {
                navigationBar.setmCommonBarLeftText(R.string.select_all);
            }
            navigationBar.setmCommonBarLeftTextListener(listener);
            navigationBar.setmCommonBarRightTextText(R.string.done);
            navigationBar.setmCommonBarRightTextListener(listener);
            navigationBar.setmCommonBarRightGone();
            navigationBar.setmCommonBarTitleTextGone();
        } else {
            navigationBar.setmCommonBarTitleText(R.string.fragment_book_shelf);
            navigationBar.setmCommonBarRightImg(R.drawable.ic_shelf_add);
            navigationBar.setmCommonBarLeftTextGone();
            navigationBar.setmCommonBarRightTextGone();
            navigationBar.setmCommonBarRightListener(listener);
        }
    }

    /**
     * getActivity returns null while the fragment is not attached. In that case the indicator call
     * is skipped rather than throwing.
     */
    private void setIndicatorVisible(boolean isShow){
        MainActivity activity = (MainActivity) getActivity();
        if (isShow) {
            if (activity!=null){
                activity.setMagicindicatorVisible();
            }
        }else{
            if (activity!=null){
                activity.setMagicindicatorGone();
            }
        }
    }

    /**
     * The flags are cleared first because initBar and initBottom read them. The adapter then
     * leaves selection mode, rebuilds its selection map with initMap, and redraws every cell.
     */
    private void setSelectDone(){
        isSelect = false;
        isSelectAll = false;
        initBar();
        initBottom();
        setIndicatorVisible(true);
        adapter.setIsSelect(false);
        adapter.initMap();
        adapter.notifyDataSetChanged();
    }


    /**
     * Shared by the error view button, both bar texts, the bar's add icon and the two bottom
     * buttons. Routing is by view id, so any new button needs a matching case here.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.error_view_btn:
                    setGoHome();
                    break;
                case R.id.common_bar_left_text:
                    // The flag flips first, so the label then offers the opposite action. The
                    // adapter's setSelectAll or setSelectNotAll updates the selection map before
                    // initBottom recounts it.
                    isSelectAll = !isSelectAll;
                    if (isSelectAll) {
                        navigationBar.setmCommonBarLeftText(R.string.select_not_all);
                        adapter.setSelectAll();
                        initBottom();
                    } else {
                        navigationBar.setmCommonBarLeftText(R.string.select_all);
                        adapter.setSelectNotAll();
                        initBottom();
                    }
                    break;
                case R.id.common_bar_right_text:
                    setSelectDone();
                    break;
                // Both the error view button and the add icon send the user to the home page.
                case R.id.common_bar_right://添加
                    setGoHome();
                    break;
                case R.id.common_navigation_bar_bottom_delete://删除
                    deleteBook();
                    break;
                case R.id.common_navigation_bar_bottom_detail://详情
                    // Opens a details screen for each true entry, built from the book id alone.
                    // The bottom bar enables this button only when the count is exactly one, so
                    // normally one screen opens. Selection mode ends afterwards.
                    HashMap<Long, Boolean> map = adapter.getSelectMap();
                    for (Map.Entry<Long, Boolean> entry : map.entrySet()) {
                        if (entry.getValue()) {
                            BookInfoBean bookInfoBean = new BookInfoBean(entry.getKey());
                            Intent intent = BookDetailsActivity.createIntent(getActivity(), bookInfoBean);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                    setSelectDone();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks every selected id against the adapter's list and removes matching books. It then
     * passes adapter.getDataSet() to the presenter to save and leaves selection mode, whose
     * notifyDataSetChanged redraws the grid.
     */
    private void deleteBook() {
        HashMap<Long, Boolean> map = adapter.getSelectMap();
        for (Map.Entry<Long, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                List<BookInfoBean> list = adapter.getDataSet();
                for (int i = 0; i < list.size(); i++) {
                    if (entry.getKey().equals(list.get(i).getBook_id())) {
                        list.remove(i);
                    }
                }
            }
        }
        mPresenter.saveBookShelfData(adapter.getDataSet());
        setSelectDone();
    }

    private void setGoHome(){
        // Posts the home flag on the "change_main_page" RxBus tag; the page switch itself is left
        // to whichever subscriber listens for that tag.
        RxBus.get().post("change_main_page", RxBusFlag.HomePageFlag.home);
    }

    /**
     * 书架数据获取成功
     */
    @Override
    public void onSuccess(List<BookInfoBean> bookShelfBeanList) {
        errorView.setVisibility(View.GONE);
        // A null list still hides the error view but keeps the current shelf. Otherwise the
        // adapter takes the new books and initMap rebuilds the selection map for them.
        if (bookShelfBeanList != null) {
            adapter.setData(bookShelfBeanList);
            adapter.initMap();
        }
    }

    /**
     * 主界面切换页面时触发
     *
     */
    @Override
    public void onMainPageChange(int position) {
        // Moving to any page other than position 1 ends selection mode, so the bottom bar and the
        // hidden indicator do not carry over to another page.
        if (position!=1){
            setSelectDone();
        }
    }

    @Override
    public void onNoData() {
        // Shown when the presenter reports an empty shelf; onSuccess hides it again.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addBookShelf(BookInfoBean bookInfoBean) {
    }

    /**
     * 从书架移除指定书籍并保存
     */
    @Override
    public void deleteBookShelf(BookInfoBean bookInfoBean) {
        // Removes every book whose id matches the given one, and saves the list after each
        // removal.
        List<BookInfoBean> list = adapter.getDataSet();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBook_id().equals(bookInfoBean.getBook_id())) {
                adapter.remove(i);
                mPresenter.saveBookShelfData(adapter.getDataSet());
            }
        }
    }

    @Override
    public void login() {
        // Both account changes rerun initData, which chooses shelf loading or the error view from
        // the new login state.
        initData();
    }

    @Override
    public void logout() {
        initData();
    }
}
