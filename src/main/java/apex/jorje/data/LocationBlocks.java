/*
 * Maps each kind of parsed node and each parser error to a source Location, one constant match
 * block or visitor per node family. Each Locations.from overload calls match or accept with the
 * matching constant here, which runs the _case or visit method for the node's concrete subtype.
 * Most cases return the location stored on the node. Composite expressions and statements instead
 * build a span from their children through Locations.from, which dispatches back into these
 * blocks, so one lookup can recurse down through several nested nodes. The blocks hold no state
 * and are shared as static singletons.
 */
package apex.jorje.data;

import apex.common.collect.MoreIterables;
import apex.jorje.data.ast.AnnotationValue;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.TypeRefs;
import apex.jorje.data.ast.WhenCase;
import apex.jorje.data.errors.LexicalError;
import apex.jorje.data.errors.SyntaxError;
import apex.jorje.data.errors.UserError;

import com.google.common.collect.Iterables;

import java.util.List;

final class LocationBlocks {

    private LocationBlocks() { }

    /**
     * A unit is located at its declared name rather than at its first token. Triggers hold the
     * name directly, while enum, class and interface units reach it through their body.
     */
    static final CompilationUnit.MatchBlock<Location> COMPILATION_UNIT_LOC = new CompilationUnit.MatchBlock<Location>() {

        @Override
        public Location _case(final CompilationUnit.TriggerDeclUnit x) {
            return x.name.getLoc();
        }

        @Override
        public Location _case(final CompilationUnit.AnonymousBlockUnit x) {
            return Locations.ANONYMOUS_BLOCK;
        }

        @Override
        public Location _case(final CompilationUnit.EnumDeclUnit x) {
            return x.body.name.getLoc();
        }

        @Override
        public Location _case(final CompilationUnit.ClassDeclUnit x) {
            return x.body.name.getLoc();
        }

        @Override
        public Location _case(final CompilationUnit.InterfaceDeclUnit x) {
            return x.body.name.getLoc();
        }

        @Override
        public Location _case(final CompilationUnit.InvalidDeclUnit x) {
            // NONE marks the unit as having no position: Locations.from(start, end) skips it and
            // Locations.isReal reports false for it.
            return Locations.NONE;
        }
    };

    /**
     * Every lexical error variant already carries the position where lexing failed, so each case
     * just unwraps x.loc.
     */
    static final LexicalError.MatchBlock<Location> LEXICAL_ERROR_LOC = new LexicalError.MatchBlock<Location>() {

        @Override
        public Location _case(final LexicalError.UnexpectedLexicalError x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.UnrecognizedSymbol x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.UnexpectedSymbol x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.SymbolNotInExpectedSet x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.SymbolInUnexpectedSet x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.SymbolNotInRange x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.UnterminatedString x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.UnterminatedComment x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.InvalidIdentifier x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.InvalidControlChar x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.InvalidSymbol x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.InvalidTime x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.InvalidDate x) {
            return x.loc;
        }

        @Override
        public Location _case(final LexicalError.InvalidDateTime x) {
            return x.loc;
        }
    };

    /**
     * As with lexical errors, each syntax error variant stores its own position and the case
     * returns it unchanged.
     */
    static final SyntaxError.MatchBlock<Location> SYNTAX_ERROR_LOC = new SyntaxError.MatchBlock<Location>() {

        @Override
        public Location _case(final SyntaxError.MismatchedSyntax x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.MissingSyntax x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.UnmatchedSyntax x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.UnexpectedSyntaxError x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.UnexpectedToken x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.UnexpectedEof x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.IllegalStringLiteral x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.IllegalIntegerLiteral x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.IllegalLongLiteral x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.IllegalDoubleLiteral x) {
            return x.loc;
        }

        @Override
        public Location _case(final SyntaxError.IllegalDecimalLiteral x) {
            return x.loc;
        }
    };

    /**
     * A user error only wraps a lexical or a syntax error, so it goes back through Locations.from,
     * which matches the inner error against the two blocks above.
     */
    static final UserError.MatchBlock<Location> USER_ERROR_LOC = new UserError.MatchBlock<Location>() {

        @Override
        public Location _case(final UserError.Lexical x) {
            return Locations.from(x.error);
        }

        @Override
        public Location _case(final UserError.Syntax x) {
            return Locations.from(x.error);
        }
    };

