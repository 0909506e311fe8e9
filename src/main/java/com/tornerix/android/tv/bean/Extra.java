/*
 * Declares a class with no fields or methods.
 */
package com.tornerix.android.tv.bean;

public class Extra {
}
