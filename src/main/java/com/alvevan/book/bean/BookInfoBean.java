/*
 * Keeps a book's server fields, its database columns and the reader's state in one mutable object.
 * The object can be copied deeply with clone and carried between components as a Parcelable.
 * Persisted fields come first; the transient group holds the chapter list, the current chapter
 * with its index and line offset, and a read record. The parcel carries every field, the transient
 * ones included, in one fixed order, so a book passed to another screen arrives with its reading
 * position. isCollection, isNovel and getFinishContent turn the integer flags into a boolean or a
 * label.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍实体类: the book as the server sends it (book_info, shelf items, ir_book), the row stored in
 * the "book_info" table by BookInfoBeanDao, and the reader's state for the open book.
 * book_id is the table's primary key, so a stored book is replaced, not duplicated, when the
 * server copy is saved again. The transient fields are neither columns nor sent by Gson.
 */
public class BookInfoBean implements Cloneable, Parcelable {

    /**
     * Boxed, so a book made with the no-arg constructor has a null ID rather than 0.
     */
    private Long book_id;//书ID
    private Long uid;
    private String book_name;
    private String author_name;
    private String category_name;
    private String cover;
    private String description;
    private long size;//字数
    private int count;//总章节数
    private int current_place;//已读章节数
    private int is_finish;//0 连载 1 完结
    private long last_read_time;//最后阅读时间(秒)
    private Long last_read_few;//最近阅读的章节ID
    private String last_read_few_name;
    private String last_chapter_name;
    private long step;//章节内的字符偏移
    private Long init_chapter_id;
    private int is_sub;//1 已加入书架
    private int is_short;//1 小说 2 短篇
    private String tag;

    /**
     * This field is not transient, so Gson handles it, yet it has only a getter and the column
     * constructor leaves it null.
     */
    private BookChapterBean lastRecommendChapter;//最近更新的章节

    /**
     * Starts as an empty list. setChapter_list(null) can make it null, and a null list comes back
     * through the parcel as null.
     */
    private transient List<BookChapterBean> chapter_list = new ArrayList<>();
    /**
     * Nothing in this class ties this index to curChapter or to chapter_list; callers keep them
     * consistent.
     */
    private transient int curChapterIndexes;
    private transient BookChapterBean curChapter;
    private transient int lineOffset;
    /**
     * Has only a setter here and travels through the parcel as one byte.
     */
    private transient boolean omitData;
    private transient BookReadRecord mBookReadRecord;

    /**
     * Leaves every boxed field null, every number 0 and chapter_list empty.
     */
    public BookInfoBean() {
    }

    /**
     * Only book_id is set; every other field keeps its default.
     */
    public BookInfoBean(Long book_id) {
        this.book_id = book_id;
    }

    /**
     * All columns, in BookInfoBeanDao.Properties order; used by BookInfoBeanDao.readEntity.
     */
    public BookInfoBean(Long book_id, Long uid, String book_name, String author_name, String category_name,
                        String cover, String description, long size, int count, int current_place, int is_finish,
                        long last_read_time, Long last_read_few, String last_read_few_name, String last_chapter_name,
                        long step, Long init_chapter_id, int is_sub, int is_short, String tag) {
        // lastRecommendChapter and the transient fields are not parameters, so they keep their
        // initial values: an empty chapter_list, nulls and zeros.
        this.book_id = book_id;
        this.uid = uid;
        this.book_name = book_name;
        this.author_name = author_name;
        this.category_name = category_name;
        this.cover = cover;
        this.description = description;
        this.size = size;
        this.count = count;
        this.current_place = current_place;
        this.is_finish = is_finish;
        this.last_read_time = last_read_time;
        this.last_read_few = last_read_few;
        this.last_read_few_name = last_read_few_name;
        this.last_chapter_name = last_chapter_name;
        this.step = step;
        this.init_chapter_id = init_chapter_id;
        this.is_sub = is_sub;
        this.is_short = is_short;
        this.tag = tag;
    }

