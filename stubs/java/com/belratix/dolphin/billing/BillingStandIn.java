package com.belratix.dolphin.billing;

/**
 * Stand-in for the store's billing service, which is not rebuilt: the cash store (market
 * category 99, AppConfig.ENABLE_IAP) hands its purchases here, and it always answers unpaid.
 * Only tests set {@link #paid}.
 */
public class BillingStandIn {
	/** The answer to every purchase; false unless a test sets it. */
	public static boolean paid = false;

	/** Returns whether the cash store item was paid. */
	public static boolean purchase(int itemId) {
		return paid;
	}
}
