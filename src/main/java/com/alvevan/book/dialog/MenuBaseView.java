/*
 * Base class for list menu dialogs. It inflates a layout holding a RecyclerView and a cancel
 * button, sizes the window and pins it to the bottom of the screen, then asks the subclass for an
 * adapter over the events list. onCreate prepares the RecyclerView before init because the
 * subclass builds its adapter on recyclerView. A row's child click sends adapter.getItem(position)
 * to the OnResultSimplyListener and dismisses; cancel only dismisses.
 */
package com.alvevan.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvevan.book.R;
import com.alvevan.book.canRV.CanRVAdapter;
import com.alvevan.book.itemDecoration.ListItemDecoration;
import com.alvevan.book.listener.CanOnItemListener;
import com.alvevan.book.listener.OnResultSimplyListener;

import java.util.List;

/**
 * Describe：弹窗基类
 */
public abstract class MenuBaseView<T> extends Dialog {
    protected List<T> events;
    protected OnResultSimplyListener resultListener;
    protected RecyclerView recyclerView;
    protected CanRVAdapter adapter;
    protected TextView cancel;
    private Context context;
    /**
     * Sets the window width in transparentDialog: true gives 85% of the screen width, false the
     * full width.
     */
    private boolean scale;

    public MenuBaseView(@NonNull Context context, List<T> events, OnResultSimplyListener resultListener) {
        super(context);
        this.context = context;
        this.scale = true;
        this.events = events;
        this.resultListener = resultListener;
    }

    public MenuBaseView(@NonNull Context context, int themeResId, List<T> events, OnResultSimplyListener resultListener) {
        super(context, themeResId);
        this.context = context;
        this.scale = true;
        this.events = events;
        this.resultListener = resultListener;
    }

    protected MenuBaseView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener, List<T> events, OnResultSimplyListener resultListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        // Here the cancelable flag also decides the width, so a non-cancelable menu spans the full
        // screen width. The other two constructors always use 85%.
        this.scale = cancelable;
        this.events = events;
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_listview, null);
        setContentView(view);
        // bottom is always true here, so every menu sits at the bottom of the screen.
        transparentDialog(scale, true);
        recyclerView = findViewById(R.id.menu_list);
        cancel = findViewById(R.id.menu_cancel);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ListItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.item_line_divider));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        init();
    }

    private void init() {
        // Subclasses must set adapter inside initAdapter; if it is still null, the next line
        // fails.
        initAdapter();
        adapter.setOnItemListener(dialogItemListener);
        recyclerView.setAdapter(adapter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs once from onCreate, after recyclerView is assigned and before the item listener is
     * attached.
     */
    protected abstract void initAdapter();

    private CanOnItemListener dialogItemListener = new CanOnItemListener() {
        @Override
        public void onItemChildClick(View itemView, int position) {
            // resultListener must not be null. The result is sent before dismiss, so the callback
            // runs while the dialog is still showing.
            resultListener.onResult(adapter.getItem(position));
            dismiss();
        }
    };

    /**
     * 设置透明Dialog
     *
     * @param scale  是否是窗口的0.85
     * @param bottom 是否显示在底部
     */
    private void transparentDialog(boolean scale, boolean bottom) {
        //获取Dialog的window
        Window dialogWindow = getWindow();
        //获取window的属性，以改变其在Activity中的位置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获得手机的像素工具类
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (scale) {
            // For example, a screen 1080 pixels wide gives a window 918 pixels wide.
            lp.width = (int) (dm.widthPixels * 0.85f);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (bottom) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        dialogWindow.setAttributes(lp);
    }
}