    /**
     * The copy gets its own chapter list and chapter copies, so the reader can change them without
     * touching the screen that handed the book over.
     */
    @Override
    public BookInfoBean clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, so strings and Longs are shared, being
        // immutable. lastRecommendChapter and mBookReadRecord also stay shared with the original;
        // only the chapter list and curChapter are replaced below.
        BookInfoBean bookInfoBean = (BookInfoBean) super.clone();
        // A null list stays null in the copy.
        if (chapter_list != null) {
            bookInfoBean.chapter_list = new ArrayList<>();
            for (BookChapterBean chapterBean : chapter_list) {
                // Each chapter is cloned, so the copy's list holds new chapter objects in the same
                // order.
                bookInfoBean.chapter_list.add((BookChapterBean) chapterBean.clone());
            }
        }
        if (curChapter != null) {
            // Cloned on its own, so in the copy curChapter is never the same object as any element
            // of the copied chapter_list, even when it was one of them in the original.
            bookInfoBean.curChapter = (BookChapterBean) curChapter.clone();
        }
        return bookInfoBean;
    }

    public boolean isCollection() {
        // Any is_sub other than 1, including an unset 0, counts as not on the shelf.
        return is_sub == 1;
    }

    /**
     * True for a chaptered novel; is_short 2 is a short story.
     */
    public boolean isNovel() {
        // An unset is_short of 0 also counts as a novel here, just like 1.
        return is_short != 2;
    }

    public String getFinishContent() {
        // Any value but 1 shows 连载, so an unset 0 reads as still being serialized.
        return is_finish == 1 ? "完结" : "连载";
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrent_place() {
        return current_place;
    }

    public void setCurrent_place(int current_place) {
        this.current_place = current_place;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public long getLast_read_time() {
        return last_read_time;
    }

    public void setLast_read_time(long last_read_time) {
        this.last_read_time = last_read_time;
    }

    public Long getLast_read_few() {
        return last_read_few;
    }

    public void setLast_read_few(Long last_read_few) {
        this.last_read_few = last_read_few;
    }

    public String getLast_read_few_name() {
        return last_read_few_name;
    }

    public void setLast_read_few_name(String last_read_few_name) {
        this.last_read_few_name = last_read_few_name;
    }

    public String getLast_chapter_name() {
        return last_chapter_name;
    }

    public void setLast_chapter_name(String last_chapter_name) {
        this.last_chapter_name = last_chapter_name;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public Long getInit_chapter_id() {
        return init_chapter_id;
    }

    public void setInit_chapter_id(Long init_chapter_id) {
        this.init_chapter_id = init_chapter_id;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public int getIs_short() {
        return is_short;
    }

    public void setIs_short(int is_short) {
        this.is_short = is_short;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public BookChapterBean getLastRecommendChapter() {
        return lastRecommendChapter;
    }

    public List<BookChapterBean> getChapter_list() {
        // Returns the live list, not a copy, so changes made through it show up in this book.
        return chapter_list;
    }

    public void setChapter_list(List<BookChapterBean> chapter_list) {
        // Stores the given list itself, without copying it.
        this.chapter_list = chapter_list;
    }

    public int getCurChapterIndexes() {
        return curChapterIndexes;
    }

    public void setCurChapterIndexes(int curChapterIndexes) {
        this.curChapterIndexes = curChapterIndexes;
    }

    public BookChapterBean getCurChapter() {
        return curChapter;
    }

    public void setCurChapter(BookChapterBean curChapter) {
        this.curChapter = curChapter;
    }

    public int getLineOffset() {
        return lineOffset;
    }

    public void setLineOffset(int lineOffset) {
        this.lineOffset = lineOffset;
    }

    public void setOmitData(boolean omitData) {
        this.omitData = omitData;
    }

    public void setmBookReadRecord(BookReadRecord mBookReadRecord) {
        this.mBookReadRecord = mBookReadRecord;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in exactly this order. writeValue keeps null Longs null.
        dest.writeValue(this.book_id);
        dest.writeValue(this.uid);
        dest.writeString(this.book_name);
        dest.writeString(this.author_name);
        dest.writeString(this.category_name);
        dest.writeString(this.cover);
        dest.writeString(this.description);
        dest.writeLong(this.size);
        dest.writeInt(this.count);
        dest.writeInt(this.current_place);
        dest.writeInt(this.is_finish);
        dest.writeLong(this.last_read_time);
        dest.writeValue(this.last_read_few);
        dest.writeString(this.last_read_few_name);
        dest.writeString(this.last_chapter_name);
        dest.writeLong(this.step);
        dest.writeValue(this.init_chapter_id);
        dest.writeInt(this.is_sub);
        dest.writeInt(this.is_short);
        dest.writeString(this.tag);
        // writeParcelable records the class name before the data, and a null chapter is written so
        // that it reads back as null.
        dest.writeParcelable(this.lastRecommendChapter, flags);
        // writeTypedList writes a count and then each element behind a presence marker. A null
        // list writes -1, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.chapter_list);
        dest.writeInt(this.curChapterIndexes);
        dest.writeParcelable(this.curChapter, flags);
        dest.writeInt(this.lineOffset);
        // The boolean travels as one byte, 1 or 0; on reading, any non-zero byte counts as true.
        dest.writeByte((byte) (this.omitData ? 1 : 0));
        dest.writeParcelable(this.mBookReadRecord, flags);
    }

    /**
     * If two reads of the same type are swapped, their values land in the wrong fields without any
     * error, so this order must match the writes.
     */
    protected BookInfoBean(Parcel in) {
        // The Long class loader is enough because this slot was written from a Long or a null.
        this.book_id = (Long) in.readValue(Long.class.getClassLoader());
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.book_name = in.readString();
        this.author_name = in.readString();
        this.category_name = in.readString();
        this.cover = in.readString();
        this.description = in.readString();
        this.size = in.readLong();
        this.count = in.readInt();
        this.current_place = in.readInt();
        this.is_finish = in.readInt();
        this.last_read_time = in.readLong();
        this.last_read_few = (Long) in.readValue(Long.class.getClassLoader());
        this.last_read_few_name = in.readString();
        this.last_chapter_name = in.readString();
        this.step = in.readLong();
        this.init_chapter_id = (Long) in.readValue(Long.class.getClassLoader());
        this.is_sub = in.readInt();
        this.is_short = in.readInt();
        this.tag = in.readString();
        // readParcelable uses BookChapterBean's class loader to find the class named in the parcel
        // and its CREATOR.
        this.lastRecommendChapter = in.readParcelable(BookChapterBean.class.getClassLoader());
        // Reads the count first: -1 yields null, and any other count yields a new ArrayList filled
        // through BookChapterBean.CREATOR.
        this.chapter_list = in.createTypedArrayList(BookChapterBean.CREATOR);
        this.curChapterIndexes = in.readInt();
        this.curChapter = in.readParcelable(BookChapterBean.class.getClassLoader());
        this.lineOffset = in.readInt();
        this.omitData = in.readByte() != 0;
        this.mBookReadRecord = in.readParcelable(BookReadRecord.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR when a BookInfoBean is unparcelled; newArray
     * serves reads of typed arrays.
     */
    public static final Creator<BookInfoBean> CREATOR = new Creator<BookInfoBean>() {
        @Override
        public BookInfoBean createFromParcel(Parcel source) {
            return new BookInfoBean(source);
        }

        @Override
        public BookInfoBean[] newArray(int size) {
            return new BookInfoBean[size];
        }
    };
}
