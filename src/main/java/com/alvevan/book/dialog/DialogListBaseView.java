/*
 * Abstract list dialog: a RecyclerView of items of type T. Subclasses create the adapter in
 * initAdapter. onCreate removes the title, inflates the base layout, sizes the window to 90% of
 * the screen width, sets up the RecyclerView and then calls init, which runs initAdapter before
 * attaching the item listener. Tapping an item child passes that adapter item to resultListener
 * and closes the dialog.
 */
package com.alvevan.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.alvevan.book.listener.OnResultListener;

import java.util.List;

public abstract class DialogListBaseView<T> extends Dialog {

    private Context context;

    protected TextView title;
    protected RecyclerView mRecyclerView;
    /**
     * Must be assigned by the subclass in initAdapter; init dereferences it right after that call.
     */
    protected CanRVAdapter adapter;
    protected List<T> events;
    protected TextView function;
    /**
     * Receives the tapped item; it must be non-null, because the item listener calls it
     * unconditionally.
     */
    protected OnResultListener resultListener;

    /**
     * 默认对话框
     *
     * @param context
     */
    public DialogListBaseView(Context context, List<T> events,
                              OnResultListener resultListener) {
        super(context);
        this.context = context;
        this.events = events;
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_base, null);
        setContentView(view);

        // Example: on a screen 1080 px wide, 0.9 gives a window width of 972 px; false keeps the
        // default centred gravity.
        transparentDialog(0.9f, false);

        //获取控件
        mRecyclerView = findViewById(R.id.dialog_tab_view_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new ListItemDecoration(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        init();
    }

    private void init() {
        initAdapter();
        // Runs after initAdapter, so the listener is attached to whatever adapter the subclass
        // created.
        adapter.setOnItemListener(dialogItemListener);
        mRecyclerView.setAdapter(adapter);
    }

    protected abstract void initAdapter();

    private CanOnItemListener dialogItemListener = new CanOnItemListener() {
        @Override
        public void onItemChildClick(View v, int position) {
            // Position is the adapter position of the clicked item, and the result is delivered
            // before the dialog closes.
            resultListener.onResult(adapter.getItem(position));
            dismiss();
        }
    };

    // 子类中点击功能按钮的操作
    public void clickFunction() {
        dismiss();
    }

    private void transparentDialog(float scale, boolean bottom) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The cast truncates toward zero, so 0.9 of 1081 px gives 972 px.
        lp.width = (int) (d.widthPixels * scale);
        if (bottom) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        dialogWindow.setAttributes(lp);
    }

}
