/*
 * Declares no fields or methods of its own.
 */
package com.belratix.base.util;

public class ProductInfo {
}
