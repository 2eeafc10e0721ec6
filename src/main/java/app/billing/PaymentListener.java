package app.billing;

/**
 * Held by BillingSetup while billing is set up; UpgradeFragment passes an anonymous one that adds
 * nothing, so it declares no methods.
 */
public interface PaymentListener {
}
