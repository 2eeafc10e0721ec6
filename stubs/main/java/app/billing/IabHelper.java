/*
 * Stand-in for the store's in-app billing client (IabHelper): the store and its billing service
 * are not to be had here. It holds only what BillingSetup, IabResult, SetupFinishedHandler and
 * MainActivity call, and answers every setup as "billing unavailable", the answer the real client
 * gives where no store is installed; it never answers a purchase.
 */
package app.billing;

import android.content.Context;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * All three arguments are dropped here, whereas the real helper keeps the context and key for
     * binding the service and checking purchases.
     */
    public IabHelper(Context context, String base64PublicKey, MarketApi marketApi) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device."));
    }

    public void dispose() {
        // nothing was bound, so there is nothing to release
    }

    // IabResult's text for a code: this stand-in answers only with billing unavailable.
    public static String getResponseDesc(int code) {
        return code == BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE ? code + ":Billing Unavailable" : code + ":Unknown";
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }
}
