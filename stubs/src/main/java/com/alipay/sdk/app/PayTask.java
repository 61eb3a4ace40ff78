// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): no wallet on the JVM, so a payment answers "not paid" (cancelled) unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status the next payment answers: "6001" (cancelled by the user, not paid) by default; a test may set "9000" (paid). */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with no payment page, unlike Alipay's payV2, which blocks while the wallet
     * or a web page takes the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = resultStatus;
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}
