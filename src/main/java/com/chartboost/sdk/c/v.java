/*
 * Keeps string keys in insertion order as a LinkedHashMap, and routes put, putAll and the
 * two-argument constructor through the s-interface method a(key, value), so these inserts share
 * one write path. Equality is looser than the map default: numbers compare by double value and
 * regex patterns by source text and flags, while other values use their own equals.
 */
package com.chartboost.sdk.c;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressWarnings("serial")
public class v extends LinkedHashMap<String, Object> implements s {
    /**
     * Routes the standard Map insert through a(key, value), which returns the previous value or
     * null.
     */
    @Override
    public Object put(String key, Object value) {
        return a(key, value);
    }

    public v() {
        super();
    }

    public v(String key, Object value) {
        a(key, value);
    }

    @Override
    public boolean b(String key) {
        return super.containsKey(key);
    }

    @Override
    public Object a(String key) {
        return super.get(key);
    }

    @Override
    public Object a(String key, Object value) {
        return super.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void putAll(Map map) {
        // Keys are converted with toString, so an Integer key 1 is stored as "1"; a null key
        // throws NullPointerException.
        for (Map.Entry<Object, Object> e : ((Map<Object, Object>) map).entrySet()) {
            a(e.getKey().toString(), e.getValue());
        }
    }

    @Override
    public String toString() {
        return j.a(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof s)) {
            return false;
        }
        s other = (s) obj;

        if (!this.keySet().equals(other.keySet())) {
            return false;
        }

        // The key sets already match, so each key can be looked up in both maps.
        for (String key : this.keySet()) {
            Object myVal = this.a(key);
            Object oval = other.a(key);

            if (myVal == null && oval != null) {
                return false;
            }

            if (oval == null) {
                if (myVal != null) {
                    return false;
                }
            } else if (myVal instanceof Number && oval instanceof Number) {
                // Compares across numeric types, so Integer 1 equals Long 1 and Double 1.0.
                if (((Number) myVal).doubleValue() != ((Number) oval).doubleValue()) {
                    return false;
                }
            } else if (myVal instanceof Pattern && oval instanceof Pattern) {
                Pattern m = (Pattern) myVal;
                Pattern o = (Pattern) oval;
                // Pattern does not override equals, so two separately compiled identical patterns
                // would otherwise differ; source text and flags are compared instead.
                if (!m.pattern().equals(o.pattern()) || m.flags() != o.flags()) {
                    return false;
                }
            } else {
                // myVal is non-null here: a null myVal either returned above or fell into the oval
                // == null branch.
                if (!myVal.equals(oval)) {
                    return false;
                }
            }
        }

        return true;
    }
}
