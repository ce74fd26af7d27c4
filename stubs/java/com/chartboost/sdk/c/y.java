/*
 * Stand-in for a part of the ad SDK that the project does not have: the positioned output buffer
 * that x and z extend.
 */
package com.chartboost.sdk.c;

import java.io.IOException;
import java.io.OutputStream;

public abstract class y extends OutputStream {
    /** The write position. */
    public abstract int a();

    /** Moves the write position. */
    public abstract void a(int pos);

    /** The length of what was written. */
    public abstract int b();

    /** Writes everything to the stream and returns the byte count. */
    public abstract int a(OutputStream stream) throws IOException;
}
