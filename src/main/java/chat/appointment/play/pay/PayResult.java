/*
 * Wraps the map returned by a payment call and pulls out its resultStatus value. parseResult must
 * run before getResultStatus, which otherwise returns null; it also returns null when the map has
 * no such key.
 */
package chat.appointment.play.pay;

import java.util.Map;

/**
 * Alipay's answer to PayTask.payV2: resultStatus ("9000" paid, "6001" cancelled, ...), read from the
 * answer's map by parseResult.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
