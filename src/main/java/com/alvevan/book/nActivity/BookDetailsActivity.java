/*
 * Shows one book's details and lets the user read it, open its catalog, shelve it or jump to a
 * recommended book. The current book lives in the presenter, and every handler reads it through
 * getCurBookInfo(). bindEvent hands the activity to the presenter as its view, and the view
 * callbacks fill the page: initBookInfo for the header, pushUpdateChapter for the latest chapter,
 * pushRecommendBook for the list, and done or wrong to end a load. Shelf changes and page switches
 * are not applied here; they are posted as RxBus events. Books are passed to other screens by a
 * key in BitIntentDataManager rather than as intent extras.
 */
package com.alvevan.book.nActivity;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.quarito.widget.AppActivityManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.utils.IntegerUtil;
import com.rensalin.commoncontrol.utils.StringUtils;
import com.rensalin.commoncontrol.utils.TimeUtil;
import com.alvevan.book.R;
import com.alvevan.book.adapter.BookDetailsRecommendAdapter;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.ConfigConstants;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.customview.CommonNavigationBar;
import com.alvevan.book.customview.ErrorView;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nAdapter.RecyclerBaseAdapter;
import com.alvevan.book.nPresenter.BookDetailsPresenter;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.BookDetailsPresenterImpl;
import com.alvevan.book.nView.BookDetailsView;

import java.util.List;

/**
 * 图书详情
 */
public class BookDetailsActivity extends IBaseActivity<BookDetailsPresenter> implements BookDetailsView {
    private static final String TAG = "BookDetailsActivity";
    private CommonNavigationBar mCommonNavigationBar;// 标题栏
    private ErrorView showTipsView;
    private NestedScrollView mNestedScrollView;
    private RecyclerView mRecyclerView;

    private ImageView bookCover;
    private TextView bookName;
    private TextView bookAuthor;
    private TextView bookCategory;
    private TextView bookState;

    private TextView readerButton;// 开始阅读按钮
    private TextView insertBookShelf;// 加入书架按钮

    private TextView bookSynopsis;// 书籍简介
    private ImageView bookSynopsisShow;// 简介展开按钮
    private boolean isShowSynopsis = false;// 当前是否展开了简介

    private ConstraintLayout updatesView;// 最近更新布局
    private TextView updateTime;
    private TextView updateChapter;
    private ImageView updateChapterMark;
    private TextView fromCatalog;// 目录按钮

