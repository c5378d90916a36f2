/*
 * Holds one chapter's identity, purchase flags and text, together with the layout state used to
 * show it (the text split into BookContentOffset lines, text size, line spacing multiplier, font
 * theme and the isRight flag), and passes it between Android components as a Parcelable. compose
 * fills the identity and purchase fields from a BookChapterBean, while the text, tag and layout
 * fields are set separately through setters. equals and hashCode look only at the book id and
 * chapter id, so two instances for the same chapter compare equal whatever their content or
 * layout. writeToParcel and the Parcel constructor must write and read the same fields in the same
 * order.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookContentBean implements Cloneable,Parcelable{
    private Long id;
    private Long curBook_id;
    private Long curChapter_id;
    private String curChapterName;
    private int curChapterIndexes;
    private String curChapterContent;
    private String tag;
    private int is_vip;
    private long chapter_price;
    private int is_buy;
    private long update_time;//书本系统最后更新时间

    /**
     * Starts as an empty list so getLineContent returns a usable list before any layout is stored;
     * setLineContent replaces the reference with the given list rather than copying its entries.
     */
    private List<BookContentOffset> lineContent = new ArrayList<>();
    private float lineSize;
    private float lineMultiplier;
    private int paintFontTheme;
    /**
     * Boxed Boolean defaulting to true; because it is parcelled with writeValue, a null passed to
     * setRight comes back as null after a parcel round trip.
     */
    private Boolean isRight = true;

    public BookContentBean(){}

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already makes a shallow field-by-field copy, so the clone and the original
        // share the same lineContent list object; changing line entries through one shows in the
        // other unless a new list is set.
        BookContentBean bookContentBean = (BookContentBean)super.clone();
        bookContentBean.id = id;
        bookContentBean.curBook_id = curBook_id;
        bookContentBean.curChapterName = curChapterName;
        bookContentBean.curChapter_id = curChapter_id;
        bookContentBean.curChapterContent = curChapterContent;
        bookContentBean.tag = tag;
        bookContentBean.is_vip = is_vip;
        bookContentBean.is_buy = is_buy;
        bookContentBean.chapter_price = chapter_price;
        return bookContentBean;
    }

    /**
     * Copies id, book id, chapter id, chapter name, VIP and bought flags, price and update time
     * from the chapter; curChapterContent, tag, curChapterIndexes and all layout fields keep their
     * current values, so text loaded earlier stays attached to the bean.
     */
    public void compose(BookChapterBean bookChapterBean){
        id = bookChapterBean.getId();
        curBook_id = bookChapterBean.getBook_id();
        curChapter_id = bookChapterBean.getChapter_id();
        curChapterName = bookChapterBean.getChapter_name();
        is_vip = bookChapterBean.getIs_vip();
        is_buy = bookChapterBean.getIs_buy();
        chapter_price = bookChapterBean.getChapter_price();
        update_time = bookChapterBean.getUpdate_time();
    }

    public BookContentBean(Long id, Long curBook_id, Long curChapter_id, String curChapterName, String curChapterContent, String tag, int is_vip, long chapter_price, int is_buy, long update_time) {
        this.id = id;
        this.curBook_id = curBook_id;
        this.curChapter_id = curChapter_id;
        this.curChapterName = curChapterName;
        this.curChapterContent = curChapterContent;
        this.tag = tag;
        this.is_vip = is_vip;
        this.chapter_price = chapter_price;
        this.is_buy = is_buy;
        this.update_time = update_time;
    }

    /**
     * Returns true only when the chapter is VIP (is_vip == 1) and not bought (is_buy == 0); for
     * example is_vip 1 with is_buy 1 gives false, and is_vip 0 gives false whatever is_buy holds.
     */
    public boolean isTrade(){
        if(is_vip == 1){
            if(is_buy == 0){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Identity is the pair (curBook_id, curChapter_id), each compared null-safely: two beans with
     * book 5 and chapter 12 are equal even if their text or layout differs, and two beans with
     * both ids null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        BookContentBean that = (BookContentBean) o;

        if(curBook_id != null ? !curBook_id.equals(that.curBook_id) : that.curBook_id != null)
            return false;
        return curChapter_id != null ? curChapter_id.equals(that.curChapter_id) : that.curChapter_id == null;

    }

    @Override
    public int hashCode() {
        // Hashes only the two ids that equals compares, counting null as 0; for example book id
        // null and chapter id 7 gives 31 * 0 + 7 = 7.
        int result = curBook_id != null ? curBook_id.hashCode() : 0;
        result = 31 * result + (curChapter_id != null ? curChapter_id.hashCode() : 0);
        return result;
    }

    public int getCurChapterIndexes() {
        return curChapterIndexes;
    }

    public void setCurChapterIndexes(int curChapterIndexes) {
        this.curChapterIndexes = curChapterIndexes;
    }

    public List<BookContentOffset> getLineContent() {
        return lineContent;
    }

    public void setLineContent(List<BookContentOffset> lineContent) {
        this.lineContent = lineContent;
    }

    public float getLineSize() {
        return lineSize;
    }

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }

    public float getLineMultiplier() {
        return lineMultiplier;
    }

    public void setLineMultiplier(float lineMultiplier) {
        this.lineMultiplier = lineMultiplier;
    }

    public int getPaintFontTheme() {
        return paintFontTheme;
    }

    public void setPaintFontTheme(int paintFontTheme) {
        this.paintFontTheme = paintFontTheme;
    }

    public Boolean getRight() {
        return isRight;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }

    @Override
    public String toString() {
        return "BookContentBean{" +
                "id=" + id +
                ", curBook_id=" + curBook_id +
                ", curChapter_id=" + curChapter_id +
                ", curChapterIndexes=" + curChapterIndexes +
                ", curChapterContent='" + curChapterContent + '\'' +
                ", tag='" + tag + '\'' +
                ", is_vip=" + is_vip +
                ", chapter_price=" + chapter_price +
                ", is_buy=" + is_buy +
                ", update_time=" + update_time +
                ", lineContent=" + lineContent +
                ", lineSize=" + lineSize +
                ", lineMultiplier=" + lineMultiplier +
                ", paintFontTheme=" + paintFontTheme +
                ", isRight=" + isRight +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order; the Long and Boolean fields use writeValue,
        // which stores a type tag and accepts null, while primitives use fixed-width writes. A new
        // field must be added at the same position here and in the Parcel constructor, or every
        // later field would be read from the wrong place.
        dest.writeValue(this.id);
        dest.writeValue(this.curBook_id);
        dest.writeValue(this.curChapter_id);
        dest.writeString(this.curChapterName);
        dest.writeInt(this.curChapterIndexes);
        dest.writeString(this.curChapterContent);
        dest.writeString(this.tag);
        dest.writeInt(this.is_vip);
        dest.writeLong(this.chapter_price);
        dest.writeInt(this.is_buy);
        dest.writeLong(this.update_time);
        // Each BookContentOffset writes itself, and the reader rebuilds the list with
        // BookContentOffset.CREATOR.
        dest.writeTypedList(this.lineContent);
        dest.writeFloat(this.lineSize);
        dest.writeFloat(this.lineMultiplier);
        dest.writeInt(this.paintFontTheme);
        dest.writeValue(this.isRight);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; the casts rely on the stored type tags
     * being Long and Boolean.
     */
    protected BookContentBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.curBook_id = (Long) in.readValue(Long.class.getClassLoader());
        this.curChapter_id = (Long) in.readValue(Long.class.getClassLoader());
        this.curChapterName = in.readString();
        this.curChapterIndexes = in.readInt();
        this.curChapterContent = in.readString();
        this.tag = in.readString();
        this.is_vip = in.readInt();
        this.chapter_price = in.readLong();
        this.is_buy = in.readInt();
        this.update_time = in.readLong();
        this.lineContent = in.createTypedArrayList(BookContentOffset.CREATOR);
        this.lineSize = in.readFloat();
        this.lineMultiplier = in.readFloat();
        this.paintFontTheme = in.readInt();
        this.isRight = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances from a Parcel, including when they sit inside other
     * beans.
     */
    public static final Parcelable.Creator<BookContentBean> CREATOR = new Parcelable.Creator<BookContentBean>() {
        @Override
        public BookContentBean createFromParcel(Parcel source) {
            return new BookContentBean(source);
        }

        @Override
        public BookContentBean[] newArray(int size) {
            return new BookContentBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCurBook_id() {
        return curBook_id;
    }

    public void setCurBook_id(Long curBook_id) {
        this.curBook_id = curBook_id;
    }

    public Long getCurChapter_id() {
        return curChapter_id;
    }

    public void setCurChapter_id(Long curChapter_id) {
        this.curChapter_id = curChapter_id;
    }

    public String getCurChapterName() {
        return curChapterName;
    }

    public void setCurChapterName(String curChapterName) {
        this.curChapterName = curChapterName;
    }

    public String getCurChapterContent() {
        return curChapterContent;
    }

    public void setCurChapterContent(String curChapterContent) {
        this.curChapterContent = curChapterContent;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
