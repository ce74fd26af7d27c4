/*
 * Stand-in for a part of the ad SDK that the project does not have: z holds one, and uses none of
 * its members.
 */
package com.chartboost.sdk.c;

public class ab {
}
