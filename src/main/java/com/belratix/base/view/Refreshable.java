/*
 * Declares one method, refresh, for types that can be told to update what they show.
 */
package com.belratix.base.view;

public interface Refreshable {
	void refresh();
}
