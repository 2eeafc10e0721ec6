/*
 * Holds one activity's billing connection. The constructor builds an IabHelper for a fixed market
 * and starts setup asynchronously with a SetupFinishedHandler, which calls dispose back on this
 * object if setup fails.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;

public class BillingSetup {
    public IabHelper helper;
    public MarketApi market;
    public Activity activity;

    public String publicKey;
    public PaymentListener paymentListener;
    public Dialog progressDialog;

    public BillingSetup(Activity activity, String publicKey, PaymentListener paymentListener) {
        MarketApi marketApi = MarketApi.CAFE_BAZAAR;
        if (activity == null) {
            throw new RuntimeException("activity is null!");
        }

        if (marketApi == null) {
            throw new RuntimeException("marketApi is null!");
        }

        this.market = marketApi;
        this.activity = activity;
        this.publicKey = publicKey;
        this.paymentListener = paymentListener;
        this.helper = new IabHelper(activity, publicKey, marketApi);

        try {
            // Any exception from starting setup is swallowed, so the constructor still returns,
            // with helper set but possibly not ready.
            this.helper.startSetup(new SetupFinishedHandler(this));
        } catch (Exception e) {
        }
    }

    final void dispose() {
        try {
            if (this.helper != null) {
                this.helper.dispose();
            }
        } catch (Exception e) {
        }

        // Clearing helper and paymentListener afterwards lets later null checks, such as the
        // listener check in SetupFinishedHandler, see the object as torn down.
        this.helper = null;
        this.paymentListener = null;
    }
}
