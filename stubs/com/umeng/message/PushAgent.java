// Stand-in for Umeng push's PushAgent (com.umeng.message): the served SDK ships native code and
// reaches outside hosts, so nothing is registered or sent. It keeps the notification click handler
// the app sets and hands it each tapped message given to onNotificationClicked.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private UHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    public void setNotificationClickHandler(UHandler handler) {
        mNotificationClickHandler = handler;
    }

    /** A notification of this message was tapped. */
    public void onNotificationClicked(UMessage message) {
        if (mNotificationClickHandler != null) {
            mNotificationClickHandler.handleMessage(mContext, message);
        }
    }
}
