package com.meldetro.countdown;

import org.junit.Test;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import b.d.IntProgression;
import b.d.IntRange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The first commit's Kotlin runtime helpers (b.*) through their public calls; no Android needed. */
public class KotlinHelpersTest {

    /** A collection whose size says {@code size} whatever its items are. */
    private static Collection<Object> sized(final int size, final Object... items) {
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void stringSearchToArrayAndRanges() {
        // Search in a String and in other char sequences, with and without ignoreCase.
        String text = "Countdown Days";
        assertTrue(b.f.e.a(text, "DAYS", true));
        assertFalse(b.f.e.a(text, "DAYS", false));
        assertTrue(b.f.e.a(new StringBuilder(text), new StringBuilder("dAyS"), true));
        assertFalse(b.f.e.a(new StringBuilder(text), new StringBuilder("dAyS"), false));
        assertEquals(10, b.f.e.a(text, "days", 0, true));
        assertEquals(-1, b.f.e.a(text, "days", 0, false));
        assertEquals(-1, b.f.e.a(new StringBuilder(text), "COUNT", 1, true));
        assertEquals(7, b.f.e.a(new StringBuilder(text), "WN", -5, true));
        assertTrue(b.f.e.a(new StringBuilder("Days"), 0, "xDAYS", 1, 4, true));
        assertFalse(b.f.e.a(new StringBuilder("Days"), 0, "xDAYS", 2, 4, true));
        assertFalse(b.f.e.a("Days", 0, "DAYS", 0, 4, false));

        // toArray: the items that the iterator gives, whatever the size says.
        assertArrayEquals(new Object[]{"a", "b", "c"}, b.c.b.f.a(sized(1, "a", "b", "c")));
        assertArrayEquals(new Object[]{"a"}, b.c.b.f.a(sized(4, "a")));
        assertEquals(0, b.c.b.f.a(sized(0, "a")).length);
        String[] room = {"x", "x", "x", "x"};
        assertSame(room, b.c.b.f.a(sized(3, "a", "b"), room));
        assertArrayEquals(new String[]{"a", "b", null, "x"}, room);
        Object[] grown = b.c.b.f.a(sized(1, "a", "b", "c"), new String[1]);
        assertArrayEquals(new String[]{"a", "b", "c"}, grown);
        assertEquals(String[].class, grown.getClass());
        assertEquals(String[].class, b.c.b.f.a(sized(2, "a", "b"), new String[0]).getClass());

        // IntRange: empty when first > last; all empty ranges equal, others by their bounds.
        assertTrue(new IntRange(1, 0).isEmpty());
        assertFalse(new IntRange(3, 3).isEmpty());
        assertEquals(new IntRange(1, 0), new IntRange(9, 2));
        assertEquals(new IntRange(1, 0).hashCode(), new IntRange(9, 2).hashCode());
        assertEquals(new IntRange(1, 3), new IntRange(1, 3));
        assertEquals(new IntRange(1, 3).hashCode(), new IntRange(1, 3).hashCode());
        assertNotEquals(new IntRange(1, 3), new IntRange(1, 4));
        assertNotEquals(new IntRange(1, 3), new IntRange(3, 1));
        assertFalse(new IntRange(1, 3).equals(new IntProgression(1, 3, 1)));
    }
}
