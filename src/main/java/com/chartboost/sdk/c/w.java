/*
 * Single-method contract that turns one value into another through a.
 */
package com.chartboost.sdk.c;

public interface w {
    Object a(Object value);
}
