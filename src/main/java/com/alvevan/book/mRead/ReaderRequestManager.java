/*
 * Loads what the reader screen needs: book details, the chapter catalog and the text of single
 * chapters. It pairs a network source with the local database and falls back from one to the
 * other. Book info and the catalog are asked from the server first and read from the database when
 * the answer is empty or fails, while chapter text is read from the database first and fetched
 * from the server when the stored copy is missing, empty or marked as trade. Server results that
 * pass a check (book info present, catalog non-empty, content flagged right) are written back, so
 * later lookups can stay local. Each chain started here subscribes on a new thread, reports on the
 * Android main thread and is bound to the activity's DESTROY event, with data going to
 * RequestContentListener and the outcome to ReaderRequestListener.
 */
package com.alvevan.book.mRead;

import com.rensalin.commoncontrol.utils.StringUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alvevan.book.NovelApplication;
import com.alvevan.book.R;
import com.alvevan.book.bean.BookChapterBean;
import com.alvevan.book.bean.BookChapterCatalogResult;
import com.alvevan.book.bean.BookChapterReaderResult;
import com.alvevan.book.bean.BookContentBean;
import com.alvevan.book.bean.BookDetailResult;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.constants.WrongCategory;
import com.alvevan.book.dao.BookChapterBeanDao;
import com.alvevan.book.dao.BookContentBeanDao;
import com.alvevan.book.dao.BookInfoBeanDao;
import com.alvevan.book.daoImpl.DaoManager;
import com.alvevan.book.http.HttpManager;
import com.alvevan.book.nCore.SimpleObserver;
import com.alvevan.book.utils.NetworkUtil;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and the class keeps no fields besides constants. All context travels
 * through parameters: the activity that bounds a request's lifetime and the two listeners. Either
 * listener may be null, because each call site checks it before use.
 */
public class ReaderRequestManager {

    public static final int REQUEST_BOOK_INFO = 10030;
    public static final int REQUEST_BOOK_CHAPTER_CATALOG = 10031;
    public static final int REQUEST_BOOK_CHAPTER_PAYMENT = 10032;
    public static final int REQUEST_BOOK_CHAPTER_CONTENT = 10033;

    /**
     * 主题修改
     */
    public final static int READER_THEME_UPDATE = 10050;

    public final static int BOOK_READER_NORMAL = 10051;

