// Stand-in for Agora RTM's io.agora.rtm.ErrorInfo (the RTM SDK is not served here).
package io.agora.rtm;

/**
 * Why an RTM call failed: one of the RtmStatusCode error codes and a description.
 */
public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    /**
     * The SDK also has getErrorDescription, which this stub does not.
     */
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorDescription: " + errorDescription;
    }
}
