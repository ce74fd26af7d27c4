/*
 * Stand-in for a part of the ad SDK that the project does not have: the JSON text of a value, as
 * v.toString() uses it.
 */
package com.chartboost.sdk.c;

import java.util.Map;

public class j {
    public static String a(Object value) {
        StringBuilder out = new StringBuilder();
        a(value, out);
        return out.toString();
    }

    private static void a(Object value, StringBuilder out) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(sep);
                a(String.valueOf(e.getKey()), out);
                out.append(':');
                a(e.getValue(), out);
                sep = ",";
            }
            out.append('}');
        } else if (value instanceof Iterable) {
            out.append('[');
            String sep = "";
            for (Object item : (Iterable<?>) value) {
                out.append(sep);
                a(item, out);
                sep = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
