/*
 * Checks which location Locations.from gives each kind of AST node. Lists and blocks span from
 * their first part's start to their last part's end. Wrappers and calls reuse one child's location
 * object, and null or empty input gives NONE. Identifiers are placed by start offset and length,
 * so the expected spans are sums of those numbers.
 */
package apex.jorje.data;

import static apex.jorje.data.JadtTester.identifier;
import static apex.jorje.data.Locations.*;
import static org.junit.Assert.*;

import apex.jorje.data.ast.*;
import apex.jorje.data.errors.LexicalError;
import apex.jorje.data.errors.SyntaxError;
import apex.jorje.data.errors.UserError;
import apex.jorje.data.soql.FieldIdentifier;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Optional;

import org.junit.Rule;
import org.junit.Test;

public class LocationBlocksTest {

    /**
     * Each test runs with index-based locations so that start and end indexes are kept; the rule
     * restores the previous factory afterward.
     */
    @Rule
    public final UseIndexFactory indexFactory = new UseIndexFactory();

    private static void assertSpan(final int start, final int end, final Location loc) {
        // Joins both ends into one string so that a failure shows the whole span, such as 0..6.
        assertEquals(start + ".." + end, loc.getStartIndex() + ".." + loc.getEndIndex());
    }

    @Test
    public void expressions() {
        final Expr abc = Expr._VariableExpr(Optional.empty(),
            ImmutableList.of(identifier(0, "a"), identifier(2, "bb"), identifier(5, "c")));
        // The span runs from a at 0 to the end of c, 5 + 1 = 6.
        assertSpan(0, 6, from(abc));
        // Columns count from 1, so start index 0 gives column 1.
        assertEquals(1, from(abc).getColumn());
        final Identifier m = identifier(4, "m");
        // A method call takes the location of its last name, the method itself, not the whole
        // chain.
        assertSame(m.getLoc(), from(Expr._MethodCallExpr(ImmutableList.of(identifier(0, "a"), m))));
        final Expr.LiteralExpr one = JadtTester.integerLiteral(3, 1);
        // Each wrapper reports the very location object of the literal it was built from, even
        // when it is nested twice.
        for (Expr e : Arrays.asList(Expr._AssignmentExpr(one), Expr._BinaryExpr(one), Expr._TernaryExpr(one),
                Expr._InstanceOf(one), Expr._ArrayExpr(one), Expr._NestedExpr(Expr._NestedExpr(one)))) {
            assertSame(one.loc, from(e));
        }
        // A missing operand gives NONE rather than throwing.
        assertSame(NONE, from(Expr._BinaryExpr(null)));
    }

    @Test
    public void statements() {
        final Stmnt ifElse = Stmnt._IfElseBlock(Arrays.asList(
            new IfBlock(index(0, 10)), new IfBlock(index(11, 5)), new IfBlock(index(17, 8))));
        // The span runs from the first block's start, 0, to the last block's end, 17 + 8 = 25.
        assertSpan(0, 25, from(ifElse));
        // A null trailing block is skipped, leaving the first block's span of 0..10.
        assertSpan(0, 10, from(Stmnt._IfElseBlock(Arrays.asList(new IfBlock(index(0, 10)), null))));
        // Integer a, b = 2;
        final VariableDecls decls = new VariableDecls(TypeRefBuilder.type("Integer"), ImmutableList.of(
            new VariableDecl(identifier(8, "a"), Optional.empty()),
            new VariableDecl(identifier(11, "b"), Optional.of(JadtTester.integerLiteral(15, 2)))));
        // The span runs from the type at 0 to the end of the last name b, 11 + 1 = 12; the
        // initializer at 15 falls outside it.
        assertSpan(0, 12, from(Stmnt._VariableDeclStmnt(decls)));
        assertSame(NONE, from((Stmnt) null));
    }

    @Test
    public void compilationUnitsAndTypeRefs() {
        // Anonymous blocks have their own fixed location, and an invalid unit has none.
        assertSame(ANONYMOUS_BLOCK, from(CompilationUnit._AnonymousBlockUnit()));
        assertSame(NONE, from(CompilationUnit._InvalidDeclUnit()));
        final Identifier name = identifier(13, "Foo");
        // Class and trigger units take the location of their name.
        assertSame(name.getLoc(), from(CompilationUnit._ClassDeclUnit(new TypeDecl(ImmutableList.of(), name))));
        assertSame(name.getLoc(), from(CompilationUnit._TriggerDeclUnit(name)));
        // Foo is placed at 2 and Bar at 6, so the span ends at Bar's end, 6 + 3 = 9.
        assertSpan(2, 9, from(TypeRefBuilder.withNames(2, "Foo", "Bar").asJavaRef().build()));
        assertSame(NONE, from(ImmutableList.<Identifier>of()));
    }

    @Test
    public void errorsAndOtherParts() {
        final Location at = index(7, 2);
        // Lexical and syntax errors report the location they carry, as the same object.
        assertSame(at, from(UserError._Lexical(LexicalError._InvalidDate(at))));
        assertSame(at, from(UserError._Syntax(SyntaxError._UnexpectedEof(at))));
        final Identifier field = identifier(7, "Id");
        assertSame(field.getLoc(), from(new FieldIdentifier(field)));
        // Enum cases span from A at 0 to the end of BBB, 3 + 3 = 6.
        assertSpan(0, 6, from(WhenCase._EnumCase(ImmutableList.of(identifier(0, "A"), identifier(3, "BBB")))));
        assertSame(NONE, from(WhenCase._EnumCase(null)));
        // The two-digit literal at 4 makes the case span 4..6.
        assertSpan(4, 6, from(WhenCase._LiteralCase(JadtTester.integerLiteral(4, 42))));
    }
}
