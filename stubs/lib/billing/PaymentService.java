// Stands in for the payment provider's SDK, which cannot be had: no money moves, and every
// payment is answered "unpaid" unless a test's own call says otherwise.
package billing;

public class PaymentService {
    private static boolean paid = false;

    /** Tests only: sets what pay() answers from now on. Nothing in the app calls it. */
    public static void answerForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks the provider to pay the order; true means paid. */
    public static boolean pay(String orderNumber, String amount) {
        return paid;
    }
}