    /**
     * Fetches the book's details through initBookInfoNet and falls back to initBookInfoDB when the
     * server gives nothing usable. On success RequestBook is called before ReaderListener, the
     * order every success path in this class keeps, so code reacting to ReaderListener can rely on
     * the data already being delivered. Only infoBean's book id is read on this path.
     */
    public static void requestBookInfo(final BookInfoBean infoBean, final BookReaderActivity readerActivity, final
    RequestContentListener requestListener, final ReaderRequestListener readerRequestListener) {

        // subscribeOn applies to the subscription wherever it sits in the chain, so the request
        // starts from a new thread even though it is written after observeOn. observeOn moves
        // onNext and onError to the main thread, where the listeners run. bindUntilEvent ends the
        // chain once the activity reaches DESTROY, after which this request calls neither
        // listener.
        initBookInfoNet(infoBean.getBook_id()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.newThread()).
                compose(readerActivity.<BookInfoBean>bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new SimpleObserver<BookInfoBean>() {

                    @Override
                    public void onNext(BookInfoBean bookInfoBean) {
                        // A missing book_info makes initBookInfoNet emit null, which RxJava 2
                        // turns into an error, so that case normally arrives in onError below
                        // rather than in this else branch. Both routes end in the same database
                        // fallback.
                        if (bookInfoBean != null) {
                            if (requestListener != null) {
                                requestListener.RequestBook(bookInfoBean);
                            }

                            if (readerRequestListener != null) {
                                readerRequestListener.ReaderListener();
                            }
                        } else {
                            initBookInfoDB(infoBean, readerActivity, requestListener, readerRequestListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // API error code 200110 is the one failure that is not retried against the
                        // database: it is reported as WrongEmpty_Book and no data callback is
                        // made. Every other error, including network failures and the null case,
                        // takes the stored copy instead.
                        if (e instanceof ApiException && ((ApiException) e).getCode() == 200110) {

                            if (readerRequestListener != null) {
                                readerRequestListener.ReaderWrongListener(WrongCategory.WrongEmpty_Book);
                            }

                        } else {
                            initBookInfoDB(infoBean, readerActivity, requestListener, readerRequestListener);
                        }
                    }
                });
    }

    /**
     * Fetches the chapter list for book_id from the server, stores it if it is non-empty, then
     * delivers it. An empty list or any error switches to initBookCatalogDB, which reports a
     * failure itself if the database holds nothing either.
     */
    public static void requestCatalog(final long book_id, final BookReaderActivity readerActivity, final
    RequestContentListener requestListener, final ReaderRequestListener readerRequestListener) {
        initBookCatalogNet(book_id).map(new Function<List<BookChapterBean>, List<BookChapterBean>>() {
            @Override
            public List<BookChapterBean> apply(List<BookChapterBean> chapterBeans) throws Exception {
                // This map sits upstream of observeOn, so the write happens before the hand-off to
                // the main thread, not on it. Only a non-empty list is written, which leaves an
                // existing stored catalog untouched when the server returns nothing.
                // insertOrReplaceInTx writes the whole list in one transaction and replaces rows
                // whose keys already exist.
                if (chapterBeans != null && !chapterBeans.isEmpty()) {
                    DaoManager.getInstance().getDaoSession().
                            getBookChapterBeanDao().insertOrReplaceInTx(chapterBeans);
                }

                return chapterBeans;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers
                .newThread()).compose(readerActivity.<List<BookChapterBean>>bindUntilEvent(ActivityEvent.DESTROY)).
                subscribe(new SimpleObserver<List<BookChapterBean>>() {

                    @Override
                    public void onNext(List<BookChapterBean> chapterBeans) {
                        // initBookCatalogNet emits an empty list rather than null when the
                        // response lacks a chapter list, so this check needs no null guard. An
                        // empty list falls back to the stored catalog.
                        if (!chapterBeans.isEmpty()) {
                            if (requestListener != null) {
                                requestListener.RequestCatalog(chapterBeans);
                            }

                            if (readerRequestListener != null) {
                                readerRequestListener.ReaderListener();
                            }
                        } else {
                            initBookCatalogDB(book_id, readerActivity, requestListener, readerRequestListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is printed and handled the same way by trying the stored
                        // catalog. That includes an error from the request and an exception thrown
                        // by the database write in the map above.
                        e.printStackTrace();
                        initBookCatalogDB(book_id, readerActivity, requestListener, readerRequestListener);
                    }
                });
    }

    /**
     * Loads one chapter's text, preferring the stored copy and going to the network through
     * initChapterContentNet otherwise. chapterIndex plays no part in the lookup; it is only handed
     * back with the content in RequestChapterContent. tag ends up on any content that is parsed
     * fresh from the server.
     */
    public static void requestChapterContent(final BookChapterBean chapterBean, final String tag, final int
            chapterIndex, final BookReaderActivity readerActivity, final RequestContentListener
                                                     requestListener, final ReaderRequestListener
                                                     readerRequestListener) {
        initChapterContentDB(chapterBean.getBook_id(), chapterBean.getChapter_id(), tag).observeOn(AndroidSchedulers
                .mainThread
                        ()).subscribeOn(Schedulers.newThread()).compose(readerActivity.<BookContentBean>bindUntilEvent
                (ActivityEvent.DESTROY)).subscribe(new SimpleObserver<BookContentBean>() {
            @Override
            public void onNext(BookContentBean contentBean) {
                // A stored row counts only when its text is non-empty, so an empty text also leads
                // to a network fetch. For example, a chapter saved from an empty paragraph list
                // has empty text and is fetched again on the next request.
                if (contentBean != null && !StringUtils.isEmpty(contentBean.getCurChapterContent())) {

                    // A stored trade chapter is never served from the database.
                    // analysisBookContent cuts trade text to a 75-char preview before
                    // initChapterContentNet saves it, so the stored copy holds only that preview
                    // and the server is asked again.
                    if (contentBean.isTrade()) {
                        initChapterContentNet(chapterBean, tag, chapterIndex, readerActivity, requestListener,
                                readerRequestListener);
                    } else {
                        if (requestListener != null) {
                            requestListener.RequestChapterContent(chapterIndex, contentBean);
                        }

                        if (readerRequestListener != null) {
                            readerRequestListener.ReaderListener();
                        }
                    }

                } else {
                    initChapterContentNet(chapterBean, tag, chapterIndex, readerActivity, requestListener,
                            readerRequestListener);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed database read is not reported here. The network fetch decides the
                // outcome, and its own error handling informs the listener.
                initChapterContentNet(chapterBean, tag, chapterIndex, readerActivity, requestListener,
                        readerRequestListener);
            }
        });
    }

    /**
     * 查询书籍信息详情
     *
     * @param book_id 书籍ID
     */
    public static Observable<BookInfoBean> initBookInfoNet(final long book_id) {
        // Each server response becomes one emission inside Observable.create, so the parse and the
        // database write run during subscription, on the thread that delivers the HTTP result. The
        // bean taken from book_info gets the subscription flag and, when present, the read record
        // before it is saved and emitted, so the stored row carries both.
        return HttpManager.getBookInfoResult(null, book_id).flatMap(new Function<BookDetailResult, ObservableSource<BookInfoBean>>() {
            @Override
            public ObservableSource<BookInfoBean> apply(BookDetailResult result) throws Exception {
                return Observable.create(new ObservableOnSubscribe<BookInfoBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<BookInfoBean> e) throws Exception {
                        BookInfoBean bookInfoBean = null;
                        if (result != null && result.getBook_info() != null) {
                            bookInfoBean = result.getBook_info();
                            bookInfoBean.setIs_sub(result.getIs_sub());
                            if (result.getBook_read_record() != null) {
                                bookInfoBean.setmBookReadRecord(result.getBook_read_record());
                            }

                            // insertOrReplaceInTx replaces any stored row with the same key, so
                            // the newest server copy wins. An exception thrown by this write
                            // leaves subscribe as an error and sends requestBookInfo to its
                            // database fallback.
                            DaoManager.getInstance().getDaoSession().getBookInfoBeanDao().insertOrReplaceInTx
                                    (bookInfoBean);
                        }

                        // bookInfoBean is still null here when the result or its book_info is
                        // missing. With RxJava 2 that null onNext becomes an onError, and the
                        // onComplete that follows is then ignored.
                        e.onNext(bookInfoBean);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Reads the book row whose id matches bookInfoBean's book id and reports it the same way the
     * network path does. In this class it is reached only after the network path has failed. Any
     * outcome without a row (an empty table, a failing query or an error) is therefore reported as
     * WrongTips_NetConnect.
     */
    public static void initBookInfoDB(final BookInfoBean bookInfoBean, final BookReaderActivity
            readerActivity, final RequestContentListener requestListener, final ReaderRequestListener
                                                 readerRequestListener) {
        Observable.create(new ObservableOnSubscribe<BookInfoBean>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfoBean> e) throws Exception {
                BookInfoBean temp = null;
                try {
                    // unique() expects at most one matching row. Any exception from the query is
                    // printed and swallowed, so the method carries on with temp still null.
                    temp = DaoManager.getInstance().getDaoSession().getBookInfoBeanDao().queryBuilder().where
                            (BookInfoBeanDao.Properties.Book_id.eq(bookInfoBean.getBook_id())).build().unique();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // A null temp reaches the subscriber as an error under RxJava 2, so a missing row
                // ends in onError. Both branches send the same category, so the listener sees the
                // same result either way.
                e.onNext(temp);

                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).compose(readerActivity
                .<BookInfoBean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SimpleObserver<BookInfoBean>() {
            @Override
            public void onNext(BookInfoBean bookInfoBean) {
                if (bookInfoBean != null) {
                    if (requestListener != null) {
                        requestListener.RequestBook(bookInfoBean);
                    }

                    if (readerRequestListener != null) {
                        readerRequestListener.ReaderListener();
                    }
                } else {
                    if (readerRequestListener != null) {
                        readerRequestListener.ReaderWrongListener(WrongCategory.WrongTips_NetConnect);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (readerRequestListener != null) {
                    readerRequestListener.ReaderWrongListener(WrongCategory.WrongTips_NetConnect);
                }
            }
        });
    }


    /**
     * 获取书目 章节目录
     *
     * @param book_id 书籍ID
     */
    public static Observable<List<BookChapterBean>> initBookCatalogNet(final long book_id) {
        // Wraps the catalog request so that each response yields exactly one list: the server's
        // chapter list when there is one, otherwise a new empty list. Nothing is written here;
        // requestCatalog persists the list in its own map step.
        return HttpManager.getBookCatalogResult(book_id).flatMap(new Function<BookChapterCatalogResult,
                ObservableSource<List<BookChapterBean>>>() {
            @Override
            public ObservableSource<List<BookChapterBean>> apply(final BookChapterCatalogResult result) throws
                    Exception {
                return Observable.create(new ObservableOnSubscribe<List<BookChapterBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<BookChapterBean>> e) throws Exception {
                        List<BookChapterBean> chapterBeanList = new ArrayList<>();
                        if (result != null && result.getChapter_list() != null) {
                            chapterBeanList = result.getChapter_list();
                        }

                        e.onNext(chapterBeanList);

                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Reads all stored chapters for book_id and delivers them as the catalog. It is the last
     * resort after requestCatalog's network attempt, so an empty result or an error is reported as
     * a failure rather than retried.
     */
    public static void initBookCatalogDB(final long book_id, final BookReaderActivity
            readerActivity, final RequestContentListener requestListener, final ReaderRequestListener
                                                 readerRequestListener) {
        Observable.create(new ObservableOnSubscribe<List<BookChapterBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookChapterBean>> e) throws Exception {
                List<BookChapterBean> chapterBeans = new ArrayList<>();
                try {
                    // A failing query leaves chapterBeans as the empty list created above. The
                    // subscriber then sees the same empty case as when no rows exist.
                    chapterBeans = DaoManager.getInstance().getDaoSession().getBookChapterBeanDao().queryBuilder()
                            .where
                                    (BookChapterBeanDao.Properties.Book_id.eq(book_id)).build().list();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                e.onNext(chapterBeans);

                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).compose(readerActivity
                .<List<BookChapterBean>>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new
                                                                                                 SimpleObserver<List<BookChapterBean>>() {
                                                                                                     @Override
                                                                                                     public void
                                                                                                     onNext(List<BookChapterBean> chapterBeans) {
                                                                                                         // With nothing stored, the category depends on the
                                                                                                         // device's current connectivity: Wrong_AnalyzeFail
                                                                                                         // if NetworkUtil reports a network, otherwise
                                                                                                         // WrongTips_NetConnect. For example, an offline
                                                                                                         // request for a book whose catalog was never stored
                                                                                                         // ends here with WrongTips_NetConnect.
                                                                                                         if (!chapterBeans
                                                                                                                 .isEmpty()) {
                                                                                                             if
                                                                                                                     (requestListener
                                                                                                                             != null) {
                                                                                                                 requestListener.RequestCatalog(chapterBeans);
                                                                                                             }

                                                                                                             if
                                                                                                                     (readerRequestListener
                                                                                                                             != null) {
                                                                                                                 readerRequestListener.ReaderListener();
                                                                                                             }
                                                                                                         } else {
                                                                                                             if
                                                                                                                     (readerRequestListener
                                                                                                                             != null) {
                                                                                                                 readerRequestListener.ReaderWrongListener(NetworkUtil.isNetWorkAvailable() ? WrongCategory.Wrong_AnalyzeFail : WrongCategory.WrongTips_NetConnect);
                                                                                                             }
                                                                                                         }
                                                                                                     }

                                                                                                     @Override
                                                                                                     public void
                                                                                                     onError(Throwable e) {
                                                                                                         // Errors use the same connectivity test as the empty
                                                                                                         // case, so a database error while online is reported
                                                                                                         // as Wrong_AnalyzeFail.
                                                                                                         if
                                                                                                                 (readerRequestListener
                                                                                                                         != null) {
                                                                                                             readerRequestListener.ReaderWrongListener(NetworkUtil.isNetWorkAvailable() ? WrongCategory.Wrong_AnalyzeFail : WrongCategory.WrongTips_NetConnect);
                                                                                                         }
                                                                                                     }
                                                                                                 });
    }

    /**
     * 从数据库获取章节内容
     *
     * @param book_id
     * @param chapter_id
     */
    public static Observable<BookContentBean> initChapterContentDB(final long book_id,
                                                                final long chapter_id, final
                                                                String tag) {
        // Returns a cold Observable that, on each subscription, looks up the stored content by
        // book and chapter id and emits it once. A missing row gives a null onNext, which RxJava 2
        // turns into an error. A query that throws explicitly emits null with the same effect.
        // Callers therefore see either a bean or an error.
        return Observable.create(new ObservableOnSubscribe<BookContentBean>() {
            @Override
            public void subscribe(ObservableEmitter<BookContentBean> e) throws Exception {

                try {
                    BookContentBean contentDB = DaoManager.getInstance().getDaoSession().getBookContentBeanDao().queryBuilder().where
                            (BookContentBeanDao.Properties.CurBook_id.eq(book_id), BookContentBeanDao.Properties
                                    .CurChapter_id
                                    .eq(chapter_id)).build().unique();
                    e.onNext(contentDB);
                } catch (Exception e1) {
                    e.onNext(null);
                }
                e.onComplete();
            }
        });
    }


    /**
     * Fetches one chapter from the server, parses it with analysisBookContent, saves it when
     * parsing succeeded and hands it to RequestChapterContent with the caller's chapterIndex. It
     * runs as a new chain bound to the same activity, so it too stops at DESTROY.
     */
    public static void initChapterContentNet(final BookChapterBean chapterBean, final String tag, final int
            chapterIndex, final BookReaderActivity readerActivity, final RequestContentListener
                                                    requestListener, final ReaderRequestListener
                                                    readerRequestListener) {
        // flatMap is used because analysisBookContent returns an Observable. When the response has
        // no chapter, that step reads the database, so the bean emitted here may be a stored one
        // rather than a freshly parsed one.
        HttpManager.getBookChapterContentResult(chapterBean.getBook_id(), chapterBean.getChapter_id()).flatMap(new
                                                                                                                        Function<BookChapterReaderResult, Observable<BookContentBean>>() {
                                                                                                                    @Override
                                                                                                                    public
                                                                                                                    Observable<BookContentBean>
                                                                                                                    apply(BookChapterReaderResult
                                                                                                                                  result)
                                                                                                                            throws Exception {
                                                                                                                        return
                                                                                                                                analysisBookContent(result,
                                                                                                                                        tag,
                                                                                                                                        chapterBean);
                                                                                                                    }
                                                                                                                }).
                map(new Function<BookContentBean, BookContentBean>() {
                    @Override
                    public BookContentBean apply(BookContentBean bookContentBean) throws Exception {
                        // Only beans with right set are written. chapterContentSplicing sets it
                        // after a successful join, while the placeholder beans from
                        // analysisBookContent have it cleared and are shown but not stored. A
                        // trade chapter also passes this check, so its 75-char preview is what
                        // gets saved.
                        if (bookContentBean.getRight()) {
                            //拼接成功
                            DaoManager.getInstance().getDaoSession().getBookContentBeanDao().insertOrReplace
                                    (bookContentBean);
                        }
                        return bookContentBean;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).compose
                (readerActivity.<BookContentBean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new
                                                                                                          SimpleObserver<BookContentBean>() {
                                                                                                              @Override
                                                                                                              public
                                                                                                              void
                                                                                                              onNext(BookContentBean
                                                                                                                             contentBean) {
                                                                                                                  // Each branch of analysisBookContent's subscribe
                                                                                                                  // emits a bean, so a non-null bean is the usual case
                                                                                                                  // here. A failure inside the chain arrives in
                                                                                                                  // onError instead.
                                                                                                                  if
                                                                                                                          (contentBean
                                                                                                                                  !=
                                                                                                                                  null)
                                                                                                                  {
                                                                                                                      if
                                                                                                                              (requestListener
                                                                                                                                      !=
                                                                                                                                      null)
                                                                                                                      {
                                                                                                                          requestListener.RequestChapterContent(chapterIndex,
                                                                                                                                  contentBean);
                                                                                                                      }

                                                                                                                      if
                                                                                                                              (readerRequestListener
                                                                                                                                      !=
                                                                                                                                      null)
                                                                                                                      {
                                                                                                                          readerRequestListener.ReaderListener();
                                                                                                                      }
                                                                                                                  } else {
                                                                                                                      if
                                                                                                                              (readerRequestListener
                                                                                                                                      !=
                                                                                                                                      null)
                                                                                                                      {
                                                                                                                          readerRequestListener.ReaderWrongListener(NetworkUtil.isNetWorkAvailable() ? WrongCategory.Wrong_AnalyzeFail : WrongCategory.WrongTips_NetConnect);
                                                                                                                      }
                                                                                                                  }
                                                                                                              }

                                                                                                              @Override
                                                                                                              public
                                                                                                              void
                                                                                                              onError(Throwable
                                                                                                                              e) {
                                                                                                                  if
                                                                                                                          (readerRequestListener
                                                                                                                                  !=
                                                                                                                                  null)
                                                                                                                  {
                                                                                                                      // Errors from the request, the parse or the database
                                                                                                                      // write are mapped to a category by
                                                                                                                      // NetworkUtil.wrongException from the throwable
                                                                                                                      // itself. The other paths in this class use the
                                                                                                                      // connectivity test instead.
                                                                                                                      readerRequestListener.ReaderWrongListener(NetworkUtil.wrongException(e));
                                                                                                                  }
                                                                                                              }
                                                                                                          });
    }


    /**
     * 所有格式的内容进行解析拼接
     */
    private static Observable<BookContentBean> analysisBookContent(final BookChapterReaderResult
                                                                           chapterResult, final String
                                                                           tagLocal, final BookChapterBean
                                                                           chapterBean) {
        // Builds one BookContentBean from a chapter response and emits it once. When the response
        // has a chapter, the text is joined by chapterContentSplicing and, for a trade chapter,
        // shortened to a preview. Without a chapter the stored copy is used; if none exists, a
        // bean carrying the formatted analysis_reader_error text with right cleared is emitted.
        return Observable.create(new ObservableOnSubscribe<BookContentBean>() {
            @Override
            public void subscribe(ObservableEmitter<BookContentBean> e) throws Exception {
                BookContentBean bookContentBean = new BookContentBean();
                // The tag is set first. On the database path below, the bean is replaced entirely
                // by the stored one, which keeps whatever tag it was saved with.
                bookContentBean.setTag(tagLocal);
                if (chapterResult != null && chapterResult.getChapter() != null) {
                    BookChapterBean chapterBeanNet = chapterResult.getChapter();

                    bookContentBean.compose(chapterBeanNet);

                    // The chapter indexes come from the caller's chapterBean. They are set after
                    // compose, so they override whatever compose wrote for them.
                    bookContentBean.setCurChapterIndexes(chapterBean.getCurChapterIndexes());

                    // chapterContentSplicing can return this bean with the error text and right
                    // cleared, for example when getContent() is null. That bean still goes through
                    // the trade check below.
                    bookContentBean = chapterContentSplicing(chapterBeanNet.getContent(), bookContentBean);

                    //对章节文本进行处理(不能为空)
                    if (bookContentBean.isTrade()) {
                        // Empty trade text is left as it is, so no purchase suffix is added to an
                        // empty chapter.
                        if (!StringUtils.isEmpty(bookContentBean.getCurChapterContent())) {

                            int length = bookContentBean.getCurChapterContent().length();

                            //板式调节
                            String preview;
                            // Trade text is cut to its first 75 chars (counted in Java chars) and
                            // shorter text is kept whole. For example, a 2,000-char chapter keeps
                            // indexes 0 to 74 and a 40-char chapter keeps all 40; both then get
                            // the same suffix appended.
                            if (length > 75) {
                                preview = bookContentBean.getCurChapterContent().substring(0, 75);
                            } else {
                                preview = bookContentBean.getCurChapterContent().substring(0, length);
                            }
                            bookContentBean.setCurChapterContent(preview.concat(".....（请购买！）"));
                        }
                    }
                } else {
                    try {
                        // With no chapter in the response, the stored copy for the caller's
                        // chapter ids replaces the new bean as is. It keeps its stored right flag,
                        // so initChapterContentNet may write it back unchanged.
                        BookContentBean contentDB = DaoManager.getInstance().getDaoSession().getBookContentBeanDao().queryBuilder().where
                                (BookContentBeanDao.Properties.CurBook_id.eq(chapterBean.getBook_id()), BookContentBeanDao.Properties
                                        .CurChapter_id
                                        .eq(chapterBean.getChapter_id())).build().unique();
                        if (contentDB != null) {
                            bookContentBean = contentDB;
                        } else {
                            // With no stored copy either, the bean is filled from the caller's
                            // chapterBean via compose. It then gets the analysis_reader_error
                            // text, formatted with the book and chapter ids read after compose has
                            // run.
                            bookContentBean.compose(chapterBean);
                            bookContentBean.setCurChapterContent(String.format(NovelApplication.getInstance()
                                    .getString(R.string.analysis_reader_error), bookContentBean.getCurBook_id(),
                                    bookContentBean.getCurChapter_id()));
                            // Clearing right keeps initChapterContentNet from saving this
                            // placeholder. A later requestChapterContent therefore finds nothing
                            // stored and asks the server again.
                            bookContentBean.setRight(false);
                        }
                    } catch (Exception e1) {
                        // A failing query is handled exactly like a missing row and produces the
                        // same placeholder.
                        e1.printStackTrace();
                        bookContentBean.compose(chapterBean);
                        bookContentBean.setCurChapterContent(String.format(NovelApplication.getInstance()
                                .getString(R.string.analysis_reader_error), bookContentBean.getCurBook_id(),
                                bookContentBean.getCurChapter_id()));
                        bookContentBean.setRight(false);
                    }
                }

                e.onNext(bookContentBean);

                e.onComplete();
            }
        });
    }

    /**
     * 对章节文本进行拼接整理
     */
    private static BookContentBean chapterContentSplicing(List<String> chapterContent, BookContentBean
            bookContentBean) {
        // Joins the paragraphs into one text, prefixing each non-empty paragraph with two
        // full-width spaces and separating them with CRLF, then sets right. Any exception, such as
        // a null list, replaces the text with the analysis_reader_error message and clears right.
        // The bean passed in is modified and returned.
        try {
            StringBuilder curChapterContent = new StringBuilder();
            String paragraph;
            for (int i = 0; i < chapterContent.size(); i++) {
                paragraph = chapterContent.get(i);
                if (!StringUtils.isEmpty(paragraph) && paragraph.length() > 0) {
                    curChapterContent.append("　　" + paragraph);
                    // The separator depends on the index, not on whether a later paragraph is
                    // kept, so dropped paragraphs at the end still leave a trailing break. For [A,
                    // B, empty] the result is indent+A CRLF indent+B CRLF, while [A, empty, B]
                    // gives indent+A CRLF indent+B with no blank line.
                    if (i < chapterContent.size() - 1) {
                        curChapterContent.append("\r\n");
                    }
                }
            }

            bookContentBean.setCurChapterContent(curChapterContent.toString());
            // right is set only after the text is built, so an exception midway leaves the catch
            // below to decide. An empty list still counts as a success: the text is empty and
            // right is set.
            bookContentBean.setRight(true);
        } catch (Exception e) {
            e.printStackTrace();
            bookContentBean.setCurChapterContent(String.format(NovelApplication.getInstance().getString(R.string
                    .analysis_reader_error), bookContentBean.getCurBook_id(), bookContentBean.getCurChapter_id()));
            bookContentBean.setRight(false);
        }
        return bookContentBean;
    }


    /**
     * 短篇独有的请求处理
     *
     * @param bookInfoBean   书籍实体
     * @param readerActivity 通讯Activity
     * @param requestListener  请求回调
     */
    public static void requestBookShort(final BookInfoBean bookInfoBean, final BookChapterBean chapterBean,
                                        final BookReaderActivity readerActivity,
                                        final RequestContentListener requestListener, final
                                        ReaderRequestListener readerRequestListener) {
        // Variant for short stories, where one request returns both the book info and its chapter.
        // Book info goes to RequestBookStory, the chapter is parsed by analysisBookContent with
        // the book's tag and the caller's chapterBean, and the result goes to
        // RequestBookStoryContent. Unlike initChapterContentNet, this path does not save the
        // parsed content.
        HttpManager.getBookStoryContentResult(bookInfoBean.getBook_id()).flatMap(new
                Function<BookDetailResult,
            Observable<BookContentBean>>() {
                    @Override
                    public Observable<BookContentBean> apply(BookDetailResult result) throws Exception {
                        if (result != null) {
                            if (result.getBook_info() != null) {
                                if (requestListener != null) {
                                    // This call runs inside flatMap, upstream of observeOn. It is
                                    // therefore invoked on the thread that delivered the HTTP
                                    // result rather than on the main thread, and before the
                                    // content callback.
                                    requestListener.RequestBookStory(result.getBook_info());
                                }
                            }

                            // The story's chapter is wrapped in a BookChapterReaderResult so the
                            // same parser as for regular chapters applies. When the response has
                            // no chapter, the wrapper stays empty and analysisBookContent takes
                            // its database path using chapterBean's ids.
                            BookChapterReaderResult chapterReaderResult = new BookChapterReaderResult();
                            if (result.getChapter() != null) {
                                chapterReaderResult.setChapter(result.getChapter());
                            }

                            return analysisBookContent(chapterReaderResult, bookInfoBean.getTag(), chapterBean);
                        }

                        // A null result makes the mapper return null, which RxJava 2's flatMap
                        // rejects with a NullPointerException. The subscriber's onError then
                        // reports it through NetworkUtil.wrongException.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).compose
                (readerActivity.<BookContentBean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new
                                                                                                          SimpleObserver<BookContentBean>() {
                                                                                                              @Override
                                                                                                              public
                                                                                                              void
                                                                                                              onNext(BookContentBean
                                                                                                                             contentBean) {
                                                                                                                  if
                                                                                                                          (contentBean
                                                                                                                                  !=
                                                                                                                                  null)
                                                                                                                  {
                                                                                                                      if
                                                                                                                              (requestListener
                                                                                                                                      !=
                                                                                                                                      null)
                                                                                                                      {
                                                                                                                          requestListener.RequestBookStoryContent(contentBean);
                                                                                                                      }

                                                                                                                      if
                                                                                                                              (readerRequestListener
                                                                                                                                      !=
                                                                                                                                      null)
                                                                                                                      {
                                                                                                                          readerRequestListener.ReaderListener();
                                                                                                                      }
                                                                                                                  } else {
                                                                                                                      if
                                                                                                                              (readerRequestListener
                                                                                                                                      !=
                                                                                                                                      null)
                                                                                                                      {
                                                                                                                          // Uses the same connectivity-based choice as the
                                                                                                                          // catalog and chapter fallbacks: Wrong_AnalyzeFail
                                                                                                                          // when a network is reported, otherwise
                                                                                                                          // WrongTips_NetConnect.
                                                                                                                          readerRequestListener.ReaderWrongListener(NetworkUtil.isNetWorkAvailable() ? WrongCategory.Wrong_AnalyzeFail : WrongCategory.WrongTips_NetConnect);
                                                                                                                      }
                                                                                                                  }
                                                                                                              }

                                                                                                              @Override
                                                                                                              public
                                                                                                              void
                                                                                                              onError(Throwable
                                                                                                                              e) {
                                                                                                                  if
                                                                                                                          (readerRequestListener
                                                                                                                                  !=
                                                                                                                                  null)
                                                                                                                  {
                                                                                                                      readerRequestListener.ReaderWrongListener(NetworkUtil.wrongException(e));
                                                                                                                  }
                                                                                                              }
                                                                                                          });
    }


    /**
     * Data callbacks. On each success path the data callback comes before ReaderListener, and
     * every callback except RequestBookStory is invoked on the main thread.
     */
    public interface RequestContentListener {
        /**
         * 书籍内容信息
         */
        void RequestBook(BookInfoBean bookInfoBean);

        /**
         * 章节目录请求
         */
        void RequestCatalog(List<BookChapterBean> bookChapterBeans);

        /**
         * 书籍章节请求
         */
        void RequestChapterContent(int chapterIndex, BookContentBean bookContentBean);

        /**
         * 短篇的书籍信息
         */
        void RequestBookStory(BookInfoBean bookInfoBean);

        /**
         * 短篇的故事内容
         */
        void RequestBookStoryContent(BookContentBean bookContentBean);
    }

    /**
     * Outcome callbacks. ReaderListener follows each successful data delivery, and
     * ReaderWrongListener receives a WrongCategory when a request ends without data.
     */
    public interface ReaderRequestListener {
        void ReaderListener();

        /**
         * The categories sent from this class are WrongEmpty_Book for API code 200110,
         * WrongTips_NetConnect or Wrong_AnalyzeFail from the connectivity test, and whatever
         * NetworkUtil.wrongException returns for errors in the chapter and story network chains.
         */
        void ReaderWrongListener(WrongCategory wrongCategory);
    }
}
