/*
 * Drives the book reading screen: a ContentSwitchView (csvReader) renders pages, and a
 * BookReadPresenter loads chapters, saves progress and manages bookmarks. Around them the activity
 * layers animated overlays: a top bar, a bottom chapter bar, theme and font panels, and a sliding
 * catalog/bookmark pager. The presenter reads the launch intent in initData. bindView then starts
 * csvReader, and only after csvReader reports success are the battery receiver registered and
 * presenter data loaded. Every jump to another chapter, whether from the catalog, a bookmark, the
 * progress bar, the prev/next buttons or a payment, goes through
 * csvReader.setInitData(chapterIndex, chapterCount, page, offset). Back presses close overlays in
 * a fixed priority order before the activity may offer its collection popup.
 */
package com.alvevan.book.mRead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quarito.widget.AppActivityManager;
import cn.com.quarito.widget.permission.PermissionsCheck;

import com.hwangjr.rxbus.RxBus;
import com.rensalin.commoncontrol.manager.PreferenceManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.monke.mprogressbar.MHorProgressBar;
import com.monke.mprogressbar.OnProgressListener;
import com.alvevan.book.R;
import com.alvevan.book.base.IBaseActivity;
import com.alvevan.book.base.IBaseFragment;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.BookMarkBean;
import com.alvevan.book.bean.ReaderMenuCatalogFragment;
import com.alvevan.book.bean.ServiceConfig_FontTheme;
import com.alvevan.book.constants.BitIntentDataManager;
import com.alvevan.book.constants.FileConstants;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.constants.WrongConstants;
import com.alvevan.book.manager.UserInfoManager;
import com.alvevan.book.nActivity.BookDetailsActivity;
import com.alvevan.book.nActivity.LoginActivity;
import com.alvevan.book.nActivity.MainActivity;
import com.alvevan.book.nActivity.ReaderPaymentChapterActivity;
import com.alvevan.book.nAdapter.BasicFragmentPagerAdapter;
import com.alvevan.book.nFragment.ReaderMenuFragmentCatalog;
import com.alvevan.book.nFragment.ReaderMenuFragmentMark;
import com.alvevan.book.nPresenter.RxBusFlag;
import com.alvevan.book.nPresenter.impl.ReadBookPresenterImpl;
import com.alvevan.book.utils.PreferenceUtils;
import com.alvevan.book.widget.viewCustom.BookContentView;
import com.alvevan.book.widget.viewCustom.ContentSwitchView;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class BookReaderActivity extends IBaseActivity<BookReadPresenter> implements BookReadView {
    private static final String TAG = "BookReaderActivity";

    /**
     * Anchor view for the collection popup, which is shown centred over it.
     */
    private FrameLayout readcontainer;
    private ContentSwitchView csvReader;//书籍阅读控制
    /**
     * Built in initPop and null before that, so every use checks for null first.
     */
    private ReaderCollectionPopup mNovelCollectionPopup;//加入书架定制
    /**
     * Wraps the top and bottom menus; onKeyDown treats VISIBLE as "menu open", and the top-out
     * animation sets it back to INVISIBLE.
     */
    private FrameLayout readmenu;
    private View readmenubackground;

    private ReaderMenuThemeView readMenuThemeView;//主题定制
    private ReaderMenuFontView readMenuFontView;//字体定制

    private View stateView;

    private LinearLayout readMenuTopView;
    private FrameLayout readMenuBarReturn;
    private AutofitTextView readMenuBarTitle;
    private FrameLayout readMenuBar_BookMark;
    private FrameLayout readMenuBar_BookDetail;

    private LinearLayout readMenuBottomView;
    private LinearLayout readMenuBottomChange;
    private FrameLayout readMenuChapterPre;
    private MHorProgressBar mChapterProgress;
    private FrameLayout readMenuChapterNext;
    private LinearLayout readMenuCatalog;
    private LinearLayout readMenuTheme;
    private LinearLayout readMenuFontTheme;

    private LinearLayout mContainer;
    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private FrameLayout catalogBackground;

    /**
     * Created in initPop. Its pages are fetched by ReaderConfigManager index and cast inside
     * try/catch, so a page that is missing or of another type only prints a stack trace.
     */
    private BasicFragmentPagerAdapter<IBaseFragment> pagerAdapter;
    /**
     * Catalog sort order. It is read from the "READER_CATALOG_REVERSE" preference in initPop,
     * handed to the catalog fragment when that fragment is created, and flipped by tapping the
     * catalog tab while that tab is already showing.
     */
    private boolean reverse;//反向排列
    //菜单动画
    private Animation menuTopIn, menuTopOut;
    private Animation menuBottomIn, menuBottomOut;
    private Animation menuThemeIn, menuThemeOut;
    private Animation menuFontIn, menuFontOut;
    //目录动画
    private Animation animCatalogIn, animCatalogOut;

    /**
     * Last battery values applied to the reader. They start at 0, so the first broadcast (for
     * example status 2, scale 100, level 80) always differs and gets drawn.
     */
    private int batteryState, batteryMax, batteryProgress;

    //跳转书签
    public interface FragmentSeeListener {
        void catalogListener(int curChapterIndex);

        void bookmarkListener(BookMarkBean markBean);
    }

    /**
     * Shared by both fragments through getFragmentItem. Each jump closes the catalog overlay
     * afterwards.
     */
    private FragmentSeeListener seeListener = new FragmentSeeListener() {
        @Override
        public void catalogListener(int index) {
            // A catalog pick opens the chosen chapter at offset 0, with the chapter count taken
            // from the current book's list.
            csvReader.setInitData(index, mPresenter.getCurBookInfo().getChapter_list().size(), -1, 0);
            hideFragmentMenu();
        }

        @Override
        public void bookmarkListener(BookMarkBean markBean) {
            // Builds a probe chapter from the mark's book id and chapter id. contains and indexOf
            // then rely on BookChapterBean.equals to find the real chapter.
            BookChapterBean markChapter = new BookChapterBean(markBean.getBook_id(), markBean.getInit_chapter_id());
            if (mPresenter.getCurBookInfo().getChapter_list().contains(markChapter)) {
                int index = mPresenter.getCurBookInfo().getChapter_list().indexOf(markChapter);
                // The mark's step is passed as the content offset, so reading resumes inside the
                // chapter rather than at its start.
                csvReader.setInitData(index, mPresenter.getCurBookInfo().getChapter_list().size(), -1, markBean.getStep());
                hideFragmentMenu();
            } else {
                // The marked chapter is not in the loaded list, so the activity shows an error
                // toast instead of jumping.
                WrongConstants.wrongToast(BookReaderActivity.this, 200062);
            }
        }
    };

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.read;
    }

    //保存阅读进度
    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.saveProgress();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().post("READER_CONTENT_UPDATE", RxBusFlag.ReaderRefreshContent.chapterPayment);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////初始化
    @Override
    protected void onCreateActivity() {
        setContentView(R.layout.activity_book_reader);
        stateView = findViewById(R.id.state_view);
    }

    @Override
    protected BookReadPresenter initInjector() {
        return new ReadBookPresenterImpl();
    }

    @Override
    protected void initData() {
        mPresenter.initIntent(this);

        menuTopIn = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_top_in);
        // Top-in also drives the bottom bar's visibility and arms the dimmed background only when
        // the slide finishes. Taps during the animation are therefore ignored.
        menuTopIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bottom bar may have been set GONE by the theme or font flow, so it is made
                // visible again whenever the menu reopens.
                readMenuBottomView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the menu has fully entered, tapping the dimmed area runs menuAnimationOut,
                // which clears this listener again at its start.
                readmenubackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuAnimationOut();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Theme and font load separate Animation objects from the same resource, so each listener
        // changes only its own panel.
        menuThemeIn = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_in300);
        menuFontIn = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_in300);
        menuBottomIn = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_in);
        menuThemeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel is made visible when the slide starts so the entry motion can be seen;
                // the matching out animation sets it GONE at its end.
                if (readMenuThemeView != null) {
                    readMenuThemeView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuFontIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (readMenuFontView != null) {
                    readMenuFontView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The three bottom-out animations share one resource. Each one's end handler hides only
        // its own view, and menuBottomOut's duration is also used as the delay before a theme or
        // font panel slides in.
        menuThemeOut = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_out);
        menuFontOut = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_out);
        menuBottomOut = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_bottom_out);
        menuThemeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (readMenuThemeView != null) {
                    readMenuThemeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuFontOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (readMenuFontView != null) {
                    readMenuFontView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menuBottomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (readMenuBottomView != null) {
                    readMenuBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        menuTopOut = AnimationUtils.loadAnimation(this, R.anim.anim_readbook_top_out);
        menuTopOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Removes the background tap handler as soon as closing starts, so a second tap
                // cannot restart the close mid-animation.
                readmenubackground.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The menu container becomes INVISIBLE only after the slide ends, which is what
                // lets showMenu and the back key tell the menu is closed.
                readmenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        //目录界面动画
        animCatalogIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_left_in);
        // Same guard as the menu: background taps are disabled while the catalog slides in and
        // only close it once it has fully arrived.
        animCatalogIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                catalogBackground.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                catalogBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMenuCatalogView();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animCatalogOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pop_left_out);
        animCatalogOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                catalogBackground.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the background here ends the "open" state that hideMenuCatalogView and
                // showCatalogView test for.
                mContainer.setVisibility(View.INVISIBLE);
                catalogBackground.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////目录

    public void showCatalogView(int curChapterIndex) {
        try {
            ReaderMenuFragmentCatalog item =
                    (ReaderMenuFragmentCatalog) pagerAdapter.getItem(ReaderConfigManager.FRAGMENT_INDEX_CATALOG);
            item.showCatalog(mPresenter.getCurBookInfo().getChapter_list(), curChapterIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fromBookMark();

        if (catalogBackground.getVisibility() != View.VISIBLE) {
            catalogBackground.setVisibility(View.VISIBLE);
            animCatalogOut.cancel();
            animCatalogIn.cancel();
            mContainer.setVisibility(View.VISIBLE);
            mContainer.startAnimation(animCatalogIn);
        }
    }

    /**
     * Returns false when the catalog is already closed so onKeyDown can move on to the next case.
     * While the out animation runs the background is still VISIBLE, so another back press restarts
     * the close and returns true again.
     */
    private Boolean hideMenuCatalogView() {
        if (catalogBackground.getVisibility() != View.VISIBLE) {
            return false;
        }
        animCatalogOut.cancel();
        animCatalogIn.cancel();
        mContainer.startAnimation(animCatalogOut);
        return true;
    }

    /**
     * 初始化fragment
     */
    private ArrayList<IBaseFragment> getFragmentItem() {
        // Builds one fragment per tab in getTabFragmentMenu order and passes each its position i.
        // ReaderConfigManager.FRAGMENT_INDEX_CATALOG and FRAGMENT_INDEX_MARK must equal these
        // positions, or the casts elsewhere fail and are only caught. An empty tab list yields an
        // empty adapter.
        ArrayList<IBaseFragment> fragments = new ArrayList<>();

        List<ReaderMenuCatalogFragment> tabFragmentMenu = getTabFragmentMenu();
        for (int i = 0; i < tabFragmentMenu.size(); i++) {
            ReaderMenuCatalogFragment item = tabFragmentMenu.get(i);
            switch (item) {
                case catalog:
                    fragments.add(ReaderMenuFragmentCatalog.newInstance(
                            mPresenter.getCurBookInfo().getBook_id(),
                            i,
                            reverse,
                            seeListener)
                    );
                    break;
                case bookmark:
                    // Each build passes a fresh millisecond timestamp string as the bookmark
                    // fragment's first argument.
                    String timeKey = String.valueOf(System.currentTimeMillis());
                    fragments.add(ReaderMenuFragmentMark.newInstance(timeKey, i, seeListener));
                    break;
            }
        }
        return fragments;
    }

    private void menuAnimationIn() {
        // Only the animations are started here; the caller must already have made readmenu and the
        // bottom bar visible, as showMenu does.
        readMenuTopView.startAnimation(menuTopIn);
        readMenuBottomView.startAnimation(menuBottomIn);
    }


    private void menuAnimationOut() {
        // The top bar always animates out, but the bottom bar, theme and font panels animate only
        // if currently visible. An already hidden panel is therefore not slid out again.
        readMenuTopView.startAnimation(menuTopOut);
        if (readMenuBottomView.getVisibility() == View.VISIBLE) {
            readMenuBottomView.startAnimation(menuBottomOut);
        }
        if (readMenuThemeView.getVisibility() == View.VISIBLE) {
            readMenuThemeView.startAnimation(menuThemeOut);
        }
        if (readMenuFontView.getVisibility() == View.VISIBLE) {
            readMenuFontView.startAnimation(menuFontOut);
        }
    }

    public List<ReaderMenuCatalogFragment> getTabFragmentMenu() {
        List<ReaderMenuCatalogFragment> menuCatalogFragments = new ArrayList<>();
        // Catalog and bookmark tabs exist only when isCurBookNovel() is true. Otherwise the
        // list is empty, no fragments are built, and the indicator has no tabs.
        if (mPresenter.isCurBookNovel()) {
            menuCatalogFragments.add(ReaderMenuCatalogFragment.catalog);
            menuCatalogFragments.add(ReaderMenuCatalogFragment.bookmark);
        }
        return menuCatalogFragments;
    }

    @Override
    protected void bindView() {
        super.bindView();

        readcontainer = findViewById(R.id.read_container);
        csvReader = findViewById(R.id.read_novel);
        readmenu = findViewById(R.id.read_menu);

        readmenubackground = findViewById(R.id.read_menu_background);

        readMenuTopView = findViewById(R.id.read_menu_top);

        readMenuBarReturn = findViewById(R.id.read_menu_bar_return);
        readMenuBarTitle = findViewById(R.id.read_menu_bar_title);
        readMenuBar_BookMark = findViewById(R.id.read_menu_bar_bookmark);
        readMenuBar_BookDetail = findViewById(R.id.read_menu_bar_detail);

        readMenuBottomView = findViewById(R.id.read_menu_bottom);
        readMenuBottomChange = findViewById(R.id.read_menu_chapter_change);
        readMenuChapterPre = findViewById(R.id.read_menu_chapter_pre);
        mChapterProgress = findViewById(R.id.read_menu_chapter_progress);
        readMenuChapterNext = findViewById(R.id.read_menu_chapter_next);

        readMenuCatalog = findViewById(R.id.read_menu_catalog);
        readMenuTheme = findViewById(R.id.read_menu_theme);
        readMenuFontTheme = findViewById(R.id.read_menu_font_theme);

        readMenuThemeView = findViewById(R.id.reader_menu_theme_view);
        readMenuFontView = findViewById(R.id.reader_menu_font_view);

        catalogBackground = findViewById(R.id.reader_menu_catalog_background);
        mContainer = findViewById(R.id.reader_menu_catalog_container);
        mMagicIndicator = findViewById(R.id.reader_catalog_indicator);
        mViewPager = findViewById(R.id.reader_catalog_viewpager);

        initCsvBook();
    }

    //////////////////////////////////////////////////////////

    private void initCsvBook() {
        // Battery updates and presenter loading start only after csvReader reports it is ready, so
        // neither happens for a view that has not been set up.
        csvReader.bookReadInit(new ContentSwitchView.OnBookReadInitListener() {
            @Override
            public void success() {
                registerBatteryReceiver();
                mPresenter.initData();
            }
        });
    }

    @Override
    protected void bindEvent() {
        readMenuBarReturn.setOnClickListener(menuItemClickListener);
        readMenuBar_BookMark.setOnClickListener(menuItemClickListener);
        readMenuBar_BookDetail.setOnClickListener(menuItemClickListener);
        mChapterProgress.setProgressListener(new OnProgressListener() {
            @Override
            public void moveStartProgress(float dur) {

            }

            @Override
            public void durProgressChange(float dur) {

            }

            @Override
            public void moveStopProgress(float dur) {
                // The bar counts chapters from 1, while the book uses 0-based indexes. For
                // example, a drag released at 4.2 rounds up to 5 and targets index 4, and a
                // release at 0 is clamped to 1 (index 0). The chapter reloads only when the index
                // differs from the current one, and the bar then snaps to the whole number.
                int realDur = (int) Math.ceil(dur);
                if (realDur < 1) {
                    realDur = 1;
                }
                if ((realDur - 1) != mPresenter.getCurBookInfo().getCurChapterIndexes()) {
                    csvReader.setInitData((realDur - 1), mPresenter.getCurBookInfo().getChapter_list().size(), -1, 0);
                }
                if (mChapterProgress.getDurProgress() != realDur) {
                    mChapterProgress.setDurProgress(realDur);
                }
            }

            @Override
            public void setDurProgress(float dur) {
                // Sets the enabled state of prev/next from the bar position, which keeps the ±1
                // buttons inside the book. With max 10: position 1 disables prev only, position 10
                // disables next only, any other position enables both, and max 1 disables both.
                if (mChapterProgress.getMaxProgress() == 1) {
                    readMenuChapterPre.setEnabled(false);
                    readMenuChapterNext.setEnabled(false);
                } else if (dur == 1) {
                    readMenuChapterPre.setEnabled(false);
                    readMenuChapterNext.setEnabled(true);
                } else if (dur == mChapterProgress.getMaxProgress()) {
                    readMenuChapterPre.setEnabled(true);
                    readMenuChapterNext.setEnabled(false);
                } else {
                    readMenuChapterPre.setEnabled(true);
                    readMenuChapterNext.setEnabled(true);
                }
            }
        });
        csvReader.setLoadDataListener(new ContentSwitchView.LoadDataListener() {
            @Override
            public void loadData(BookContentView bookContentView,
                                 long tag, int chapterIndex, int pageIndex, int oldOffset) {
                // Page loads requested by csvReader go straight to the presenter along with the
                // view and tag it must fill.
                mPresenter.loadContent(bookContentView, tag, chapterIndex, pageIndex, oldOffset);
            }

            @Override
            public void updateProgress(int chapterIndex, int pageIndex, long chapterID, String chapterName, int chapterContentOffset, int chapterContentOffset_end) {
                // Progress is stored with the current login state, and the bar is moved only when
                // it is not already showing chapterIndex + 1. Example: moving to index 6 sets the
                // bar to 7.
                mPresenter.updateProgress(chapterIndex, pageIndex, chapterID, chapterName,
                        chapterContentOffset, chapterContentOffset_end, UserInfoManager.isLogin());
                if (mChapterProgress.getDurProgress() != (chapterIndex + 1)) {
                    mChapterProgress.setDurProgress(chapterIndex + 1);
                }
            }

            @Override
            public String getChapterTitle(int chapterIndex) {
                return mPresenter.getChapterTitle(chapterIndex);
            }

            @Override
            public long getChapterID(int chapterIndex) {
                return mPresenter.getChapterId(chapterIndex);
            }

            @Override
            public void initData(int lineCount) {
                // The measured lines per page is handed over before content initialisation is
                // started, keeping that order.
                mPresenter.setPageLineCount(lineCount);
                mPresenter.initContent();
            }

            @Override
            public void showMenu() {
                // While the presenter reports the menu cannot be shown yet, a tap only shows a
                // wait toast. Otherwise readmenu is made visible again, since it was left
                // INVISIBLE after the last close.
                if (!mPresenter.isShowMenu()) {
                    showToast("请稍等!!!...");
                } else {
                    readMenuBottomView.setVisibility(View.VISIBLE);
                    readmenu.setVisibility(View.VISIBLE);
                    menuAnimationIn();
                }
            }

            @Override
            public void changeTheme(int chapterIndex, int pageIndex, long chapterID, String chapterName,
                                    int chapterContentOffset, int chapterContentOffset_end) {
                // Same progress update as above, but with false passed for the final login
                // argument instead of UserInfoManager.isLogin().
                mPresenter.updateProgress(chapterIndex, pageIndex, chapterID, chapterName, chapterContentOffset, chapterContentOffset_end, false);
            }

            @Override
            public void paymentChapter(BookContentView bookContentView, BookChapterBean chapterBean, long tag, int chapterIndex, int pageIndex, int oldOffset) {
                // A chapter that needs payment opens the payment screen with the chapter and its
                // index; paymentSuccess below reopens a paid chapter from its start.
                startActivity(ReaderPaymentChapterActivity.createIntent(BookReaderActivity.this, chapterBean, chapterIndex));
            }

            @Override
            public void fromAccountLogin() {
                startActivity(new Intent(BookReaderActivity.this, LoginActivity.class));
            }
        });
        readMenuChapterPre.setOnClickListener(menuItemClickListener);
        readMenuChapterNext.setOnClickListener(menuItemClickListener);
        readMenuCatalog.setOnClickListener(menuItemClickListener);
        readMenuTheme.setOnClickListener(menuItemClickListener);
        readMenuFontTheme.setOnClickListener(menuItemClickListener);

        readMenuThemeView.setReaderMenuChangeListener(csvReader.getReadBookControl(), menuChangeListener);
        readMenuFontView.setReaderMenuChangeListener(csvReader.getReadBookControl(), menuChangeListener);
    }

    /**
     * Receives setting changes from the theme and font panels and applies them to the window,
     * csvReader and the presenter.
     */
    private OnReaderMenuChangeListener menuChangeListener = new OnReaderMenuChangeListener() {
        @Override
        public void changeBrightCustom(int value) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Maps a 0–255 slider value to the window's 0–1 brightness fraction, for example 128 →
            // about 0.50 and 255 → 1.0.
            params.screenBrightness = value * 1f / 255;
            getWindow().setAttributes(params);

        }

        @Override
        public void changeBrightSystem() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // BRIGHTNESS_OVERRIDE_NONE removes the window override so the system brightness
            // applies again.
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getWindow().setAttributes(params);
        }

        @Override
        public void changeThemeExtra(int index) {
            csvReader.changeTextThemeExtra();
        }

        @Override
        public void changeThemeMultiplier(int index) {
            csvReader.changeTextThemeExtra();
            mPresenter.saveProgress();
        }

        @Override
        public void changeThemeFont(int index) {
            csvReader.changeTextFont();
        }

        @Override
        public void changeThemeColor(int index) {
            csvReader.changeThemeBackground();
            if (mNovelCollectionPopup != null) {
                mNovelCollectionPopup.changeTheme();
            }
            if (mMagicIndicator != null) {
                initMagicIndicator(getTabFragmentMenu(), mViewPager);
            }
            mPresenter.changeThemeColor();
        }

        @Override
        public void downloadFont(int index, ServiceConfig_FontTheme fontTheme) {
            // Without a font description there is no URL to fetch, so the user gets a toast and
            // nothing is queued.
            if (fontTheme == null) {
                showToast("未获取到字体!");
                return;
            }
            String fontUrl = fontTheme.getUrl();
            // The saved file name is the text after the URL's last '/', appended to the font
            // folder; for example ".../fonts/a.ttf" becomes fontFolder + "a.ttf".
            String path = FileConstants.fontFolder
                    .concat(fontUrl.substring(fontUrl.lastIndexOf("/")+1, fontUrl.length()));

            // Queued with the font as its tag and the presenter's shared listener, so that
            // listener can tell which font a callback belongs to.
            FileDownloader.getImpl().create(fontTheme.getUrl())
                    .setPath(path)
                    .setCallbackProgressTimes(0)
                    .setListener(mPresenter.queueTarget())
                    .setTag(fontTheme)
                    .asInQueueTask()
                    .enqueue();
            // Starts the queued tasks bound to that listener; the true argument runs them one
            // after another.
            FileDownloader.getImpl().start(mPresenter.queueTarget(), true);
        }

        @Override
        public void downloadPermissions(int index) {
            // With storage permission granted the panel continues its download for this index;
            // otherwise a permission request is made with code 112.
            if (PermissionsCheck.isPhoneStorage(BookReaderActivity.this)) {
                if (readMenuFontView != null) {
                    readMenuFontView.downloadPermissionsNeeds(index);
                }
            } else {
                permissionRequestCheck(112);
            }
        }
    };

    private void initMagicIndicator(final List<ReaderMenuCatalogFragment> fragmentMenu, final ViewPager viewPager) {
        // Builds a new navigator on every call, with one tab per menu entry. Adjust mode spreads
        // the tabs across the width, and every colour comes from the current read control.
        mMagicIndicator.setBackgroundColor(
                csvReader.getReadBookControl().getReaderMenuFragmentBackground()
        );

        CommonNavigator commonNavigator = new CommonNavigator(BookReaderActivity.this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentMenu.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.view_reader_menu_catalog_tab, null);
                final TextView titleText = customLayout.findViewById(R.id.reader_catalog_tab_name);
                final ImageView titleImg = customLayout.findViewById(R.id.reader_catalog_tab_icon);
                ReaderMenuCatalogFragment fragmentMenuItem = fragmentMenu.get(index);
                // The catalog tab shows an order icon whose selected state mirrors reverse; the
                // bookmark tab hides the icon.
                switch (fragmentMenuItem) {
                    case catalog:
                        titleImg.setImageDrawable(getResources().getDrawable(fragmentMenuItem.getIconMark()));
                        titleImg.setVisibility(View.VISIBLE);
                        titleImg.setSelected(reverse);
                        break;
                    case bookmark:
                        titleImg.setVisibility(View.GONE);
                        break;
                }
                titleText.setText(fragmentMenuItem.getTab());
                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int selectedIndex, int totalCount) {
                        // Selected and unselected tabs use the control's pressed and normal tab
                        // colours, read when the tab state changes.
                        titleText.setTextColor(
                                csvReader.getReadBookControl().getReaderCatalogTabPreColor()
                        );
                    }

                    @Override
                    public void onDeselected(int deselectedIndex, int totalCount) {
                        titleText.setTextColor(
                                csvReader.getReadBookControl().getReaderCatalogTabNorColor()
                        );
                    }

                    @Override
                    public void onEnter(int enterIndex, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int leaveIndex, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the catalog tab while the catalog page is already current flips
                        // the order, saves it and updates both the icon and the fragment. Any
                        // other tap, such as the catalog tab from the bookmark page, only switches
                        // page.
                        if (ReaderConfigManager.FRAGMENT_INDEX_CATALOG == mViewPager.getCurrentItem()
                                && ReaderConfigManager.FRAGMENT_INDEX_CATALOG == index) {
                            reverse = !reverse;
                            PreferenceManager.saveBoolean("READER_CATALOG_REVERSE", reverse);
                            titleImg.setSelected(reverse);
                            try {
                                ReaderMenuFragmentCatalog item =
                                        (ReaderMenuFragmentCatalog) pagerAdapter.getItem(ReaderConfigManager.FRAGMENT_INDEX_CATALOG);
                                item.setReverse(reverse, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mViewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(csvReader.getReadBookControl().getReaderCatalogTabIndicatorColor());
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
        // The pager always returns to the catalog page after a rebuild, including the rebuild done
        // on a theme colour change.
        viewPager.setCurrentItem(ReaderConfigManager.FRAGMENT_INDEX_CATALOG);
    }

    @Override
    public Paint getPaint() {
        return csvReader.getTextPaint();
    }

    @Override
    public Float getMultiplier() {
        return csvReader.getTextMultiplier();
    }

    @Override
    public int getPaintFont() {
        return csvReader.getTextFontIndex();
    }

    @Override
    public int getContentWidth() {
        return csvReader.getContentWidth();
    }

    @Override
    public void initContentSuccess(int durChapterIndex, int chapterAll, int curPageIndex, int curOffset) {
        // The presenter's restored position is passed unchanged to csvReader.
        csvReader.setInitData(durChapterIndex, chapterAll, curPageIndex, curOffset);
    }

    @Override
    public void startLoadingBook() {
        csvReader.startLoading();
    }

    @Override
    public void setReadMenuChapterProgressMax(int count) {
        mChapterProgress.setMaxProgress(count);
    }

    @Override
    public void initPop() {
//收藏定制
        mNovelCollectionPopup = new ReaderCollectionPopup(
                this, R.layout.view_read_collection_popup, mPresenter.getCurBookInfo().getBook_id(),
                new ReaderCollectionPopup.OnCollectionListener() {
                    @Override
                    public void clickExit() {
                        finish();
                    }

                    @Override
                    public void clickCollection() {
                        if (UserInfoManager.isLogin()) {
                            mPresenter.collectionToShelf(new ReadBookPresenterImpl.OnCollectionListener() {
                                @Override
                                public void addSuccess() {
                                    showToast("加入书架成功");
                                    finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(BookReaderActivity.this, LoginActivity.class));
                        }
                    }
                }
        );
        //目录定制
        reverse = PreferenceManager.readBoolean("READER_CATALOG_REVERSE", false);
        pagerAdapter = new BasicFragmentPagerAdapter<>(getSupportFragmentManager(), getFragmentItem());
        mViewPager.setAdapter(pagerAdapter);

        initMagicIndicator(getTabFragmentMenu(), mViewPager);
    }

    @Override
    public void showLoadBook() {
        getDialogControl().showLoading("文本导入中...");
    }

    @Override
    public void dismissLoadBook() {
        getDialogControl().dismiss();
    }

    @Override
    public void showMenuTop() {
        readMenuBar_BookMark.setVisibility(View.VISIBLE);
        readMenuBar_BookDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void fromBookMark() {
        ReaderMenuFragmentMark item = null;
        try {
            item = (ReaderMenuFragmentMark) pagerAdapter.getItem(ReaderConfigManager.FRAGMENT_INDEX_MARK);
            if (item != null) {
                item.setAdapterItems(mPresenter.getCurMarkBeans());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBookMark(List<BookMarkBean> marks, int offsetStart, int offsetEnd) {
        readMenuBar_BookMark.setVisibility(View.VISIBLE);
        readMenuBar_BookMark.setSelected(marks != null && !marks.isEmpty());
        readMenuBar_BookMark.setTag((marks != null && !marks.isEmpty()) ? marks
                .get(0) : null);
    }

    @Override
    public void showMenuCatalog() {
        readMenuBottomChange.setVisibility(View.VISIBLE);
        readMenuCatalog.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFragmentMenu() {
        hideMenuCatalogView();
    }

    @Override
    public void permissionRequest() {

    }

    @Override
    public void checkPermission(int permission) {
    }

    @Override
    public void wrong(WrongCategory wrong) {
        csvReader.showWrong(wrong);
    }

    @Override
    public void error(int error) {
        showToast(error);
    }

    @Override
    public void errorToast(String error) {
        showToast(error);
    }

    @Override
    public void updateBookMark(BookMarkBean markBean) {
        readMenuBar_BookMark.setSelected(true);
        readMenuBar_BookMark.setTag(markBean);
        mPresenter.getCurMarkBeans().add(0, markBean);
        ReaderMenuFragmentMark item = null;
        try {
            item = (ReaderMenuFragmentMark) pagerAdapter.getItem(ReaderConfigManager.FRAGMENT_INDEX_MARK);
            if (item != null) {
                item.updateMarkItem(markBean, ReaderConfigManager.FRAGMENT_MARK_INSERT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteBookMark(BookMarkBean markBean) {
        readMenuBar_BookMark.setSelected(false);
        readMenuBar_BookMark.setTag(null);
        if (mPresenter.getCurMarkBeans() != null && mPresenter.getCurMarkBeans().contains(markBean)) {
            mPresenter.getCurMarkBeans().remove(markBean);
        }
        ReaderMenuFragmentMark item = null;
        try {
            item = (ReaderMenuFragmentMark) pagerAdapter.getItem(ReaderConfigManager.FRAGMENT_INDEX_MARK);
            if (item != null) {
                item.updateMarkItem(markBean, ReaderConfigManager.FRAGMENT_MARK_DELETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paymentSuccess(BookChapterBean payChapter, int chapterIndex) {
        csvReader.setInitData(chapterIndex, mPresenter.getCurBookInfo().getChapter_list().size(), -1, 0);
    }

    @Override
    public void fontDownloadCompleted(ServiceConfig_FontTheme font) {
        if(readMenuFontView != null){
            readMenuFontView.fontUpdate(font);
        }
    }

    @Override
    public void fontDownloadProgress(ServiceConfig_FontTheme font, String progress) {
        if(readMenuFontView != null){
            readMenuFontView.fontDownloadProgress(font, progress);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(csvReader.onKeyUp(keyCode, event)){
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open dialog consumes keys before anything else on screen.
        Boolean dialogShow = getDialogControl().onKeyDown(keyCode, event);
        if(dialogShow){
            return dialogShow;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back closes overlays in this order: open menu, then open catalog. After that,
                // for a novel not yet collected, it shows the collection popup unless the user is
                // logged in and the per-book "READER_BOOK_COLLECTION_DIALOG_SHOW" flag is true, in
                // which case it finishes.
                if (readmenu.getVisibility() == View.VISIBLE) {
                    menuAnimationOut();
                    return true;
                } else if (hideMenuCatalogView()) {
                    return true;
                } else if (mPresenter.getCurBookInfo().isNovel() && !mPresenter.checkCollection()
                        && mNovelCollectionPopup != null && !mNovelCollectionPopup.isShowing()) {
                    if (UserInfoManager.isLogin() && PreferenceUtils.readBoolean(
                            "READER_BOOK_COLLECTION_DIALOG_SHOW", String.valueOf(mPresenter.getCurBookInfo().getBook_id()), false)) {
                        finish();
                    } else {
                        mNovelCollectionPopup.showAtLocation(readcontainer, Gravity.CENTER, 0, 0);
                        return true;
                    }
                }
        }else {
            // Every key other than back is offered to csvReader first.
            if(csvReader.onKeyDown(keyCode, event)){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void permissionPhoneStateNeeds() {
        // Hands off to the presenter to open a book passed in from elsewhere.
        mPresenter.openBookFromOther(this);
    }

    @Override
    public void finish() {
        // When no MainActivity is alive, one is started before closing, so leaving the reader
        // still lands on the main screen.
        if (!AppActivityManager.getInstance().isActivityExist(MainActivity.class)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    private View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.read_menu_bar_return:
                    // Same collection check as the back key: show the popup for an uncollected
                    // novel unless the user is logged in and the per-book flag is set; in every
                    // other case close.
                    if (mPresenter.getCurBookInfo().isNovel() && !mPresenter.checkCollection() &&
                            mNovelCollectionPopup != null && !mNovelCollectionPopup.isShowing()) {
                        if (UserInfoManager.isLogin() && PreferenceUtils.readBoolean(
                                "READER_BOOK_COLLECTION_DIALOG_SHOW", String.valueOf(mPresenter.getCurBookInfo().getBook_id()), false)) {
                            finish();
                        } else {
                            mNovelCollectionPopup.showAtLocation(readcontainer, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        finish();
                    }
                    break;
                case R.id.read_menu_bar_bookmark:
                    // Needs a login. A selected button deletes the mark stored in its tag, and an
                    // unselected one asks the presenter to insert a mark.
                    if (UserInfoManager.isLogin()) {
                        if (v.isSelected()) {
                            BookMarkBean markBean = (BookMarkBean) v.getTag();
                            if (markBean != null) {
                                mPresenter.deleteBookMark(markBean);
                            }
                        } else {
                            mPresenter.insertBookMark();
                        }
                    } else {
                        showToast("请登录");
                        startActivity(new Intent(BookReaderActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.read_menu_bar_detail:
                    startActivity(BookDetailsActivity.createIntent(BookReaderActivity.this, mPresenter.getCurBookInfo()));
                    break;
                case R.id.read_menu_chapter_pre:
                    // Moves one chapter back or forward from the current index, starting at offset
                    // 0. The bounds come from setDurProgress disabling these buttons at the first
                    // and last chapter.
                    csvReader.setInitData(mPresenter.getCurBookInfo().getCurChapterIndexes() - 1,
                            mPresenter.getCurBookInfo().getChapter_list().size(), -1, 0);
                    break;
                case R.id.read_menu_chapter_next:
                    csvReader.setInitData(mPresenter.getCurBookInfo().getCurChapterIndexes() + 1,
                            mPresenter.getCurBookInfo().getChapter_list().size(), -1, 0);
                    break;
                case R.id.read_menu_catalog:
                    menuAnimationOut();
                    // The catalog opens only after the menu's top-out duration has passed, so the
                    // two slides do not overlap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCatalogView(mPresenter.getCurBookInfo().getCurChapterIndexes());
                        }
                    }, menuTopOut.getDuration());
                    break;
                case R.id.read_menu_theme:
                    // The bottom bar slides away first, and the theme or font panel slides in
                    // after menuBottomOut's duration.
                    if (readMenuBottomView != null && readMenuBottomView.getVisibility() == View.VISIBLE) {
                        readMenuBottomView.startAnimation(menuBottomOut);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (readMenuThemeView != null) {
                                readMenuThemeView.startAnimation(menuThemeIn);
                            }
                        }
                    }, menuBottomOut.getDuration());
                    break;
                case R.id.read_menu_font_theme:
                    if (readMenuBottomView != null && readMenuBottomView.getVisibility() == View.VISIBLE) {
                        readMenuBottomView.startAnimation(menuBottomOut);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (readMenuFontView != null) {
                                readMenuFontView.startAnimation(menuFontIn);
                            }
                        }
                    }, menuBottomOut.getDuration());
                    break;
            }
        }
    };


    ////////////////////////////////////////////////////////////////////////////////service电池监听
    public void registerBatteryReceiver(){
        // Registered only from csvReader's ready callback. ACTION_BATTERY_CHANGED is a sticky
        // broadcast, so the current battery state arrives as soon as the receiver is registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentFilter);
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_CHANGED:
                    // Missing extras default to scale 100, level 0 and status 0.
                    int max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    int progress = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                    // 电池信息未变化时不刷新
                    if(batteryState == status
                            && batteryMax == max
                            && batteryProgress == progress){
                        return;
                    }else{
                        batteryState = status;
                        batteryMax = max;
                        batteryProgress = progress;
                    }
                    // New values go into the read control, are passed to the presenter, and then
                    // the battery display is redrawn.
                    csvReader.getReadBookControl().setBatteryInfo(status, max, progress);
                    mPresenter.updateControl(csvReader.getReadBookControl());
                    csvReader.changeBatteryProgress();
                    break;
                default:
                    break;
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////加载方法
    public static Intent createIntent(Context context, BookInfoBean bean) {
        Intent intent = new Intent(context, BookReaderActivity.class);
        intent.putExtra("book_cat", 1);
        String key = String.valueOf(System.currentTimeMillis());
        intent.putExtra("data_key", key);
        try {
            BitIntentDataManager.getInstance().putData(key, bean.clone());
        } catch (CloneNotSupportedException e) {
            BitIntentDataManager.getInstance().putData(key, bean);
            e.printStackTrace();
        }
        return intent;
    }
}
