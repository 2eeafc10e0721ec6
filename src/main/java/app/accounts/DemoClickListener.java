/*
 * On any click, shows one fixed toast message; the adapter given to the constructor is neither
 * stored nor used.
 */
package app.accounts;

import app.util.Toaster;

import android.view.View;

public class DemoClickListener implements View.OnClickListener {

    public DemoClickListener(UpgradeFragment.PlanAdapter planAdapter) {
    }

    @Override
    public void onClick(View view) {
        Toaster.show("به دلیل نمایشی بودن برنامه امکان پرداخت وجود ندارد.");
    }
}
