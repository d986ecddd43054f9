// Stand-in for the robotmedia in-app billing library (stubs/, see README): an item's purchase state.
package net.robotmedia.billing.model;

public class Transaction {
	public enum PurchaseState { PURCHASED, CANCELLED, REFUNDED }
}