    /**
     * Leaf-like expressions return their stored loc. Operator expressions have no position of
     * their own and take the location of their leading subexpression, which recurses until a node
     * with a stored loc is reached.
     */
    static final Expr.MatchBlock<Location> EXPRESSION_LOC = new Expr.MatchBlock<Location>() {

        @Override
        public Location _case(final Expr.AssignmentExpr x) {
            // The assignment is placed at its target, so for x = y the result is the location of
            // x. If the target is itself an operator expression, the lookup repeats on that node.
            return Locations.from(x.left);
        }

        @Override
        public Location _case(final Expr.TernaryExpr x) {
            // The condition comes first in the text of a ternary, so its location stands for the
            // whole expression.
            return Locations.from(x.condition);
        }

        @Override
        public Location _case(final Expr.BinaryExpr x) {
            // For a binary expression such as a + b the result is the location of a. When the left
            // side is another binary expression, the lookup keeps descending to the leftmost
            // operand.
            return Locations.from(x.left);
        }

        @Override
        public Location _case(final Expr.CastExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.InstanceOf x) {
            // A type test is located at the expression being tested, not at the type.
            return Locations.from(x.expr);
        }

        @Override
        public Location _case(final Expr.BooleanExpr x) {
            return Locations.from(x.left);
        }

        @Override
        public Location _case(final Expr.TriggerVariableExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.PackageVersionExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.PrefixExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.PostfixExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.ArrayExpr x) {
            // The array access is placed at the expression being indexed.
            return Locations.from(x.expr);
        }

        @Override
        public Location _case(final Expr.VariableExpr x) {
            // The assertion only runs when assertions are enabled.
            assert !x.names.isEmpty();
            // The span runs from the first name to the last. For a.b.c it gets a's line and
            // column, a's start index and c's end index, as combined by Locations.from(start,
            // end).
            return Locations.from(MoreIterables.getFirst(x.names).getLoc(), Iterables.getLast(x.names).getLoc());
        }

        @Override
        public Location _case(final Expr.MethodCallExpr x) {
            assert !x.names.isEmpty();
            // A method call is placed at its last name, which is the called method rather than its
            // qualifier: for a.b.foo() the result is foo's location.
            return Iterables.getLast(x.names).getLoc();
        }

        @Override
        public Location _case(final Expr.JavaMethodCallExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.JavaVariableExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.SuperMethodCallExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.SuperVariableExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.ThisMethodCallExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.ThisVariableExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.ClassRefExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.LiteralExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.NewExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.NestedExpr x) {
            // A parenthesised expression takes the location of its inner expression, found by the
            // same recursive lookup.
            return Locations.from(x.expr);
        }

        @Override
        public Location _case(final Expr.SoqlExpr x) {
            return x.loc;
        }

        @Override
        public Location _case(final Expr.SoslExpr x) {
            return x.loc;
        }
    };

    /**
     * Type references use a visitor instead of a match block. All three kinds compute their
     * location the same way, as a span from the first name to the last.
     */
    static final TypeRef.Visitor<Location> TYPE_REF_LOC = new TypeRef.Visitor<Location>() {

        @Override
        public Location visit(final TypeRefs.JavaTypeRef typeRef) {
            assert !typeRef.getNames().isEmpty() : "names should be non empty";
            // For a qualified reference such as java.util.List, the span starts at java's line and
            // column and ends at List's end index.
            final List<Identifier> names = typeRef.getNames();
            return Locations.from(MoreIterables.getFirst(names).getLoc(), Iterables.getLast(names).getLoc());
        }

        @Override
        public Location visit(final TypeRefs.ClassTypeRef typeRef) {
            assert !typeRef.getNames().isEmpty() : "names should be non empty";
            final List<Identifier> names = typeRef.getNames();
            return Locations.from(MoreIterables.getFirst(names).getLoc(), Iterables.getLast(names).getLoc());
        }

        @Override
        public Location visit(final TypeRefs.ArrayTypeRef typeRef) {
            assert !typeRef.getNames().isEmpty() : "names should be non empty";
            final List<Identifier> names = typeRef.getNames();
            return Locations.from(MoreIterables.getFirst(names).getLoc(), Iterables.getLast(names).getLoc());
        }
    };

    static final Stmnt.MatchBlock<Location> STATEMENT_LOC = new Stmnt.MatchBlock<Location>() {

        @Override
        public Location _case(final Stmnt.BlockStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.ExpressionStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.ReturnStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.ThrowStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.BreakStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.ContinueStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.DmlInsertStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.DmlUpdateStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.DmlUpsertStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.DmlDeleteStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.DmlUndeleteStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.DmlMergeStmnt x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.WhileLoop x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.DoLoop x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.IfElseBlock x) {
            // The assertion only runs when assertions are enabled.
            assert !x.ifBlocks.isEmpty();
            // The whole if/else chain spans from the first if block to the last one. Each block is
            // resolved through Locations.from(IfBlock), which returns the block's stored loc.
            return Locations.from(Locations.from(x.ifBlocks.get(0)), Locations.from(Iterables.getLast(x.ifBlocks)));
        }

        @Override
        public Location _case(final Stmnt.RunAsBlock x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.TryCatchFinallyBlock x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.VariableDeclStmnt x) {
            assert !x.variableDecls.decls.isEmpty();
            // A declaration like Integer a, b spans from the type reference Integer to the name of
            // the last declarator, b. The start's line and column come from the type.
            return Locations.from(Locations.from(x.variableDecls.type),
                Locations.from(Iterables.getLast(x.variableDecls.decls).name));
        }

        @Override
        public Location _case(final Stmnt.ForLoop x) {
            return x.loc;
        }

        @Override
        public Location _case(final Stmnt.SwitchStmnt x) {
            return x.loc;
        }
    };

    /**
     * Each annotation value kind stores its own position, and that position is returned as is.
     */
    static final AnnotationValue.MatchBlock<Location> ANNOTATION_VALUE_LOC = new AnnotationValue.MatchBlock<Location>() {

        @Override
        public Location _case(final AnnotationValue.TrueAnnotationValue x) {
            return x.loc;
        }

        @Override
        public Location _case(final AnnotationValue.FalseAnnotationValue x) {
            return x.loc;
        }

        @Override
        public Location _case(final AnnotationValue.StringAnnotationValue x) {
            return x.loc;
        }
    };

    static final WhenCase.MatchBlock<Location> WHEN_CASE_LOC = new WhenCase.MatchBlock<Location>() {

        @Override
        public Location _case(final WhenCase.EnumCase x) {
            // An enum case spans its identifiers from first to last through Locations.from(List).
            return Locations.from(x.identifiers);
        }

        @Override
        public Location _case(final WhenCase.LiteralCase x) {
            // A literal case is placed wherever its expression resolves, which for a prefixed
            // literal is the prefix expression's stored loc.
            return Locations.from(x.expr);
        }
    };

}
