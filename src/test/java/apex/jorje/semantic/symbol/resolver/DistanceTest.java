/*
 * Checks Distance. getDistance returns a cost per argument, or null when any argument cannot
 * convert; isCloser compares two such cost arrays; getCommonType picks a type both operands
 * convert to. The helper wraps a single argument and a single parameter, so each array has one
 * entry.
 */
package apex.jorje.semantic.symbol.resolver;

import apex.jorje.semantic.symbol.type.InternalTypeInfo;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnresolvedTypeInfoFactory;

import org.junit.Test;

import java.util.List;

import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class DistanceTest {
    private static int[] distance(TypeInfo from, TypeInfo to) {
        return Distance.get().getDistance(null, List.of(from), List.of(to));
    }

    @Test
    public void measuresWideningParentsNullAndObject() {
        // Integer to Double costs 2 and Double to Decimal costs 1, while narrowing Decimal to
        // Integer gives null. Null reaches a reference type at cost 1 but cannot become a
        // primitive integer.
        assertArrayEquals(new int[] {2}, distance(INTEGER, DOUBLE));
        assertNull(distance(DECIMAL, INTEGER));
        assertArrayEquals(new int[] {1}, distance(DOUBLE, DECIMAL));
        assertArrayEquals(new int[] {1}, distance(NULL, STRING));
        assertNull(distance(NULL, InternalTypeInfos.PRIMITIVE_INTEGER));
        // A class named by one letter is no primitive.
        assertArrayEquals(new int[] {1}, distance(NULL, InternalTypeInfo.builder().setApexBytecodeName("A").build()));
        // An unresolved type converts to nothing, not even Object.
        assertNull(distance(UnresolvedTypeInfoFactory.create("Nope"), OBJECT));
        InternalTypeInfo top = InternalTypeInfo.builder().setApexBytecodeName("Top").build();
        InternalTypeInfo middle = InternalTypeInfo.builder().setApexBytecodeName("Middle").setParents(top).build();
        InternalTypeInfo bottom = InternalTypeInfo.builder().setApexBytecodeName("Bottom").setParents(middle).build();
        // Each parent step costs 1, so Bottom to Middle to Top gives 2; moving down the hierarchy
        // gives null.
        assertArrayEquals(new int[] {2}, distance(bottom, top));
        assertNull(distance(top, bottom));
        // {1, 2} beats {2, 2} in the first position, and a positive result marks the second array
        // as closer.
        assertTrue(Distance.get().isCloser(new int[] {2, 2}, new int[] {1, 2}) > 0);

        // The result does not depend on operand order: Integer with Long gives Long, Middle with
        // its child Bottom gives Middle, and the unrelated String and Integer give null.
        assertEquals(LONG, Distance.get().getCommonType(null, INTEGER, LONG));
        assertEquals(LONG, Distance.get().getCommonType(null, LONG, INTEGER));
        assertEquals(middle, Distance.get().getCommonType(null, middle, bottom));
        assertNull(Distance.get().getCommonType(null, STRING, INTEGER));
    }
}
