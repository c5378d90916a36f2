/*
 * Bridges calls from the page shown in DSWebActivity to native navigation. Most methods parse
 * their message with Gson into a bean, then start a book details, reader, activity details,
 * browser or nested web screen. back instead finishes the host. The activity given to the
 * constructor is the one every navigation starts from.
 */
package com.alvevan.book.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.alvevan.book.bean.BookInfoBean;
import com.alvevan.book.bean.WebActivityBean;
import com.alvevan.book.bean.WebJumpBean;
import com.alvevan.book.bean.WebReadBean;
import com.alvevan.book.mRead.BookReaderActivity;
import com.alvevan.book.manager.WebUrlManager;
import com.alvevan.book.nActivity.ActivityDetailActivity;
import com.alvevan.book.nActivity.BookDetailsActivity;

public class JsApi {
    private Activity activity;
    private Gson gson = new Gson();

    public JsApi(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void bookDetails(Object msg) {
        // The message's string form is parsed as JSON, and its id picks the book.
        WebReadBean mWebRead = gson.fromJson(msg.toString(), WebReadBean.class);

        if (activity != null) {
            BookInfoBean bookInfoBean = new BookInfoBean(Long.valueOf(mWebRead.getId()));
            activity.startActivity(BookDetailsActivity.createIntent(activity, bookInfoBean));
        }


    }

    @JavascriptInterface
    public void redirect(Object msg) {
        WebJumpBean webJump = gson.fromJson(msg.toString(), WebJumpBean.class);

        // There are three routes. A new window with an absolute http(s) address goes to whatever
        // handles ACTION_VIEW. A new window with a path such as "/rank" opens
        // WebUrlManager.WEB_URL + "/rank" the same way. Otherwise the prefixed address opens in
        // another DSWebActivity.
        String url = webJump.getFullPath();
        if (webJump.isNewWindow()) {
            if (url.startsWith("http")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse(WebUrlManager.WEB_URL + url));
                intent.setAction(Intent.ACTION_VIEW);
                if (activity != null) {
                    activity.startActivity(intent);
                }
            }
        } else {
            if (activity != null) {
                activity.startActivity(DSWebActivity.createIntent(activity, WebUrlManager.WEB_URL + url));
            }
        }


    }

    @JavascriptInterface
    public void read(Object msg) {

        WebReadBean mWebRead = gson.fromJson(msg.toString(), WebReadBean.class);

        BookInfoBean store = new BookInfoBean();
        store.setBook_id(mWebRead.getId());
        // Type "short" maps to is_short 2, and every other type maps to 1; chapter_id is stored as
        // last_read_few.
        if (mWebRead.getType().equals("short")) {
            store.setIs_short(2);
        } else {
            store.setIs_short(1);
        }
        store.setLast_read_few(mWebRead.getChapter_id());

        activity.startActivity(BookReaderActivity.createIntent(activity, store));
        // Replaces the default transition with a fade into the reader.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }


    @JavascriptInterface
    public void back(Object msg) {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void active(Object msg) {
        WebActivityBean webActivityBean = gson.fromJson(msg.toString(), WebActivityBean.class);

        if (activity != null) {
            // The id from the JSON is parsed to a long, so a non-numeric id throws
            // NumberFormatException.
            activity.startActivity(ActivityDetailActivity.createIntent(activity, Long.parseLong(webActivityBean.getId())));
        }

    }


}
