/*
 * Stand-in for a part of the ad SDK that the project does not have: a pool of reusable items,
 * holding at most a given number of returned ones.
 */
package com.chartboost.sdk.c;

import java.util.ArrayDeque;

public abstract class bb<T> {
    private final int max;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    protected bb(int max) {
        this.max = max;
    }

    /** Makes a new item when the pool is empty. */
    protected abstract T a();

    /** Returns an item to the pool. */
    public synchronized void b(T item) {
        if (items.size() < max) {
            items.push(item);
        }
    }

    /** Takes an item from the pool, or a new one. */
    public synchronized T c() {
        T item = items.poll();
        return item != null ? item : a();
    }
}
