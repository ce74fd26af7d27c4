/*
 * Stand-in for a part of the ad SDK that the project does not have: the pool of 16384-byte blocks
 * that z writes into.
 */
package com.chartboost.sdk.c;

public class aa extends bb<byte[]> {
    public aa(int max) {
        super(max);
    }

    @Override
    protected byte[] a() {
        return new byte[16384];
    }
}
