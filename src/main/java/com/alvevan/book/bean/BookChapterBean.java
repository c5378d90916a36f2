/*
 * Chapter record passed between components as a Parcelable, carrying purchase state plus the
 * chapter's text lines and a content bean. Identity rests only on chapter_id and book_id, because
 * equals and hashCode ignore everything else. A chapter whose text or price changes still matches
 * its earlier copy in sets and maps. isTrade and isBought read the is_vip and is_buy flags, and
 * changeChapterState refreshes those flags and the price from a content bean.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookChapterBean implements Cloneable, Parcelable {

    /**
     * 章节实体类
     */
    private Long id;
    /**
     * These boxed ids may be null; equals, hashCode and the Parcel code all accept null.
     */
    private Long chapter_id;
    private Long book_id;
    private String book_name;
    private String chapter_name;
    private int is_vip;
    private long chapter_price;
    private long update_time;
    private int is_buy;
    private String tag;
    /**
     * Starts as an empty list, but becomes null after setContent(null) or after unparceling a list
     * that was written as null.
     */
    private List<String> content=new ArrayList<>();
    private int curChapterIndexes;

    public BookContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(BookContentBean contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * Defaults to a new instance, but a Parcel round trip of a null field gives null.
     */
    private BookContentBean contentBean = new BookContentBean();

    /**
     * The read order must mirror writeToParcel exactly; the ids use readValue so a null Long
     * survives the round trip.
     */
    protected BookChapterBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        chapter_id = (Long) in.readValue(Long.class.getClassLoader());
        book_id = (Long) in.readValue(Long.class.getClassLoader());
        book_name = in.readString();
        chapter_name = in.readString();
        is_vip = in.readInt();
        chapter_price = in.readLong();
        update_time = in.readLong();
        is_buy = in.readInt();
        content = in.createStringArrayList();
        curChapterIndexes = in.readInt();
        tag = in.readString();
        contentBean = in.readParcelable(BookContentBean.class.getClassLoader());
    }

    public BookChapterBean() {
    }

    /**
     * Takes book_id first and chapter_id second, the reverse of the seven-argument constructor;
     * swapping them makes equals and hashCode match the wrong chapter.
     */
    public BookChapterBean(Long book_id, Long chapter_id) {
        this.chapter_id = chapter_id;
        this.book_id = book_id;
    }

    public BookChapterBean(Long id, Long chapter_id, Long book_id, String book_name, String chapter_name, int is_vip, long chapter_price, long update_time, int is_buy, String tag) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.book_id = book_id;
        this.book_name = book_name;
        this.chapter_name = chapter_name;
        this.is_vip = is_vip;
        this.chapter_price = chapter_price;
        this.update_time = update_time;
        this.is_buy = is_buy;
        this.tag = tag;
    }

    /**
     * Leaves id and tag null, and chapter_price and curChapterIndexes at 0.
     */
    public BookChapterBean(Long chapter_id, Long book_id, String book_name, String chapter_name, int is_vip, long update_time, int is_buy) {
        this.chapter_id = chapter_id;
        this.book_id = book_id;
        this.book_name = book_name;
        this.chapter_name = chapter_name;
        this.is_vip = is_vip;
        this.update_time = update_time;
        this.is_buy = is_buy;
    }



    /**
     * Leaves out id, update_time, tag, content and contentBean.
     */
    public String toLogString() {
        return "BookChapterBean{" +
                "chapter_id=" + chapter_id +
                ", book_id=" + book_id +
                ", book_name='" + book_name + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", is_vip=" + is_vip +
                ", chapter_price=" + chapter_price +
                ", is_buy=" + is_buy +
                ", curChapterIndexes=" + curChapterIndexes +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies every field, and the assignments below repeat that for the
        // listed ones. The content list and contentBean are not duplicated, so the clone shares
        // them with this object.
        BookChapterBean chapterBean = (BookChapterBean) super.clone();
        chapterBean.id = this.id;
        chapterBean.chapter_id = this.chapter_id;
        chapterBean.chapter_name = this.chapter_name;
        chapterBean.book_id = this.book_id;
        chapterBean.is_vip = this.is_vip;
        chapterBean.is_buy = this.is_buy;
        chapterBean.chapter_price = this.chapter_price;
        chapterBean.update_time = this.update_time;
        chapterBean.tag = this.tag;
        return chapterBean;
    }

    /**
     * True only for a VIP chapter not yet bought. For example, is_vip 1 with is_buy 0 gives true,
     * while is_buy 1 or any is_vip other than 1 gives false.
     */
    public boolean isTrade() {
        return is_vip == 1 && is_buy == 0;
    }

    /**
     * True only when is_buy is 1.
     */
    public boolean isBought() {
        return is_buy == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a BookChapterBean.
        if (o == null || getClass() != o.getClass()) return false;

        BookChapterBean that = (BookChapterBean) o;

        // Both ids must match, and two nulls count as equal.
        if (chapter_id != null ? !chapter_id.equals(that.chapter_id) : that.chapter_id != null)
            return false;
        return book_id != null ? book_id.equals(that.book_id) : that.book_id == null;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: chapter_id 5 and book_id 7 give 31*5 + 7 = 162, and a null id
        // contributes 0.
        int result = chapter_id != null ? chapter_id.hashCode() : 0;
        result = 31 * result + (book_id != null ? book_id.hashCode() : 0);
        return result;
    }

    /**
     * Updates only is_vip, is_buy and chapter_price and leaves the stored contentBean field as it
     * is; a null argument throws NullPointerException.
     */
    public void changeChapterState(BookContentBean contentBean) {
        this.is_vip = contentBean.getIs_vip();
        this.is_buy = contentBean.getIs_buy();
        this.chapter_price = contentBean.getChapter_price();
    }

    public List<String> getContent() {
        return content;
    }

    /**
     * Keeps the caller's list itself, so later changes made through that reference show up here.
     */
    public void setContent(List<String> content) {
        this.content = content;
    }

    public int getCurChapterIndexes() {
        return curChapterIndexes;
    }

    public void setCurChapterIndexes(int curChapterIndexes) {
        this.curChapterIndexes = curChapterIndexes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(Long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public Long getBook_id() {
        return book_id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public long getChapter_price() {
        return chapter_price;
    }

    public void setChapter_price(long chapter_price) {
        this.chapter_price = chapter_price;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.chapter_id);
        dest.writeValue(this.book_id);
        dest.writeString(this.book_name);
        dest.writeString(this.chapter_name);
        dest.writeInt(this.is_vip);
        dest.writeLong(this.chapter_price);
        dest.writeLong(this.update_time);
        dest.writeInt(this.is_buy);
        dest.writeStringList(this.content);
        dest.writeInt(this.curChapterIndexes);
        dest.writeString(this.tag);
        // contentBean goes last, matching the constructor's final read.
        dest.writeParcelable(this.contentBean, flags);
    }

    /**
     * Used wherever chapters are rebuilt from a Parcel, including BookChapterCatalogResult's typed
     * list read.
     */
    public static final Creator<BookChapterBean> CREATOR = new Creator<BookChapterBean>() {
        @Override
        public BookChapterBean createFromParcel(Parcel source) {
            return new BookChapterBean(source);
        }

        @Override
        public BookChapterBean[] newArray(int size) {
            return new BookChapterBean[size];
        }
    };
}
