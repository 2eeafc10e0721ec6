/*
 * Pairs a billing response code with a readable message built from IabHelper's description of that
 * code.
 */
package app.billing;

public class IabResult {
    public int responseCode;
    public String message;

    @Override
    public String toString() {
        return "IabResult: " + this.message;
    }

    public IabResult(int responseCode, String message) {
        this.responseCode = responseCode;

        // A blank message becomes just the description. Otherwise the description is appended, so
        // "timeout" becomes "timeout (response: <description>)".
        if (message == null || message.trim().length() == 0) {
            message = IabHelper.getResponseDesc(responseCode);
        } else {
            message = message + " (response: " + IabHelper.getResponseDesc(responseCode) + ")";
        }

        this.message = message;
    }
}
