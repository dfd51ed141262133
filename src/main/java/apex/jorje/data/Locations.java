/*
 * Builds, combines, compares and converts source Locations. Every new location goes through a
 * single swappable factory: the default keeps only line and column, while the index factory also
 * keeps start and end offsets. The from overloads turn a node, error or identifier into a location
 * by dispatching into LocationBlocks, and those blocks call back into the from overloads for child
 * nodes. NONE stands for an absent position and is recognised by identity in every comparison
 * here.
 */
package apex.jorje.data;

import apex.common.collect.MoreIterables;
import apex.common.tuple.IntPair;
import apex.common.tuple.IntPairInterner;
import apex.jorje.data.ast.AnnotationValue;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.IfBlock;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.WhenCase;
import apex.jorje.data.errors.LexicalError;
import apex.jorje.data.errors.SyntaxError;
import apex.jorje.data.errors.UserError;
import apex.jorje.data.soql.FieldIdentifier;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Iterables;

import java.util.List;

public final class Locations {

    /**
     * NONE and ANONYMOUS_BLOCK are built directly, not through FACTORY. With assertions enabled,
     * the -1 values of NONE would fail the factory checks.
     */
    public static final Location NONE = new PositionLocation(-1, -1);
    public static final Location ANONYMOUS_BLOCK = new PositionLocation(1, 1);

    /**
     * EXTERNAL is the pair that toPair returns when a location is NONE or null.
     */
    public static final IntPair EXTERNAL = IntPair.tuple(-1, -1);

    /**
     * FACTORY is mutable and static, so every loc call made anywhere uses whichever factory was
     * set last.
     */
    private static Factory FACTORY = PositionFactory.get();

    private Locations() { }

    @VisibleForTesting
    public static void useIndexFactory() {
        // The switch is global and is not undone by anything in this class. Locations created
        // before the call keep their original type.
        FACTORY = IndexFactory.get();
    }

    public static Location loc(final int line, final int column) {
        // A plain line and column get zero start and end indices.
        return loc(0, 0, line, column);
    }

    public static Location index(final int index, final int length) {
        return loc(index, index + length, 1, index + 1);
    }

    public static Location from(final Location startLoc, final Location endLoc) {
        // If either side is NONE the other side is returned unchanged, so combining NONE with NONE
        // yields NONE.
        if (startLoc == NONE) {
            return endLoc;
        }
        if (endLoc == NONE) {
            return startLoc;
        }

        final int startLine = startLoc.getLine();
        final int startColumn = startLoc.getColumn();

        final int startIndex = startLoc.getStartIndex();
        final int endIndex = endLoc.getEndIndex();

        return loc(startIndex, endIndex, startLine, startColumn);
    }

    public static Location loc(final int startIndex, final int endIndex, final int line, final int column) {
        return FACTORY.loc(startIndex, endIndex, line, column);
    }

    public static Location from(final Stmnt stmnt) {
        return stmnt == null ? NONE : stmnt.match(LocationBlocks.STATEMENT_LOC);
    }

    static Location from(final IfBlock ifBlock) {
        return ifBlock == null ? NONE : ifBlock.loc;
    }

    public static Location from(final Expr expr) {
        return expr == null ? NONE : expr.match(LocationBlocks.EXPRESSION_LOC);
    }

    public static Location from(final TypeRef typeRef) {
        return typeRef == null ? NONE : typeRef.accept(LocationBlocks.TYPE_REF_LOC);
    }

    public static Location from(final CompilationUnit unit) {
        return unit == null ? NONE : unit.match(LocationBlocks.COMPILATION_UNIT_LOC);
    }

    public static Location from(final Identifier name) {
        return name == null ? NONE : name.getLoc();
    }

    /**
     * An empty list gets null from Iterables.getLast. Each null end then maps to NONE through
     * from(Identifier), so the result comes from the NONE rules of from(start, end).
     */
    public static Location from(final List<Identifier> names) {
        return names == null ? NONE
            : from(from(MoreIterables.getFirst(names, null)), from(Iterables.getLast(names, null)));
    }

    public static Location from(final LexicalError error) {
        return error.match(LocationBlocks.LEXICAL_ERROR_LOC);
    }

    public static Location from(final SyntaxError error) {
        return error.match(LocationBlocks.SYNTAX_ERROR_LOC);
    }

    public static Location from(final AnnotationValue value) {
        return value == null ? NONE : value.match(LocationBlocks.ANNOTATION_VALUE_LOC);
    }

    public static Location from(final FieldIdentifier id) {
        // A query field identifier is located through its field identifier.
        return id == null ? NONE : from(id.field);
    }

    public static boolean lessThanOrEqual(final Location one, final Location two) {
        // With NONE on either side, both comparison methods return true.
        if (one == NONE || two == NONE) {
            return true;
        }

        // Orders by line, then by column, so (3, 5) against (3, 5) gives true here and false in
        // lessThan.
        return one.getLine() < two.getLine() ||
            one.getLine() == two.getLine() && one.getColumn() < two.getColumn() ||
            one.getLine() == two.getLine() && one.getColumn() == two.getColumn();
    }

    public static boolean lessThan(final Location one, final Location two) {
        if (one == NONE || two == NONE) {
            return true;
        }

        return one.getLine() < two.getLine() ||
            one.getLine() == two.getLine() && one.getColumn() < two.getColumn();
    }

    public static Location from(final UserError error) {
        return error.match(LocationBlocks.USER_ERROR_LOC);
    }

    public static boolean isReal(final Location location) {
        return location != Locations.NONE;
    }

    public static IntPair toPair(final Location location) {
        // A NONE or null location maps to the shared EXTERNAL pair (-1, -1).
        if (location == Locations.NONE || location == null) {
            return EXTERNAL;
        }
        return IntPair.tuple(location.getLine(), location.getColumn());
    }

    public static Location from(final WhenCase whenCase) {
        return whenCase == null ? NONE : whenCase.match(LocationBlocks.WHEN_CASE_LOC);
    }

    private interface Factory {
        Location loc(int startIndex, int endIndex, int line, int column);
    }

    private static final class PositionFactory implements Factory {

        private static final IntPairInterner<Location> INTERNER =
            new IntPairInterner<>(PositionLocation::new);

        private static final PositionFactory INSTANCE = new PositionFactory();

        private static PositionFactory get() {
            return INSTANCE;
        }

        @Override
        public Location loc(final int startIndex, final int endIndex, final int line, final int column) {
            // These assertions only run when assertions are enabled.
            assert startIndex > -1 : "negative start index provided";
            assert endIndex > -1 : "negative end index provided";
            assert line > -1 : "negative line provided";
            assert column > -1 : "negative column provided";

            // Only the line and column reach the interner, so the start and end indices are
            // checked but then dropped.
            return INTERNER.intern(line, column);
        }
    }

    private static final class IndexFactory implements Factory {

        private static final IndexFactory INSTANCE = new IndexFactory();

        private static IndexFactory get() {
            return INSTANCE;
        }

        @Override
        public Location loc(final int startIndex, final int endIndex, final int line, final int column) {
            assert startIndex > -1 : "negative start index provided";
            assert endIndex > -1 : "negative end index provided";
            assert line > -1 : "negative line provided";
            assert column > -1 : "negative column provided";

            // Keeps all four values and creates a new object on every call.
            return new IndexLocation(startIndex, endIndex, line, column);
        }
    }
}
