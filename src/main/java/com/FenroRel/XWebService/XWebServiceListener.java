/*
 * Callback pair for a web-service call's result string or error text.
 */
package com.FenroRel.XWebService;

public interface XWebServiceListener {
	void onReceive(String data);
	void onError(String data);
}
