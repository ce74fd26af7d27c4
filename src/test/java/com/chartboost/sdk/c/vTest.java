/*
 * Checks v's equals across several kinds of value and the text its toString produces, building
 * each instance from a constructor pair plus put.
 */
package com.chartboost.sdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class vTest {
	@Test
	public void equalityComparesKeysNumbersPatternsAndNulls() {
		// 1 and 1.0 are expected equal, while a Pattern differing only in flags, null against a
		// string, or a missing key each break equality.
		v a = new v("n", 1);
		a.put("p", Pattern.compile("a+", Pattern.CASE_INSENSITIVE));
		a.put("none", null);
		v b = new v("n", 1.0);
		b.put("p", Pattern.compile("a+", Pattern.CASE_INSENSITIVE));
		b.put("none", null);
		assertEquals(a, b);
		assertTrue(a.b("none"));

		b.put("p", Pattern.compile("a+"));
		assertNotEquals(a, b);
		b.put("p", Pattern.compile("a+", Pattern.CASE_INSENSITIVE));
		b.put("none", "x");
		assertNotEquals(a, b);
		assertNotEquals(b, a);
		assertNotEquals(a, new v("n", 1));
		assertFalse(a.equals("n"));
	}

	@Test
	public void printsAsJson() {
		v a = new v("s", "q\"");
		a.put("n", 2);
		assertEquals("{\"s\":\"q\\\"\",\"n\":2}", a.toString());
	}
}
