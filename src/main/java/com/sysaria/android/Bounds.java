/*
 * Plain mutable holder for the four integer edges of a rectangle.
 */
package com.sysaria.android;

public class Bounds {
    public int bottom;
    public int left;
    public int right;
    public int top;
}
