/*
 * Test helpers that build switch when-blocks and their literal cases, placing each literal at a
 * given character offset through JadtTester. The prefixed variants wrap the literal in a prefix
 * expression located at the start offset.
 */
package apex.jorje.data;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.PrefixOp;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.WhenBlock;
import apex.jorje.data.ast.WhenCase;

import com.google.common.collect.ImmutableList;

public class SwitchTester {
    public static WhenBlock valueWhen(Stmnt stmnt, WhenCase... cases) {
        return WhenBlock._ValueWhen(ImmutableList.copyOf(cases), stmnt);
    }

    public static WhenCase integerCase(int start, int literal) {
        return WhenCase._LiteralCase(JadtTester.integerLiteral(start, literal));
    }

    public static WhenCase integerCasePrefixed(int start, int literal, PrefixOp prefixOp) {
        // The prefix expression covers as many characters as the literal's text has, while the
        // literal itself starts one character later, past the operator. With start 10 and literal
        // 42, the prefix is at index 10 with length 2 and the literal is at index 11.
        return WhenCase._LiteralCase(
            Expr._PrefixExpr(Locations.index(start, Integer.toString(literal).length()),
                JadtTester.integerLiteral(start + 1, literal),
                prefixOp)
        );
    }

    public static WhenCase longCasePrefixed(int start, long literal, PrefixOp prefixOp) {
        return WhenCase._LiteralCase(
            Expr._PrefixExpr(Locations.index(start, Long.toString(literal).length()),
                JadtTester.longLiteral(start + 1, literal),
                prefixOp)
        );
    }

    public static WhenCase longCase(int start, long literal) {
        return WhenCase._LiteralCase(JadtTester.longLiteral(start, literal));
    }

    public static WhenCase nullCase(int start) {
        return WhenCase._LiteralCase(JadtTester.nullLiteral(start));
    }

    public static WhenCase stringCase(int start, String literal) {
        return WhenCase._LiteralCase(JadtTester.exprString(start, literal));
    }
}
