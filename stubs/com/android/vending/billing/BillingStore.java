// Stand-in for Google Play's billing service (com.android.vending.billing): no store is reached.
// Every ownership question and every purchase answers unpaid; only a test's own call to setOwned
// marks an item owned.
package com.android.vending.billing;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class BillingStore {
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String EXTRA_ITEM = "item";
	public static final String EXTRA_TYPE = "type";
	public static final String TYPE_INAPP = "inapp";
	public static final String TYPE_SUBS = "subs";

	private static final Set<String> owned = new HashSet<String>();

	private BillingStore() {
	}

	/** Whether the player owns the item. */
	public static boolean isOwned(String item) {
		return owned.contains(item);
	}

	/** The store's purchase screen for an item of the given type. */
	public static Intent getPurchaseIntent(String item, String type) {
		return new Intent(ACTION_PURCHASE).putExtra(EXTRA_ITEM, item).putExtra(EXTRA_TYPE, type);
	}

	/** For tests only: marks an item owned or not. */
	public static void setOwned(String item, boolean isOwned) {
		if (isOwned) {
			owned.add(item);
		} else {
			owned.remove(item);
		}
	}
}
