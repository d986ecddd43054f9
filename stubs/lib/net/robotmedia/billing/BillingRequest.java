// Stand-in for the robotmedia in-app billing library (stubs/, see README): a store request's answer.
package net.robotmedia.billing;

public class BillingRequest {
	public enum ResponseCode { RESULT_OK }
}
