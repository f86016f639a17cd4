// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): answers "cancelled by the user" unless a test marked payments as paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment that returns at once: resultStatus 6001 (cancelled), or 9000 (paid, with the order
 * string as the result) after {@link #setPaid(boolean) setPaid(true)}.
 */
public class PayTask {

    private static volatile boolean sPaid;

    public PayTask(Activity activity) {
    }

    /** Stand-in only (tests): whether payV2 answers paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Ignores showLoading and never parses or checks orderInfo; the Alipay SDK's payV2 runs its
     * payment screens and blocks until the user finishes there.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (sPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
