/*
 * Describes one laid-out line of chapter text: where it starts (offset), where it ends
 * (offset_end), the line's text and its position among the lines, and lets it be parcelled as an
 * entry of BookContentBean's lineContent list.
 */
package com.alvevan.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookContentOffset implements Parcelable {
    private int offset;
    private int offset_end;
    private String lineContent;
    private int lineIndex;

    /**
     * Leaves offset_end at 0, so a caller that needs the end position must call setOffset_end
     * after using this constructor.
     */
    public BookContentOffset(int offset, String lineContent, int lineIndex) {
        this.offset = offset;
        this.lineContent = lineContent;
        this.lineIndex = lineIndex;
    }

    public BookContentOffset(int offset, int offset_end, String lineContent, int lineIndex) {
        this.offset = offset;
        this.offset_end = offset_end;
        this.lineContent = lineContent;
        this.lineIndex = lineIndex;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset_end() {
        return offset_end;
    }

    public void setOffset_end(int offset_end) {
        this.offset_end = offset_end;
    }

    public String getLineContent() {
        return lineContent;
    }

    public void setLineContent(String lineContent) {
        this.lineContent = lineContent;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads offset, offset_end, the line text and the line index in
        // this same order; changing one side without the other misreads every field after the
        // change.
        dest.writeInt(this.offset);
        dest.writeInt(this.offset_end);
        dest.writeString(this.lineContent);
        dest.writeInt(this.lineIndex);
    }

    protected BookContentOffset(Parcel in) {
        this.offset = in.readInt();
        this.offset_end = in.readInt();
        this.lineContent = in.readString();
        this.lineIndex = in.readInt();
    }

    /**
     * BookContentBean passes this CREATOR to createTypedArrayList to rebuild its list of lines.
     */
    public static final Creator<BookContentOffset> CREATOR = new Creator<BookContentOffset>() {
        @Override
        public BookContentOffset createFromParcel(Parcel source) {
            return new BookContentOffset(source);
        }

        @Override
        public BookContentOffset[] newArray(int size) {
            return new BookContentOffset[size];
        }
    };

    @Override
    public String toString() {
        return "BookContentOffset{" +
                "offset=" + offset +
                ", offset_end=" + offset_end +
                ", lineContent='" + lineContent + '\'' +
                ", lineIndex=" + lineIndex +
                '}';
    }
}
