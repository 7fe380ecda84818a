package billing;

/**
 * STAND-IN for the app store's billing service, which can't be had here. It answers every
 * purchase as unpaid. Only a test's own call to setPaidForTest makes it answer paid.
 */
public final class BillingStandIn {
    private static boolean paid;

    private BillingStandIn() {
    }

    public static boolean purchase(String productId) {
        return paid;
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}
