/*
 * Supplies the row adapter for the bottom list menu set up by MenuBaseView, drawing each BaseEvent
 * as a row of up to two icons and three texts. The base class calls initAdapter from onCreate,
 * after recyclerView exists, and then attaches its own item listener. That listener receives
 * clicks on the dialog_list_item child, passes the tapped event to the result callback and
 * dismisses the dialog. The constructors only forward to the matching MenuBaseView constructors.
 */
package com.alvevan.book.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alvevan.book.R;
import com.alvevan.book.bean.BaseEvent;
import com.alvevan.book.canRV.CanHolderHelper;
import com.alvevan.book.canRV.CanRVAdapter;
import com.alvevan.book.listener.OnResultSimplyListener;

import java.util.List;

/**
 * Describe：列表弹窗
 */
public class ListDialog extends MenuBaseView<BaseEvent> {
    public ListDialog(@NonNull Context context, List<BaseEvent> events, OnResultSimplyListener resultListener) {
        super(context, events, resultListener);
    }

    public ListDialog(@NonNull Context context, int themeResId, List<BaseEvent> events, OnResultSimplyListener resultListener) {
        super(context, themeResId, events, resultListener);
    }

    protected ListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, List<BaseEvent> events, OnResultSimplyListener resultListener) {
        super(context, cancelable, cancelListener, events, resultListener);
    }

    @Override
    protected void initAdapter() {
        // This must assign the inherited adapter field, because MenuBaseView.init uses it right
        // after this method returns. The rows come from the events list given to the constructor.
        adapter = new CanRVAdapter<BaseEvent>(recyclerView, R.layout.layout_list_dialog_item, events) {
            @Override
            protected void setView(CanHolderHelper viewHelper, int position, BaseEvent event) {
                // The tag lets code holding the row view get back the BaseEvent it shows.
                viewHelper.setTag(R.id.dialog_list_item, event);
                // A value above zero counts as set and makes its view visible. Zero or below
                // leaves that view hidden, also in a row recycled from another event.
                viewHelper.setVisibility(R.id.dialog_left_img, View.GONE);
                viewHelper.setVisibility(R.id.dialog_left_text, View.GONE);
                viewHelper.setVisibility(R.id.dialog_center_text, View.GONE);
                viewHelper.setVisibility(R.id.dialog_right_img, View.GONE);
                viewHelper.setVisibility(R.id.dialog_right_text, View.GONE);
                if (event.getLeftIcon() > 0) {
                    // Icons are passed to setImageResource, so a positive value must be a drawable
                    // resource id.
                    viewHelper.setImageResource(R.id.dialog_left_img, event.getLeftIcon());
                    viewHelper.setVisibility(R.id.dialog_left_img, View.VISIBLE);
                }
                if (event.getLeftText() > 0) {
                    viewHelper.setText(R.id.dialog_left_text, event.getLeftText());
                    viewHelper.setVisibility(R.id.dialog_left_text, View.VISIBLE);
                }
                if (event.getCenterText() > 0) {
                    viewHelper.setText(R.id.dialog_center_text, event.getCenterText());
                    viewHelper.setVisibility(R.id.dialog_center_text, View.VISIBLE);
                }
                if (event.getRightIcon() > 0) {
                    viewHelper.setImageResource(R.id.dialog_right_img, event.getRightIcon());
                    viewHelper.setVisibility(R.id.dialog_right_img, View.VISIBLE);
                }
                if (event.getRightText() > 0) {
                    viewHelper.setText(R.id.dialog_right_text, event.getRightText());
                    viewHelper.setVisibility(R.id.dialog_right_text, View.VISIBLE);
                }
            }

            @Override
            protected void setItemListener(CanHolderHelper viewHelper) {
                // This registers the dialog_list_item view for child clicks. MenuBaseView handles
                // them in onItemChildClick, using the row position.
                viewHelper.setItemChildClickListener(R.id.dialog_list_item);
            }
        };
    }
}
