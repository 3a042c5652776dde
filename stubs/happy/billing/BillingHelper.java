/*
 * Plain stand-in for the Google Play billing helper. There is no Play Store here: every purchase
 * ends as "billing unavailable", so the listener's recharge() is never called by the app's own
 * flow. Only a test, standing for the Play Store, may confirm the purchase that was started
 * through confirmPurchase().
 */
package happy.billing;

import android.app.Activity;
import android.util.Log;

public class BillingHelper {
    private static final String TAG = "BillingHelper";
    private static BillingHelper instance;

    public interface BillingListener {
        void recharge();
    }

    private Activity activity;
    private BillingListener listener;
    private String pendingProductId;

    public static BillingHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new BillingHelper();
        }
        instance.activity = activity;
        return instance;
    }

    public void setBillingListener(BillingListener listener) {
        this.listener = listener;
    }

    /** Starts the purchase flow; the Play Store is unavailable, so nothing is paid. */
    public void purchase(String productId) {
        pendingProductId = productId;
        Log.w(TAG, "billing unavailable, purchase of " + productId + " not paid");
    }

    /** The product of the purchase flow started last, or null. */
    public String getPendingProductId() {
        return pendingProductId;
    }

    /** For tests only: the Play Store confirms the purchase started last. */
    public void confirmPurchase() {
        if (pendingProductId != null && listener != null) {
            pendingProductId = null;
            listener.recharge();
        }
    }
}
