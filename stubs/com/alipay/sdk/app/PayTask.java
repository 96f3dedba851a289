// Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing: the served SDK needs Alipay's cashier
// and blocks its calling thread under Robolectric). Answers unpaid unless a test's own call says
// otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order. payV2 answers at once, as if the user cancelled the cashier: resultStatus "6001".
 */
public class PayTask {
    private static final String USER_CANCELLED = "6001";

    /** Set by a test for the next payV2 only; null answers unpaid. */
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next payV2 answers with resultStatus (e.g. "9000", paid).
     */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * @return resultStatus, result and memo, as the SDK answers them
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored and no cashier opens; the real SDK pays the order,
        // blocking until its cashier closes.
        String resultStatus;
        synchronized (PayTask.class) {
            resultStatus = nextResultStatus != null ? nextResultStatus : USER_CANCELLED;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", USER_CANCELLED.equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }
}
