package payment;

import android.text.TextUtils;

/**
 * The result string that Alipay's PayTask returns, read into its parts:
 * resultStatus={9000};memo={...};result={...}. 9000 means paid, 8000 that the result is still
 * being confirmed; anything else failed.
 */
public class PayResult {

    private final String rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /** Reads the parts out of the raw string again; a part that is absent stays null. */
    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start != 0 || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
