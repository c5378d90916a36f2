// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app): the served SDK reaches outside hosts
// and starts the Alipay app. No payment happens here: authV2 answers at once with a result map
// whose resultStatus is not 9000 (not paid). Only test code may set answerPaid, to get 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** Set by tests alone; nothing in the app sets it. */
    public static volatile boolean answerPaid = false;

    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("result", "");
        return result;
    }
}
