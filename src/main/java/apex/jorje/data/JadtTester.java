/*
 * Builds identifiers and literal expressions whose location starts at start and spans the length
 * of their source text. Each helper works out that length from the value and passes start and
 * length to Locations.index.
 */
package apex.jorje.data;

import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;

/**
 * Test helpers that place names and literals at a source offset, on a single line (see
 * Locations.index).
 */
public final class JadtTester {

    private JadtTester() { }

    public static Identifier identifier(final int start, final String name) {
        return Identifiers.newIdentifier(Locations.index(start, name.length()), name);
    }

    public static Expr.LiteralExpr integerLiteral(final int start, final int literal) {
        // The length is that of the decimal text, sign included: -42 spans 3 characters.
        return literal(start, Integer.toString(literal).length(), LiteralType.INTEGER, literal);
    }

    public static Expr.LiteralExpr longLiteral(final int start, final long literal) {
        return literal(start, Long.toString(literal).length(), LiteralType.LONG, literal);
    }

    public static Expr.LiteralExpr nullLiteral(final int start) {
        // The stored literal value is null, and the span covers the four characters of the
        // keyword.
        return literal(start, "null".length(), LiteralType.NULL, null);
    }

    /**
     * The source text carries the two quotes.
     */
    public static Expr.LiteralExpr exprString(final int start, final String literal) {
        // For "ab" the span is 4: two characters plus the quotes, while the stored value stays
        // unquoted.
        return literal(start, literal.length() + 2, LiteralType.STRING, literal);
    }

    private static Expr.LiteralExpr literal(final int start, final int length, final LiteralType type, final Object value) {
        return Expr._LiteralExpr(Locations.index(start, length), type, value);
    }
}
