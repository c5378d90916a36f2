package com.alvevan.book.bean;

import java.util.Map;

/**
 * 支付宝支付结果: the map the Alipay task returns. resultStatus "9000" means paid; result is the
 * signed reply to verify.
 */
public class PaymentAlipayPayResult {

    private String resultStatus;
    private String result;

    public PaymentAlipayPayResult(Map<String, String> rawResult) {
        // A null map (no reply) leaves both fields null, which is not "9000".
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
