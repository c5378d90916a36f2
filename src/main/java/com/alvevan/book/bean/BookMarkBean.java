/*
 * Records a bookmark or reading position for one user in one book: ids for the mark, the book, the
 * user, a starting chapter and the current chapter, display data (cover, book and chapter names),
 * the chapter index, the use and step values, the marked text and t. It can be cloned, compared
 * and parcelled, and BookMarkBeanRequest and BookMarkResultBean carry lists of it. Equality and
 * hashing use only id, book_id, uid, init_chapter_id and step, so two marks that differ only in
 * chapter, text or display fields count as the same.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookMarkBean implements Cloneable,Parcelable {
    private Long id;
    private Long book_id;
    private Long uid;
    private String cover;
    private String book_name;
    private Long init_chapter_id;
    private Long chapter_id;
    private String chapter_name;
    private int curChapterIndexes;
    private int use;//使用
    private int step;//步骤

    private String markOffsetContent;//当前在阅读页面中的字符串
    private int t;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already gives a field-by-field copy, including uid and cover; every field is
        // a Long, String or primitive, so the copy shares no mutable object with the original.
        BookMarkBean bookMarkBean = (BookMarkBean) super.clone();
        bookMarkBean.id = id;
        bookMarkBean.book_id = book_id;
        bookMarkBean.book_name = book_name;
        bookMarkBean.init_chapter_id = init_chapter_id;
        bookMarkBean.chapter_id = chapter_id;
        bookMarkBean.chapter_name = chapter_name;
        bookMarkBean.curChapterIndexes = curChapterIndexes;
        bookMarkBean.use = use;
        bookMarkBean.step = step;
        bookMarkBean.markOffsetContent = markOffsetContent;
        bookMarkBean.t = t;
        return bookMarkBean;
    }

    /**
     * Checks step, then id, book_id, uid and init_chapter_id null-safely; chapter_id,
     * chapter_name, curChapterIndexes and markOffsetContent are not compared, so a mark moved to
     * another chapter still equals its earlier copy.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        BookMarkBean that = (BookMarkBean) o;

        if(step != that.step) return false;
        if(id != null ? !id.equals(that.id) : that.id != null) return false;
        if(book_id != null ? !book_id.equals(that.book_id) : that.book_id != null) return false;
        if(uid != null ? !uid.equals(that.uid) : that.uid != null) return false;
        return init_chapter_id != null ? init_chapter_id.equals(that.init_chapter_id) : that.init_chapter_id == null;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields equals compares, counting a null id as 0; for example all
        // four ids null and step 3 gives 0, 0, 0, 0 and then 31 * 0 + 3 = 3.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (book_id != null ? book_id.hashCode() : 0);
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (init_chapter_id != null ? init_chapter_id.hashCode() : 0);
        result = 31 * result + step;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all thirteen fields, using writeValue for the Long ids so that null ids survive;
        // the Parcel constructor must read them in the same order.
        dest.writeValue(this.id);
        dest.writeValue(this.book_id);
        dest.writeValue(this.uid);
        dest.writeString(this.cover);
        dest.writeString(this.book_name);
        dest.writeValue(this.init_chapter_id);
        dest.writeValue(this.chapter_id);
        dest.writeString(this.chapter_name);
        dest.writeInt(this.curChapterIndexes);
        dest.writeInt(this.use);
        dest.writeInt(this.step);
        dest.writeString(this.markOffsetContent);
        dest.writeInt(this.t);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public Long getInit_chapter_id() {
        return init_chapter_id;
    }

    public void setInit_chapter_id(Long init_chapter_id) {
        this.init_chapter_id = init_chapter_id;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getCurChapterIndexes() {
        return curChapterIndexes;
    }

    public void setCurChapterIndexes(int curChapterIndexes) {
        this.curChapterIndexes = curChapterIndexes;
    }

    public int getUse() {
        return use;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getMarkOffsetContent() {
        return markOffsetContent;
    }

    public void setMarkOffsetContent(String markOffsetContent) {
        this.markOffsetContent = markOffsetContent;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public BookMarkBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; the Long casts depend on those
     * values having been written with writeValue.
     */
    protected BookMarkBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.book_id = (Long) in.readValue(Long.class.getClassLoader());
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.cover = in.readString();
        this.book_name = in.readString();
        this.init_chapter_id = (Long) in.readValue(Long.class.getClassLoader());
        this.chapter_id = (Long) in.readValue(Long.class.getClassLoader());
        this.chapter_name = in.readString();
        this.curChapterIndexes = in.readInt();
        this.use = in.readInt();
        this.step = in.readInt();
        this.markOffsetContent = in.readString();
        this.t = in.readInt();
    }

    public BookMarkBean(Long id, Long book_id, Long uid, String cover, String book_name, Long init_chapter_id, Long chapter_id, String chapter_name, int curChapterIndexes, int use, int step, String markOffsetContent, int t) {
        this.id = id;
        this.book_id = book_id;
        this.uid = uid;
        this.cover = cover;
        this.book_name = book_name;
        this.init_chapter_id = init_chapter_id;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.curChapterIndexes = curChapterIndexes;
        this.use = use;
        this.step = step;
        this.markOffsetContent = markOffsetContent;
        this.t = t;
    }

    @Override
    public String toString() {
        // Prints only book_id, uid, init_chapter_id, chapter_name, step and the marked text, so
        // log output leaves out id, cover, book name and the other numeric fields.
        return "BookMarkBean{" +
                "book_id=" + book_id +
                ", uid=" + uid +
                ", init_chapter_id=" + init_chapter_id +
                ", chapter_name='" + chapter_name + '\'' +
                ", step=" + step +
                ", markOffsetContent='" + markOffsetContent + '\'' +
                '}';
    }

    /**
     * BookMarkBeanRequest and BookMarkResultBean pass this CREATOR to createTypedArrayList to
     * rebuild their lists.
     */
    public static final Creator<BookMarkBean> CREATOR = new Creator<BookMarkBean>() {
        @Override
        public BookMarkBean createFromParcel(Parcel source) {
            return new BookMarkBean(source);
        }

        @Override
        public BookMarkBean[] newArray(int size) {
            return new BookMarkBean[size];
        }
    };
}
