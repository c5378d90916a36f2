/*
 * Popup with a toggle whose state is stored per book under the READER_BOOK_COLLECTION_DIALOG_SHOW
 * preference, and two buttons that close it and report clickExit or clickCollection to an optional
 * OnCollectionListener. initData takes the shared ReadBookControl, initView finds the views,
 * bindEvent themes them and wires the clicks, and bindEmbed shows the stored toggle state.
 */
package com.alvevan.book.mRead;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.quarito.widget.simple.BaseActivity;

import com.alvevan.book.R;
import com.alvevan.book.mPopup.BasePopupView;
import com.alvevan.book.utils.PreferenceUtils;
import com.alvevan.book.widget.ReadBookControl;

public class ReaderCollectionPopup extends BasePopupView {

    private LinearLayout mBackground;
    private TextView mTipsTitle;
    private LinearLayout readerCollection;
    private View lineH;
    private View lineV;
    private LinearLayout buttonBackground;
    private TextView tvReadNot;
    private TextView tvCollection;
    /**
     * Assigned only in initData, and changeTheme reads it without a null check, so initData must
     * have run before any theme change.
     */
    private ReadBookControl mReadBookControl;
    /**
     * Becomes the preference key through String.valueOf, so each book id gets its own flag.
     */
    private Long bookId;
    private OnCollectionListener onCollection;

    public interface OnCollectionListener {

        void clickExit();

        void clickCollection();
    }

    /**
     * bookId stays null here, so String.valueOf gives the key "null" and that flag is shared by
     * every popup built this way.
     */
    public ReaderCollectionPopup(BaseActivity context, int mLayout, OnCollectionListener onCollection) {
        super(context, mLayout);
        this.onCollection = onCollection;
    }

    public ReaderCollectionPopup(BaseActivity context, int mLayout, Long bookId, OnCollectionListener onCollection) {
        super(context, mLayout);
        this.bookId = bookId;
        this.onCollection = onCollection;
    }

    /**
     * Each view is null until initView finds it, so these checks let this run before the layout is
     * bound; any view not yet found is skipped.
     */
    public void changeTheme() {
        if (mBackground != null) {
            mBackground.setBackground(mReadBookControl.getCollectionDialogBackgroundColor());
        }
        if (mTipsTitle != null) {
            mTipsTitle.setTextColor(mReadBookControl.getCollectionDialogTitleColor());
        }
        if (lineH != null) {
            lineH.setBackgroundColor(mReadBookControl.getCollectionDialogLineColor());
        }
        if (lineV != null) {
            lineV.setBackgroundColor(mReadBookControl.getCollectionDialogLineColor());
        }
        if (buttonBackground != null) {
            buttonBackground.setBackground(mReadBookControl.getCollectionDialogButtonBackgroundColor());
        }
        if (tvReadNot != null) {
            tvReadNot.setTextColor(mReadBookControl.getCollectionDialogButtonColor());
        }
        if (tvCollection != null) {
            tvCollection.setTextColor(mReadBookControl.getCollectionDialogButtonColor());
        }
    }

    @Override
    protected void initData() {
        mReadBookControl = ReadBookControl.getInstance();
    }

    @Override
    protected void initView() {
        mBackground = mView.findViewById(R.id.reader_collection_popup_background);
        mTipsTitle = mView.findViewById(R.id.reader_collection_popup_title);
        readerCollection = mView.findViewById(R.id.reader_book_collection);
        lineH = mView.findViewById(R.id.reader_collection_popup_lineH);
        lineV = mView.findViewById(R.id.reader_collection_popup_lineV);
        buttonBackground = mView.findViewById(R.id.read_collection_button_view);
        tvReadNot = mView.findViewById(R.id.read_collection_not);
        tvCollection = mView.findViewById(R.id.read_collection_add);
    }

    @Override
    protected void bindEvent() {
        changeTheme();
        readerCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the stored flag: it reads the current value, shows the opposite
                // as selected and saves that opposite, so false becomes true and then back again.
                boolean dontRemind = PreferenceUtils.readBoolean("READER_BOOK_COLLECTION_DIALOG_SHOW", String.valueOf(bookId), false);
                readerCollection.setSelected(!dontRemind);
                PreferenceUtils.saveBoolean("READER_BOOK_COLLECTION_DIALOG_SHOW", String.valueOf(bookId), !dontRemind);
            }
        });
        tvReadNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, and with a null listener the
                // click just closes it.
                dismiss();
                if (onCollection != null) {
                    onCollection.clickExit();
                }
            }
        });
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCollection != null) {
                    onCollection.clickCollection();
                }
            }
        });
    }

    @Override
    protected void bindEmbed() {
        // Restores the toggle's selected state from the stored flag, which defaults to false when
        // nothing has been saved.
        boolean dontRemind = PreferenceUtils.readBoolean("READER_BOOK_COLLECTION_DIALOG_SHOW", String.valueOf(bookId), false);
        readerCollection.setSelected(dontRemind);
    }

}
