/*
 * Groups what a book-detail result carries: an is_sub flag, the book's info, a list of further
 * BookInfoBean entries, the reader's BookReadRecord and a BookChapterBean, and parcels them as one
 * object. Nested beans go through writeParcelable and the list through writeTypedList, so each
 * nested type must itself be Parcelable.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookDetailResult implements Parcelable{
    private int is_sub;
    private BookInfoBean book_info;

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }

    public BookInfoBean getBook_info() {
        return book_info;
    }

    public void setBook_info(BookInfoBean book_info) {
        this.book_info = book_info;
    }

    public List<BookInfoBean> getIr_book() {
        return ir_book;
    }

    public void setIr_book(List<BookInfoBean> ir_book) {
        this.ir_book = ir_book;
    }

    public BookReadRecord getBook_read_record() {
        return book_read_record;
    }

    public void setBook_read_record(BookReadRecord book_read_record) {
        this.book_read_record = book_read_record;
    }

    public BookChapterBean getChapter() {
        return chapter;
    }

    public void setChapter(BookChapterBean chapter) {
        this.chapter = chapter;
    }

    /**
     * These fields are declared after their accessors but are parcelled in the same way as the two
     * fields above.
     */
    private List<BookInfoBean> ir_book;
    private BookReadRecord book_read_record;
    private BookChapterBean chapter;

    public BookDetailResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads is_sub, book_info, ir_book, book_read_record and chapter in
        // this same sequence, so the two orders must stay aligned.
        dest.writeInt(this.is_sub);
        dest.writeParcelable(this.book_info, flags);
        dest.writeTypedList(this.ir_book);
        dest.writeParcelable(this.book_read_record, flags);
        dest.writeParcelable(this.chapter, flags);
    }

    protected BookDetailResult(Parcel in) {
        this.is_sub = in.readInt();
        // readParcelable needs each bean's class loader to find its CREATOR, while ir_book is
        // rebuilt directly with BookInfoBean.CREATOR.
        this.book_info = in.readParcelable(BookInfoBean.class.getClassLoader());
        this.ir_book = in.createTypedArrayList(BookInfoBean.CREATOR);
        this.book_read_record = in.readParcelable(BookReadRecord.class.getClassLoader());
        this.chapter = in.readParcelable(BookChapterBean.class.getClassLoader());
    }

    public static final Creator<BookDetailResult> CREATOR = new Creator<BookDetailResult>() {
        @Override
        public BookDetailResult createFromParcel(Parcel source) {
            return new BookDetailResult(source);
        }

        @Override
        public BookDetailResult[] newArray(int size) {
            return new BookDetailResult[size];
        }
    };
}
