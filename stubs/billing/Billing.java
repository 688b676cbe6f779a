package billing;

/**
 * Stand-in for the VIP payment service (none can be had here): every purchase answers unpaid.
 * Only a test's own call sets paid.
 */
public final class Billing {

    public interface Callback {
        void onResult(boolean paid);
    }

    static boolean paid;

    private Billing() {
    }

    public static void setPaidForTest(boolean paid) {
        Billing.paid = paid;
    }

    public static void purchase(String product, Callback callback) {
        callback.onResult(paid);
    }
}