    /**
     * Its list is given an empty placeholder at index 0 by pushRecommendBook, so adapter positions
     * start at 1 for real books.
     */
    private BookDetailsRecommendAdapter recommendAdapter;// 推荐适配器

    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_book_details);
    }

    @Override
    protected BookDetailsPresenter initInjector() {
        return new BookDetailsPresenterImpl();
    }

    @Override
    protected void initData() {
        super.initData();
        isShowSynopsis = false;
    }

    @Override
    protected void bindView() {
        super.bindView();
        mCommonNavigationBar = this.findViewById(R.id.common_navigation_bar);

        showTipsView = this.findViewById(R.id.show_tips_view);
        mNestedScrollView = this.findViewById(R.id.detail_scroll_view);
        bookCover = this.findViewById(R.id.details_book_cover);
        bookName = this.findViewById(R.id.details_book_name);
        bookAuthor = this.findViewById(R.id.details_book_author);
        bookCategory = this.findViewById(R.id.details_book_category);
        bookState = this.findViewById(R.id.details_book_statu);

        readerButton = this.findViewById(R.id.detail_reader_button);
        insertBookShelf = this.findViewById(R.id.detail_insert_bookshelf);

        bookSynopsis = this.findViewById(R.id.book_details_synopsis);
        bookSynopsisShow = this.findViewById(R.id.book_details_synopsis_show);
        updatesView = this.findViewById(R.id.detail_recent_updates_view);
        updateTime = this.findViewById(R.id.detail_recent_updates_time);
        updateChapter = this.findViewById(R.id.detail_recent_updates_chapter);
        updateChapterMark = this.findViewById(R.id.detail_recent_updates_chapter_mark);
        fromCatalog = this.findViewById(R.id.detail_recent_from_catalog);

        mRecyclerView = this.findViewById(R.id.details_book_recommend);
        // Vertical scrolling is turned off and nested scrolling is disabled, so the list lays out
        // all rows inside the NestedScrollView and the outer view does all the scrolling.
        LinearLayoutManager layout = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        recommendAdapter = new BookDetailsRecommendAdapter(this);
        mRecyclerView.setAdapter(recommendAdapter);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();
        // The presenter gets this activity as its view here, so the view callbacks below can only
        // be driven after this call.
        mPresenter.initData(this);
        mCommonNavigationBar.setmCommonBarBackVisible();
        mCommonNavigationBar.setmCommonBarRightImg(R.drawable.ic_svg_from_recommend);
        mCommonNavigationBar.setmCommonBarBackListener(buttonClickListener);
        mCommonNavigationBar.setmCommonBarRightListener(buttonClickListener);
        recommendAdapter.setOnItemClickListener(recommendItemListener);
        readerButton.setOnClickListener(buttonClickListener);
        insertBookShelf.setOnClickListener(buttonClickListener);
        bookSynopsisShow.setOnClickListener(buttonClickListener);
        updateChapter.setOnClickListener(buttonClickListener);
        fromCatalog.setOnClickListener(buttonClickListener);
    }


    /**
     * One listener serves every button, and it branches on the view id; an id not listed falls
     * through and does nothing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_bar_back:
                    // 返回
                    finish();
                    break;
                case R.id.common_bar_right:
                    // 返回首页，并置于书架页面
                    RxBus.get().post("change_main_page", RxBusFlag.HomePageFlag.bookshelf);
                    AppActivityManager.getInstance().toActivity(MainActivity.class);
                    break;
                case R.id.book_details_synopsis_show:
                    // 展开书籍简介
                    isShowSynopsis = !isShowSynopsis;
                    // Collapsed shows 3 lines; expanded allows up to 100, so a longer synopsis is
                    // still cut off at 100 lines.
                    bookSynopsis.setMaxLines(isShowSynopsis ? 100 : 3);
                    bookSynopsisShow.setSelected(isShowSynopsis);
                    break;
                case R.id.detail_reader_button:// 开始阅读按钮
                    BookInfoBean curBookInfo = mPresenter.getCurBookInfo();
                    // The flag is set on the object getCurBookInfo returns, and that object is
                    // then passed to BookReaderActivity.createIntent.
                    curBookInfo.setOmitData(true);
                    startActivity(BookReaderActivity.createIntent(BookDetailsActivity.this, curBookInfo));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                case R.id.detail_insert_bookshelf:// 加入书架
                    // The return leaves the whole click handler, so nothing is posted for a user
                    // who is not logged in.
                    if (!UserInfoManager.isLogin()) {
                        showToast("请登录");
                        startActivity(new Intent(BookDetailsActivity.this, LoginActivity.class));
                        return;
                    }
                    // A new bean is built for the shelf request with the user id and the current
                    // reading position copied from the presenter's book.
                    BookInfoBean store = new BookInfoBean();
                    store.setUid(UserInfoManager.getUserLogin().getUid());
                    store.setBook_id(mPresenter.getCurBookInfo().getBook_id());
                    store.setLast_read_few(mPresenter.getCurBookInfo().getLast_read_few());
                    store.setLast_read_few_name(mPresenter.getCurBookInfo().getLast_read_few_name());
                    store.setStep(mPresenter.getCurBookInfo().getStep());
                    // The time is stored in whole seconds; integer division drops the
                    // milliseconds, so 5999 ms becomes 5.
                    store.setLast_read_time(System.currentTimeMillis() / 1000);
                    store.setCurrent_place(mPresenter.getCurBookInfo().getCurrent_place());
                    store.setCount(mPresenter.getCurBookInfo().getCount());
                    // The collection flag decides the action: a shelved book gets is_sub 0 and a
                    // delete event, any other book gets is_sub 1 and an add event.
                    if (mPresenter.getCurBookInfo().isCollection()) {
                        // 如果已加入书架，则取消收藏
                        store.setIs_sub(0);
                        RxBus.get().post("book_shelf_delete", store);
                    } else {
                        // 如果没加入书架，则收藏书籍
                        store.setIs_sub(1);
                        RxBus.get().post("book_shelf_add", store);
                    }
                    break;
                case R.id.detail_recent_from_catalog:// 从目录进入
                    Intent intent = BookCatalogActivity.createIntent(BookDetailsActivity.this, mPresenter.getCurBookInfo());
                    startActivityByAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                case R.id.detail_recent_updates_chapter:// 进入最近更新章节
                    // The tag is the chapter that pushUpdateChapter bound to this view, so this
                    // opens the reader at that chapter.
                    BookChapterBean chapterBean = (BookChapterBean) v.getTag();
                    BookInfoBean currentBookInfo = mPresenter.getCurBookInfo();
                    currentBookInfo.setCurChapter(chapterBean);
                    currentBookInfo.setOmitData(true);
                    startActivity(BookReaderActivity.createIntent(BookDetailsActivity.this, currentBookInfo));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
            }
        }
    };

    private RecyclerBaseAdapter.OnItemClickListener recommendItemListener = new RecyclerBaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 is the empty placeholder inserted by pushRecommendBook, so clicks on it
            // are ignored.
            if (position == 0) return;
            // The tips view covers the page while the chosen book loads; done hides it again, and
            // wrong replaces it with an error.
            showTipsView.showCategory(2);
            showTipsView.setVisibility(View.VISIBLE);
            BookInfoBean item = recommendAdapter.getItem(position);
            mPresenter.requestBookInfo(item, true);
        }
    };

    @Override
    public void initBookInfo() {
        // With no current book the header is left unchanged; updateCollectionState, called further
        // down, also needs a non-null book.
        if (mPresenter.getCurBookInfo() == null) return;
        mCommonNavigationBar.setmCommonBarTitleText(mPresenter.getCurBookInfo().getBook_name());
        // With an empty cover, or a failed load, the default cover is shown.
        if (!StringUtils.isEmpty(mPresenter.getCurBookInfo().getCover())) {
            RequestOptions options = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.cover_book_background);
            Glide.with(this)
                    .load(ConfigConstants.coverComplete(mPresenter.getCurBookInfo().getCover()))
                    .apply(options)
                    .into(bookCover);
        } else {
            // Clearing the Glide target first stops an earlier cover load from replacing the
            // default image after it is set.
            Glide.with(this).clear(bookCover);
            bookCover.setImageResource(R.mipmap.cover_book_background);
        }

        bookName.setText(mPresenter.getCurBookInfo().getBook_name());
        bookAuthor.setText(mPresenter.getCurBookInfo().getAuthor_name());
        bookCategory.setText(mPresenter.getCurBookInfo().getCategory_name());
        // The state line fills the detail_state string with the book size as a percentage figure
        // and the finish text.
        bookState.setText(getString(R.string.detail_state,
                IntegerUtil.percentage(mPresenter.getCurBookInfo().getSize()),
                mPresenter.getCurBookInfo().getFinishContent()));
        updateCollectionState();

        bookSynopsis.setText(StringUtils.tabTmp(mPresenter.getCurBookInfo().getDescription()));
        int lineCount = bookSynopsis.getLineCount();
        bookSynopsisShow.setVisibility(lineCount > 3 ? View.VISIBLE : View.GONE);     // 简介超过三行时才会显示展开按钮

    }

    @Override
    public void pushUpdateChapter(BookChapterBean chapterBean) {
        // A null chapter hides the whole recent-update block; a chapter shows it again.
        if (chapterBean == null) {
            updatesView.setVisibility(View.GONE);
        } else {
            updatesView.setVisibility(View.VISIBLE);
            updateTime.setText(TimeUtil.timestamp_MDHM(chapterBean.getUpdate_time()));
            updateChapter.setTag(chapterBean);
            updateChapter.setText(chapterBean.getChapter_name());
            updateChapterMark.setVisibility(chapterBean.isTrade() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void pushRecommendBook(List<BookInfoBean> beanList) {
        // A null or empty list leaves the adapter as it was, so any earlier recommendations stay
        // on screen.
        if (beanList == null || beanList.isEmpty()) return;
        // The placeholder is inserted into the caller's list itself; with 5 books the adapter gets
        // 6 items, and index 0 is blank.
        beanList.add(0, new BookInfoBean());
        recommendAdapter.setData(beanList);
    }

    @Override
    public void updateCollectionState() {
        // A shelved book shows the state text, and the button is disabled; any other book shows
        // the add text, and the button is enabled.
        insertBookShelf.setText(mPresenter.getCurBookInfo().isCollection() ? R.string.insert_bookshelf_state : R.string.insert_bookshelf);
        insertBookShelf.setEnabled(!mPresenter.getCurBookInfo().isCollection());
    }

    @Override
    public void done() {
        // Ends a load: the tips view is hidden and the content is shown.
        showTipsView.setVisibility(View.GONE);
        mNestedScrollView.setVisibility(View.VISIBLE);
        // fling(0) stops any running fling, so the smooth scroll brings the page to the top for
        // the newly loaded book.
        mNestedScrollView.fling(0);
        mNestedScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void wrong(final WrongCategory wrong) {
        // The error view gets a retry action that fits the kind of error.
        showTipsView.wrongShow(this, wrong, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (wrong) {
                    // A book taken off the shelf cannot be loaded, so the action sends the main
                    // page to its home tab and closes this screen instead of retrying.
                    case Wrong_BookLowerShelf:
                        RxBus.get().post("change_main_page", RxBusFlag.HomePageFlag.home);
                        finish();
                        break;
                    default:
                        // Any other error reloads the current book with the same flag that the
                        // recommendation click uses.
                        mPresenter.requestBookInfo(mPresenter.getCurBookInfo(), true);
                        break;
                }
            }
        });
    }

    /**
     * Builds the launch intent; only a key goes into the extras, and the book itself is stored in
     * BitIntentDataManager under that key.
     */
    public static Intent createIntent(Context context, BookInfoBean bean) {
        Intent intent = new Intent(context, BookDetailsActivity.class);
        // The key is the current time in milliseconds as a string.
        String key = String.valueOf(System.currentTimeMillis());
        intent.putExtra("data_key", key);
        try {
            // A clone is stored so the stored bean is a separate object; if cloning throws, the
            // original bean is stored instead.
            BitIntentDataManager.getInstance().putData(key, bean.clone());
        } catch (CloneNotSupportedException e) {
            BitIntentDataManager.getInstance().putData(key, bean);
            e.printStackTrace();
        }
        return intent;
    }
}
