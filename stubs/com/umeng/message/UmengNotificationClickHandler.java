// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message): the served SDK ships
// native code and reaches outside hosts. A tapped notification's message goes to openActivity,
// which apps override; by itself it opens nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler implements UHandler {
    @Override
    public void handleMessage(Context context, UMessage message) {
        openActivity(context, message);
    }

    public void openActivity(Context context, UMessage message) {
    }
}
