// Stand-in for Umeng push's UHandler (com.umeng.message): the served SDK ships native code and
// reaches outside hosts. Handles a push message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
