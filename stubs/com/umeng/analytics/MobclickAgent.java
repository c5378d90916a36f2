// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): the served SDK sends usage to
// outside hosts, so here the page starts and ends are only accepted; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
