// Stand-in for the robotmedia in-app billing library and its store (stubs/, see README).
// The store answers unpaid: an item's purchase state is CANCELLED unless a test's own call to
// setPurchaseState gave it another.
package net.robotmedia.billing;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction.PurchaseState;

public class BillingController {

	public enum BillingStatus { SUPPORTED }

	public interface IConfiguration {
		byte[] getObfuscationSalt();

		String getPublicKey();
	}

	private static final String TAG = "BillingController";
	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
	private static final Map<String, PurchaseState> purchases = new HashMap<String, PurchaseState>();

	public static void setPurchaseState(String itemId, PurchaseState state) {
		purchases.put(itemId, state);
	}

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	// The stand-in store signs nothing, so it needs neither key nor salt.
	public static void setConfiguration(IConfiguration configuration) {
	}

	public static BillingStatus checkBillingSupported(Context context) {
		return BillingStatus.SUPPORTED;
	}

	public static void requestPurchase(Context context, String itemId) {
		PurchaseState state = purchases.get(itemId);
		notifyPurchaseStateChanged(itemId, state == null ? PurchaseState.CANCELLED : state);
	}

	public static void restoreTransactions(Context context) {
		Log.i(TAG, "restoreTransactions");
		for (Map.Entry<String, PurchaseState> purchase : purchases.entrySet())
			notifyPurchaseStateChanged(purchase.getKey(), purchase.getValue());
	}

	public static void confirmNotifications(Context context, String itemId) {
		Log.i(TAG, "confirmNotifications " + itemId);
	}

	private static void notifyPurchaseStateChanged(String itemId, PurchaseState state) {
		for (AbstractBillingObserver observer : observers)
			observer.onPurchaseStateChanged(itemId, state);
	}
}
