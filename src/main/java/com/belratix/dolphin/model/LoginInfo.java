/*
 * An empty model class in this package, with no fields or methods.
 */
package com.belratix.dolphin.model;

public class LoginInfo {
}
