/*
 * Checks that SwitchTester's when-case builders place each literal at the given offset with the
 * right literal type and value. The prefixed builders wrap the literal in a prefix expression
 * whose operator sits at the offset, with the literal one character later.
 */
package apex.jorje.data;

import static apex.jorje.data.SwitchTester.*;
import static org.junit.Assert.*;

import apex.jorje.data.ast.*;

import org.junit.Rule;
import org.junit.Test;

public class SwitchTesterTest {

    @Rule
    public final UseIndexFactory indexFactory = new UseIndexFactory();

    /**
     * Unwraps the literal inside a literal case; the casts throw ClassCastException if the case or
     * its expression is another kind.
     */
    private static Expr.LiteralExpr literal(final WhenCase whenCase) {
        return (Expr.LiteralExpr) ((WhenCase.LiteralCase) whenCase).expr;
    }

    private static void assertLiteral(LiteralType type, Object value, int start, Expr.LiteralExpr literal) {
        assertEquals(type, literal.type);
        assertEquals(value, literal.literal);
        assertEquals(start, literal.loc.getStartIndex());
    }

    @Test
    public void literalCasesSitAtTheirStart() {
        assertLiteral(LiteralType.INTEGER, 42, 10, literal(integerCase(10, 42)));
        // 42 takes two characters, so the case ends at 10 + 2 = 12.
        assertEquals(12, Locations.from(integerCase(10, 42)).getEndIndex());
        assertLiteral(LiteralType.LONG, 5L, 3, literal(longCase(3, 5L)));
        // A null case holds a null value of type NULL.
        assertLiteral(LiteralType.NULL, null, 7, literal(nullCase(7)));
        assertLiteral(LiteralType.STRING, "abc", 2, literal(stringCase(2, "abc")));
    }

    @Test
    public void prefixedCasesPutTheOperatorAtStartAndTheLiteralAfterIt() {
        // The whole case starts at the operator's offset, 10, and reports end 12, while the
        // literal inside starts one later, at 11.
        final WhenCase negative = integerCasePrefixed(10, 42, PrefixOp.NEGATIVE);
        assertEquals(10, Locations.from(negative).getStartIndex());
        assertEquals(12, Locations.from(negative).getEndIndex());
        final Expr.PrefixExpr prefix = (Expr.PrefixExpr) ((WhenCase.LiteralCase) negative).expr;
        assertSame(PrefixOp.NEGATIVE, prefix.op);
        assertLiteral(LiteralType.INTEGER, 42, 11, (Expr.LiteralExpr) prefix.expr);
        final Expr.PrefixExpr longPrefix =
            (Expr.PrefixExpr) ((WhenCase.LiteralCase) longCasePrefixed(3, 7L, PrefixOp.POSITIVE)).expr;
        // Long prefixes follow the same layout: the operator at 3 and the literal at 4.
        assertEquals(3, longPrefix.loc.getStartIndex());
        assertLiteral(LiteralType.LONG, 7L, 4, (Expr.LiteralExpr) longPrefix.expr);
    }
}
