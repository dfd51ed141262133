/*
 * Checks the bytecode each Comparisons strategy emits. Every comparison jumps to the given label
 * when it fails, so a passing comparison falls through. The label is created here but never placed
 * in the instruction list, so each jump prints as L-1. Primitive kinds use JVM compare and jump
 * opcodes. Other kinds call a runtime compare method, unbox the Integer it returns and jump on
 * that value.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Locations;
import apex.jorje.data.ast.BooleanOp;
import apex.jorje.semantic.ast.AstKit;
import apex.jorje.semantic.bcl.DecimalMethods;
import apex.jorje.semantic.exception.UnexpectedCodePathException;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.junit.Test;
import org.objectweb.asm.Label;

import static apex.jorje.data.ast.BooleanOp.*;
import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class ComparisonsTest {
    private static String cmp(Comparison c) {
        // The label is passed in but not emitted, so text finds no index for it and prints L-1.
        return AstKit.emit(e -> c.emitComparison(Locations.NONE, e, new Label()));
    }

    private static String cmp(TypeInfo t, BooleanOp op) {
        return cmp(Comparisons.get(t, op));
    }

    /** A static compare: the call, the Integer unboxed, the jump to the false label. */
    private static void assertStaticCompare(TypeInfo t, BooleanOp op, String method, String jump) {
        String s = cmp(t, op);
        // Only the two ends are checked, leaving the argument descriptors free.
        assertTrue(s, s.startsWith("INVOKESTATIC apex/runtime/" + method + "(")
                && s.endsWith("java/lang/Integer.intValue()I, " + jump + " L-1"));
    }

    @Test
    public void jumpsToFalseWhenTheComparisonFails() {
        // Each jump is the inverse of the operator: == jumps on not-equal and < jumps on
        // greater-or-equal.
        assertEquals("IF_ICMPNE L-1", cmp(INTEGER, DOUBLE_EQUAL));
        assertEquals("IF_ICMPGE L-1", cmp(INTEGER, LESS_THAN));
        assertEquals("IF_ICMPEQ L-1", cmp(BOOLEAN, NOT_EQUAL));
        // Longs need LCMP first and then jump on its -1, 0 or 1: <= fails when the result is above
        // 0.
        assertEquals("LCMP, IFGT L-1", cmp(LONG, LESS_THAN_EQUAL));
        assertEquals("LCMP, IFEQ L-1", cmp(LONG, ALT_NOT_EQUAL));
        // NaN fails both < and >: DCMPG gives 1 and DCMPL -1.
        assertEquals("DCMPG, IFGE L-1", cmp(DOUBLE, LESS_THAN));
        assertEquals("DCMPL, IFLE L-1", cmp(DOUBLE, GREATER_THAN));
        // Double equality goes through compareObjects, and its unboxed result is tested against
        // zero.
        assertStaticCompare(DOUBLE, DOUBLE_EQUAL, "SystemMethods.compareObjects", "IFEQ");
        assertStaticCompare(DOUBLE, NOT_EQUAL, "SystemMethods.compareObjects", "IFNE");
        // Decimal equality calls compareTo and fails on any nonzero result.
        String decimal = cmp(DECIMAL, DOUBLE_EQUAL);
        assertTrue(decimal, decimal.startsWith("INVOKESTATIC " + DecimalMethods.DECIMAL_CLASS_REF + ".compareTo(")
                && decimal.endsWith("IFNE L-1"));
        // Date, datetime and time call their own compareTo and jump on the inverted sign: > fails
        // when the result is 0 or less.
        assertStaticCompare(DATE, GREATER_THAN, "DateMethods.compareTo", "IFLE");
        assertStaticCompare(DATE_TIME, GREATER_THAN_EQUAL, "DateTimeMethods.compareTo", "IFLT");
        assertStaticCompare(TIME, LESS_THAN, "TimeMethods.compareTo", "IFGE");
        assertStaticCompare(STRING, NOT_EQUAL, "SystemMethods.compareStrings", "IFEQ");
        // Id comparisons push a constant Boolean as the last argument of IdMethods.compareTo:
        // false for == and true for <.
        assertTrue(cmp(ID, DOUBLE_EQUAL).startsWith("ICONST_0, INVOKESTATIC java/lang/Boolean.valueOf"));
        assertTrue(cmp(ID, LESS_THAN).startsWith("ICONST_1, INVOKESTATIC java/lang/Boolean.valueOf"));
        assertTrue(cmp(ID, LESS_THAN).endsWith("apex/runtime/IdMethods.compareTo(Lapex/runtime/Id;Lapex/runtime/Id;"
                + "Ljava/lang/Boolean;)Ljava/lang/Integer;, INVOKEVIRTUAL java/lang/Integer.intValue()I, IFGE L-1"));
        assertStaticCompare(OBJECT, DOUBLE_EQUAL, "SystemMethods.compareObjects", "IFEQ");
        // === and !== compare references directly with IF_ACMP.
        assertEquals("IF_ACMPNE L-1", cmp(OBJECT, TRIPLE_EQUAL));
        assertEquals("IF_ACMPEQ L-1", cmp(OBJECT, NOT_TRIPLE_EQUAL));
        // Ordering operators have no comparison for Object, so get throws.
        assertThrows(UnexpectedCodePathException.class, () -> Comparisons.get(OBJECT, LESS_THAN));
        // The case-sensitive string comparison is a shared constant that calls
        // StringMethods.compareTo and fails on a nonzero result.
        String s = cmp(Comparisons.CASE_SENSITIVE_STRING_COMPARISON);
        assertTrue(s, s.startsWith("INVOKESTATIC apex/runtime/StringMethods.compareTo(") && s.endsWith("IFNE L-1"));
    }

    @Test
    public void unboxesOnlyForPrimitiveJumps() {
        // Long comparisons unbox to a primitive before LCMP, while Decimal comparisons call a
        // method on the objects, so nothing is emitted for them.
        assertEquals("INVOKEVIRTUAL java/lang/Long.longValue()J",
                AstKit.emit(e -> Comparisons.get(LONG, LESS_THAN).emitUnbox(e, LONG)));
        assertEquals("", AstKit.emit(e -> Comparisons.get(DECIMAL, LESS_THAN).emitUnbox(e, DECIMAL)));
    }
}
