package app.billing;

import e.a.a.a.b;

public class BillingConnector implements b {

    /**
     * Keeps no reference to owner, so instances carry no state.
     */
    public BillingConnector(BillingManager owner) {
    }
}
