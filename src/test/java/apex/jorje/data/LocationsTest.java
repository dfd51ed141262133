/*
 * Checks both location factories. The default one interns line and column positions and drops
 * index ranges. The index factory keeps start and end indexes and makes new objects each time.
 * That factory is switched on by hand in one test and restored in finally, so the other tests
 * still see the default. It also covers how from, the comparisons and toPair treat NONE.
 */
package apex.jorje.data;

import static apex.jorje.data.Locations.*;
import static org.junit.Assert.*;

import apex.common.tuple.IntPair;

import org.junit.Test;

public class LocationsTest {

    @Test
    public void positionFactoryInternsAndDropsIndexRanges() {
        // Equal line and column yield the same interned object.
        assertSame(loc(3, 5), loc(3, 5));
        assertSame(loc(3, 5), loc(10, 20, 3, 5));
        assertSame(loc(1, 5), index(4, 3));
        assertNotSame(loc(3, 5), loc(3, 6));
        // No range is kept, so the end index reads 0.
        assertEquals(0, index(4, 3).getEndIndex());
    }

    @Test
    public void fromReturnsTheOtherSideOfNoneElseTheStartPosition() {
        // NONE on either side yields the other side; with two real locations the first one is
        // returned, not a merged span.
        assertSame(loc(2, 3), from(NONE, loc(2, 3)));
        assertSame(loc(2, 3), from(loc(2, 3), NONE));
        assertSame(NONE, from(NONE, NONE));
        assertSame(loc(2, 3), from(loc(2, 3), loc(7, 1)));
    }

    @Test
    public void comparesLineThenColumnAndNoneIsAlwaysOrdered() {
        assertTrue(lessThanOrEqual(loc(3, 5), loc(3, 5)));
        assertFalse(lessThan(loc(3, 5), loc(3, 5)));
        assertTrue(lessThan(loc(3, 5), loc(3, 6)));
        assertTrue(lessThan(loc(3, 9), loc(4, 1)));
        assertFalse(lessThan(loc(4, 1), loc(3, 9)));
        assertFalse(lessThanOrEqual(loc(3, 6), loc(3, 5)));
        // NONE is less than any location and any location is less than NONE, so an ordering check
        // never fails on it.
        assertTrue(lessThan(NONE, loc(1, 1)) && lessThan(loc(1, 1), NONE));
        assertTrue(lessThanOrEqual(loc(9, 9), NONE));
    }

    @Test
    public void toPairAndIsReal() {
        // NONE and null both map to the shared EXTERNAL pair.
        assertSame(EXTERNAL, toPair(NONE));
        assertSame(EXTERNAL, toPair(null));
        assertEquals(IntPair.tuple(3, 5), toPair(loc(3, 5)));
        assertEquals(IntPair.tuple(1, 1), toPair(ANONYMOUS_BLOCK));
        assertFalse(isReal(NONE));
        // ANONYMOUS_BLOCK counts as real and sits at 1, 1.
        assertTrue(isReal(loc(1, 1)) && isReal(ANONYMOUS_BLOCK));
    }

    @Test
    public void indexFactoryKeepsIndexRangesAndMakesNewObjects() throws Exception {
        final UseIndexFactory indexFactory = new UseIndexFactory();
        try {
            // Swaps in the index factory only for this test; finally puts the saved factory back
            // even when an assertion fails.
            indexFactory.before();
            final Location fourThree = index(4, 3);
            assertEquals(4, fourThree.getStartIndex());
            assertEquals(7, fourThree.getEndIndex());
            assertEquals(IntPair.tuple(1, 5), toPair(fourThree));
            // This factory does not intern, so equal locations are distinct objects.
            assertNotSame(loc(3, 5), loc(3, 5));
            // Under this factory from merges the two: 2 to 10 + 4 = 14, at column 2 + 1 = 3.
            final Location span = from(index(2, 3), index(10, 4));
            assertEquals(2, span.getStartIndex());
            assertEquals(14, span.getEndIndex());
            assertEquals(3, span.getColumn());
        } finally {
            indexFactory.after();
        }
    }
}
