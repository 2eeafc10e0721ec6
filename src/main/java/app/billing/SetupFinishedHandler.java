/*
 * Reacts to the end of billing setup for one BillingSetup and does nothing on success.
 */
package app.billing;

import android.util.Log;

import app.util.Toaster;

public class SetupFinishedHandler implements IabHelper.OnIabSetupFinishedListener {
    public final BillingSetup owner;

    @Override
    public void onIabSetupFinished(IabResult iabResult) {
        // Any code other than 0 counts as failure. The owner's open progress dialog is dismissed,
        // a toast is shown only if a listener is still set, the result is logged, and the owner is
        // disposed.
        if (iabResult.responseCode != 0) {
            if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
                this.owner.progressDialog.dismiss();
            }

            PaymentListener paymentListener = this.owner.paymentListener;
            if (paymentListener != null) {
                Toaster.show("پرداخت ناموفق!");
            }

            Log.d("jdoe", "Problem setting up In-app Billing: " + iabResult);

            this.owner.dispose();
        }
    }

    public SetupFinishedHandler(BillingSetup owner) {
        this.owner = owner;
    }
}
