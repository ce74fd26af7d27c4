/*
 * Tests that fill x and z with bytes, move back with a(int), write again, and check a(), b() and
 * the bytes that emit returns.
 */
package com.chartboost.sdk.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BufferTest {
	/**
	 * b() is read before a(out) runs, so this checks that a(out) returns the same count b()
	 * reported, then returns the written bytes.
	 */
	private static byte[] emit(y buffer) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(buffer.b(), buffer.a(out));
		return out.toByteArray();
	}

	@Test
	public void growableBufferOverwritesAtThePositionAndEmitsUpToTheEnd() throws Exception {
		x buffer = new x();
		byte[] big = new byte[1100];
		big[1099] = 7;
		buffer.write(big);
		buffer.a(0);
		buffer.write(new byte[] { 1, 2 }, 0, 2);
		buffer.write(3);

		assertEquals(3, buffer.a());
		assertEquals(1100, buffer.b());
		byte[] out = emit(buffer);
		assertEquals(1100, out.length);
		assertArrayEquals(new byte[] { 1, 2, 3 }, new byte[] { out[0], out[1], out[2] });
		assertEquals(7, out[1099]);
	}

	@Test
	public void blockBufferWritesAcrossBlocksAndRewinds() throws Exception {
		z buffer = new z();
		byte[] data = new byte[40000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		buffer.write(data);
		assertEquals(40000, buffer.b());

		buffer.a(20000);
		buffer.write(-1);
		assertEquals(20001, buffer.a());
		assertEquals(40000, buffer.b());
		byte[] out = emit(buffer);
		assertEquals(40000, out.length);
		// Since data[i] is (byte) i, index 16383 holds -1 and 16384 holds 0; index 20000 held 32,
		// so -1 there shows the write landed where a(int) pointed.
		assertEquals((byte) 16383, out[16383]);
		assertEquals((byte) 16384, out[16384]);
		assertEquals((byte) -1, out[20000]);
		assertEquals((byte) 39999, out[39999]);

		buffer.d();
		assertEquals(0, buffer.b());
		buffer.write(5);
		assertArrayEquals(new byte[] { 5 }, emit(buffer));
	}
}
