/*
 * Lists the supported stores, each pairing a store's package name with the action string of its
 * billing service.
 */
package app.billing;

public enum MarketApi {
    CAFE_BAZAAR("com.farsitel.bazaar", "ir.cafebazaar.pardakht.InAppBillingService.BIND"),
    MYKET("ir.mservices.market", "ir.mservices.market.InAppBillingService.BIND"),
    IRANAPPS("ir.tgbs.android.iranapp", "ir.tgbs.iranapps.billing.InAppBillingService.BIND");;

    /**
     * Both values are fixed per constant and read through the getters below.
     */
    public final String pkg;
    public final String pi;

    MarketApi(String packageName, String bindAction) {
        this.pkg = packageName;
        this.pi = bindAction;
    }

    public String getPackageName() {
        return pkg;
    }

    public String getPi() {
        return pi;
    }
}
