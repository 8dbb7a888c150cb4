/*
 * Declares setup, which takes an untyped Object to configure the implementer.
 */
package com.belratix.base.view;

public interface Setupable {
	void setup(Object o);
}
