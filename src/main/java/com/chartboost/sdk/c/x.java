/*
 * Byte sink on a single growable array, with a movable write position a and a high-water mark b,
 * so bytes can be patched after a seek while a(OutputStream) still flushes everything written so
 * far.
 */
package com.chartboost.sdk.c;

import java.io.IOException;
import java.io.OutputStream;

public class x extends y {
    private byte c[];
    private int a;
    private int b;

    public x() {
        c = new byte[512];
    }

    @Override
    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int start, int end) {
        b(end);
        // end is a byte count, not an end index: end bytes are copied from start.
        System.arraycopy(data, start, c, a, end);
        a += end;
        b = Math.max(a, b);
    }

    @Override
    public void write(int byt) {
        b(1);
        c[a++] = (byte) (0xFF & byt);
        b = Math.max(a, b);
    }

    @Override
    public int a() {
        return a;
    }

    @Override
    public void a(int pos) {
        a = pos;
    }

    @Override
    public int b() {
        return b;
    }

    @Override
    public int a(OutputStream stream) throws IOException {
        stream.write(c, 0, b);
        return b;
    }

    // Grows the buffer so that size more bytes fit after the current position.
    void b(int size) {
        // Example: with a 512-byte buffer, a = 500 and size = 20 give 520, so the buffer doubles
        // to 1024; size = 2000 gives 2500, beyond 1024, so it grows to 2628.
        int required = a + size;
        if (required >= c.length) {
            int newSize = c.length * 2;
            if (newSize <= required)
                newSize = required + 128;
            byte[] newBuf = new byte[newSize];
            System.arraycopy(c, 0, newBuf, 0, b);
            c = newBuf;
        }
    }
}
