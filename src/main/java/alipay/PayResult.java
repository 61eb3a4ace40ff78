package alipay;

import java.util.Map;

/**
 * The map Alipay's PayTask.payV2 returns, read by key: resultStatus ("9000" paid, "8000" being
 * processed, "6001" cancelled...), and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null.
        if (rawResult != null) {
            // Missing keys leave the matching field null.
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
