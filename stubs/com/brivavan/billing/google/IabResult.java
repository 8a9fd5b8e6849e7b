package com.brivavan.billing.google;

/**
 * Stand-in for the result type of Google's in-app billing helper (see IabHelper): a response code,
 * OK or not, and a message.
 */
public class IabResult {
	public static final int OK = 0;
	public static final int NOT_PAID = 1;

	public int response;
	public String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + message + " (" + response + ")";
	}
}
