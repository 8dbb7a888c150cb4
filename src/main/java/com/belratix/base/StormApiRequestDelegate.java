/*
 * Receives the decoded reply of a server call; StormApi calls it on the main thread.
 */
package com.belratix.base;

public interface StormApiRequestDelegate {
	void apiCalledWithResult(StormHashMap result);
}
