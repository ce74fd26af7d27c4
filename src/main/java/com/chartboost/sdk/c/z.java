/*
 * Byte sink that stores output in 16384-byte blocks: the built-in array a is block -1, and later
 * blocks come from g into list c. Cursor e is the write position and f the end of written data,
 * each a block index plus an offset. Seeking moves only e, and a(OutputStream) flushes every block
 * up to f. d resets both cursors and passes the extra blocks to g.b, so the instance can be
 * reused.
 */
package com.chartboost.sdk.c;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class z extends y {
    private static bb<byte[]> g = new aa(640);

    final byte[] a = new byte[16384];
    final char[] b = new char[16384];
    final List<byte[]> c = new ArrayList<>();
    final ab d = new ab();
    private final a e = new a();
    private final a f = new a();

    public z() {
        d();
    }

    public void d() {
        e.a();
        f.a();
        for (int i = 0; i < c.size(); i++) {
            g.b(c.get(i));
        }
        c.clear();
    }

    @Override
    public int a() {
        return e.b();
    }

    @Override
    public void a(int pos) {
        e.a(pos);
    }

    @Override
    public int b() {
        return f.b();
    }

    @Override
    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int start, int end) {
        int sourceCursor = start;
        int remaining = end;
        while (remaining > 0) {
            byte[] currentBlock = f();
            // Copies no more than the room left in the current block; e() then rolls over before
            // the next chunk. Example: 20000 bytes written to an empty sink put 16384 into array
            // a, then 3616 into a new block.
            int writeToBlockSize = Math.min(currentBlock.length - e.b, remaining);
            System.arraycopy(data, sourceCursor, currentBlock, e.b, writeToBlockSize);
            e.b(writeToBlockSize);
            remaining -= writeToBlockSize;
            sourceCursor += writeToBlockSize;
            e();
        }
    }

    @Override
    public void write(int byt) {
        byte[] currentBlock = f();
        // e.c() returns the offset, then advances it by one.
        currentBlock[e.c()] = (byte) (0xFF & byt);
        e();
    }

    // Moves to the next block when the current one is full, allocating a new one at the end.
    void e() {
        // When e is behind the end, the next block already exists, so e only steps into it; at the
        // end, f follows e, and a full block gets a fresh block from g.
        if (e.b() < f.b()) {
            if (e.b == 16384) {
                e.d();
            }
        } else {
            f.a(e);
            if (f.b >= 16384) {
                c.add(g.c());
                f.d();
                e.a(f);
            }
        }
    }

    byte[] f() {
        return b(e.a);
    }

    byte[] b(int index) {
        return index < 0 ? a : c.get(index);
    }

    @Override
    public int a(OutputStream out) throws IOException {
        if (out == null) {
            throw new NullPointerException("out is null");
        }
        int total = 0;
        // Index -1 is array a; f.c gives 16384 for blocks before f's block and f's offset for its
        // own block.
        for (int i = -1; i < c.size(); i++) {
            byte[] block = b(i);
            int to = f.c(i);
            out.write(block, 0, to);
            total += to;
        }
        return total;
    }

    static class a {
        int a;
        int b;

        a() {
            a();
        }

        void a() {
            a = -1;
            b = 0;
        }

        void a(a other) {
            a = other.a;
            b = other.b;
        }

        void a(int where) {
            // Example: 20000 maps to block 0 at offset 3616; 5000 maps to block -1, the built-in
            // array.
            a = (where / 16384) - 1;
            b = where % 16384;
        }

        int b() {
            return (a + 1) * 16384 + b;
        }

        int c() {
            return b++;
        }

        void b(int advancement) {
            b += advancement;
            if (b > 16384) {
                throw new IllegalArgumentException("something is wrong");
            }
        }

        void d() {
            if (b != 16384) {
                throw new IllegalArgumentException("broken");
            }
            a++;
            b = 0;
        }

        int c(int index) {
            return index < a ? 16384 : b;
        }

        @Override
        public String toString() {
            return a + "," + b;
        }
    }
}
