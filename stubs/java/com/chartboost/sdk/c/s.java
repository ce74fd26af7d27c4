/*
 * Stand-in for a part of the ad SDK that the project does not have: the map type that v
 * implements, with the members v uses.
 */
package com.chartboost.sdk.c;

import java.util.Set;

public interface s {
    boolean b(String key);

    Object a(String key);

    Object a(String key, Object value);

    Set<String> keySet();
}
