/*
 * Tests validation and code generation for statements: do-while, a switch with only an else
 * branch, expression statements, DML update and upsert, and field declarations. Statement nodes
 * are built from parser data inside a UserClass, while field declarations are built directly as
 * FieldDeclarationStatements. The check helper returns either the joined validation errors or the
 * emitted instruction text. Before the node emits, check pushes a void method named by its second
 * argument, m by default, onto the emitter's method stack.
 */
package apex.jorje.semantic.ast.statement;

import apex.jorje.data.CompilationUnitBuilder;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.LiteralType;
import apex.jorje.data.ast.Stmnt;
import apex.jorje.data.ast.VariableDecl;
import apex.jorje.data.ast.VariableDecls;
import apex.jorje.data.ast.WhenBlock;
import apex.jorje.data.soql.FieldIdentifier;
import apex.jorje.semantic.ast.AstKit;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.member.MethodFactory;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.common.TestSObjectTypeInfos;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.exception.UnexpectedCodePathException;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.Version;

import com.google.common.collect.ImmutableList;

import org.junit.Test;

import java.util.Optional;

import static org.junit.Assert.*;

public class StatementsTest {
    /**
     * TRUE serves as a Boolean loop condition, and EMPTY is a block with no statements, used where
     * a body must exist but should emit nothing.
     */
    private static final Expr TRUE = Expr._LiteralExpr(Locations.NONE, LiteralType.TRUE, true);
    private static final Stmnt EMPTY = Stmnt._BlockStmnt(Locations.NONE, ImmutableList.of());

    /**
     * The node is created in a class over the given type, so that type's fields, such as those
     * that dml sets up through AstKit.foo, are visible to variable references.
     */
    private static Statement stmt(TypeInfo type, Stmnt s) {
        return AstNodes.get().create(new UserClass(type), s);
    }

    private static Statement stmt(Stmnt s) {
        return stmt(AstKit.foo(Version.CURRENT), s);
    }

    /** The errors of node, else its emitted code. */
    private static String check(AstNode node, String method) {
        String errors = AstKit.errors(node);
        // The pushed method's name changes output: fieldDeclaration shows that the same static
        // final field emits nothing under <clinit> and a PUTSTATIC under m.
        return !errors.isEmpty() ? errors : AstKit.emit(e -> {
            e.getMethodStack().push(MethodFactory.create(node, StandardMethodInfo.builder()
                    .setDefiningType(node.getDefiningType()).setName(method).setReturnType(TypeInfos.VOID).setModifiers(ModifierGroups.NONE), null));
            node.emit(e);
        });
    }

    private static String check(AstNode node) {
        return check(node, "m");
    }

    private static Stmnt exprStmnt(Expr e) {
        return Stmnt._ExpressionStmnt(Locations.NONE, e);
    }

    @Test
    public void doWhile() {
        // A do-loop condition must be Boolean, and the body is validated as well, so an unknown
        // variable inside the block is reported.
        assertEquals("A condition must be of type Boolean, not Integer",
                check(stmt(Stmnt._DoLoop(Locations.NONE, EMPTY, AstKit.lit(1)))));
        assertEquals("Variable does not exist: nope", check(stmt(Stmnt._DoLoop(Locations.NONE,
                Stmnt._BlockStmnt(Locations.NONE, ImmutableList.of(exprStmnt(AstKit.var("nope")))), TRUE))));
        // body, continue label, condition, back jump; false ends the loop
        assertEquals("L0, NOP, L1, GETSTATIC java/lang/Boolean.TRUE, INVOKEVIRTUAL java/lang/Boolean.booleanValue()Z, "
                + "IFEQ L2, GOTO L0, L2", check(stmt(Stmnt._DoLoop(Locations.NONE, EMPTY, TRUE))));
    }

    @Test
    public void elseWhen() {
        // The else-when body is validated even though the switch has no when values.
        assertEquals("Variable does not exist: nope", check(stmt(Stmnt._SwitchStmnt(Locations.NONE, AstKit.lit(1),
                ImmutableList.of(WhenBlock._ElseWhen(exprStmnt(AstKit.var("nope"))))))));
        // The switch value is still boxed and popped, then the empty else body is followed by a
        // jump to the end label.
        assertEquals("ICONST_1, INVOKESTATIC java/lang/Integer.valueOf(I)Ljava/lang/Integer;, POP, GOTO L0, L0",
                check(stmt(Stmnt._SwitchStmnt(Locations.NONE, AstKit.lit(1), ImmutableList.of(WhenBlock._ElseWhen(EMPTY))))));
    }

    @Test
    public void expressionStatement() {
        // A bare literal is rejected as a statement, while a new-expression is accepted and its
        // unused result is popped.
        assertEquals("Expression cannot be a statement", check(stmt(exprStmnt(AstKit.lit(1)))));
        // Creating a ReturnStmnt node this way throws UnexpectedCodePathException, with the
        // statement kind as its message.
        assertEquals("ReturnStmnt", assertThrows(UnexpectedCodePathException.class,
                () -> stmt(Stmnt._ReturnStmnt(Locations.NONE))).getMessage());
        assertEquals("Variable does not exist: nope", check(stmt(exprStmnt(AstKit.var("nope")))));
        assertEquals("NEW java/util/ArrayList, DUP, INVOKESPECIAL java/util/ArrayList.<init>()V, POP",
                check(stmt(exprStmnt(Expr._NewExpr(Locations.NONE, TypeRefBuilder.list(TypeRefBuilder.type("Integer")),
                        ImmutableList.of())))));
    }

    /**
     * A null field gives an upsert with no key field; otherwise the name is wrapped as a
     * FieldIdentifier.
     */
    private static Stmnt upsert(String var, String field) {
        return Stmnt._DmlUpsertStmnt(Locations.NONE, AstKit.var(var),
                Optional.ofNullable(field).map(f -> new FieldIdentifier(Identifiers.newIdentifier(f))));
    }

    @Test
    public void dml() {
        // List<Account> is resolved through the test symbols rather than built by hand.
        TypeInfo list = TestSymbolResolvers.createTestSymbols().lookupTypeInfo(null,
                TypeRefBuilder.list(TypeRefBuilder.type("Account")));
        // Foo gets fields named by the pairs: a Account, l List<Account>, s String, so SObject, n
        // an object that disallows DML, i an object with an invalid lookup field, and sa
        // Set<Account>.
        TypeInfo foo = AstKit.foo(Version.CURRENT, "a", TestSObjectTypeInfos.ACCOUNT, "l", list, "s", TypeInfos.STRING,
                "so", TypeInfos.SOBJECT, "n", TestSObjectTypeInfos.CUSTOM_OBJECT_NOT_ALLOWED_FOR_DML,
                "i", TestSObjectTypeInfos.CUSTOM_OBJECT_WITH_INVALID_LOOKUP_FIELD, "sa",
                GenericTypeInfoFactory.createSet(TestSObjectTypeInfos.ACCOUNT));
        // Only an SObject or a list of SObjects passes the type check, so both a String and a
        // Set<Account> are rejected.
        assertEquals("DML requires an SObject or a list of SObjects, not String",
                check(stmt(foo, Stmnt._DmlUpdateStmnt(Locations.NONE, AstKit.var("s")))));
        assertEquals("DML requires an SObject or a list of SObjects, not Set<Account>", check(stmt(foo, upsert("sa", null))));
        // DML permission is checked per operation, so the message names Update or Upsert.
        assertEquals("DML operation Update is not allowed on NoDml__c",
                check(stmt(foo, Stmnt._DmlUpdateStmnt(Locations.NONE, AstKit.var("n")))));
        assertEquals("DML operation Upsert is not allowed on NoDml__c", check(stmt(foo, upsert("n", null))));
        // An upsert keyed on a field needs a concrete SObject type, and that field must be an
        // external id or the id.
        assertEquals("Upsert with a field requires a concrete SObject type", check(stmt(foo, upsert("so", "Id"))));
        assertEquals("Invalid field for upsert, it must be an external id or the id: NotLookup__c",
                check(stmt(foo, upsert("i", "NotLookup__c"))));
        // Each DML pushes the record, then a label of operation and type for Profiler.dml, then
        // calls the DatabaseMethods function for the operation and pops its result.
        String profile = "INVOKESTATIC apex/runtime/Profiler.dml(Ljava/lang/String;)V, INVOKESTATIC apex/runtime/DatabaseMethods.";
        assertEquals("GETSTATIC Foo.a, LDC Update: Account, " + profile
                + "updateFromDML(Lapex/runtime/SObject;)LDatabase/SaveResult;, POP",
                check(stmt(foo, Stmnt._DmlUpdateStmnt(Locations.NONE, AstKit.var("a")))));
        assertEquals("GETSTATIC Foo.l, LDC Update: List<Account>, " + profile
                + "updateFromDML(Ljava/util/List;)Ljava/util/List;, POP",
                check(stmt(foo, Stmnt._DmlUpdateStmnt(Locations.NONE, AstKit.var("l")))));
        String strings = "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)";
        // Upsert passes three String arguments after the record: constants when a field is given,
        // and null for all three when it is not.
        assertEquals("GETSTATIC Foo.a, LDC Account, LDC External_Id__c, LDC , LDC Upsert: Account, " + profile
                + "upsertFromDML(Lapex/runtime/SObject;" + strings + "LDatabase/UpsertResult;, POP",
                check(stmt(foo, upsert("a", "External_Id__c"))));
        assertEquals("GETSTATIC Foo.l, ACONST_NULL, ACONST_NULL, ACONST_NULL, LDC Upsert: List<Account>, " + profile
                + "upsertFromDML(Ljava/util/List;" + strings + "Ljava/util/List;, POP", check(stmt(foo, upsert("l", null))));
    }

    /**
     * Builds the declaring type from the unit with one field of the given name and type, then a
     * declaration of that single variable, with an initializer only when value is non-null.
     */
    private static FieldDeclarationStatements field(CompilationUnit unit, ModifierGroup mods, TypeInfo type,
            String name, Expr value) {
        TypeInfo t = AstKit.type(Version.CURRENT, unit, mods, name, type);
        return new FieldDeclarationStatements(new UserClass(t), mods, new VariableDecls(
                TypeRefBuilder.type(type.getApexName()), ImmutableList.of(new VariableDecl(
                        Identifiers.newIdentifier(name), Optional.ofNullable(value)))));
    }

    @Test
    public void fieldDeclaration() {
        CompilationUnit foo = CompilationUnitBuilder.emptyClass("Foo");
        ModifierGroup finalStatic = ModifierGroup.builder().addModifiers(ModifierTypeInfos.STATIC, ModifierTypeInfos.FINAL).build();
        // The initializer must be assignable to the field type, and the field name must not be a
        // reserved word.
        assertEquals("Illegal assignment from String to Integer",
                check(field(foo, ModifierGroups.NONE, TypeInfos.INTEGER, "f", AstKit.lit("a"))));
        assertEquals("The variable name while is a reserved word",
                check(field(foo, ModifierGroups.NONE, TypeInfos.INTEGER, "while", null)));
        // An instance field initializer loads this, boxes the literal and stores it with PUTFIELD.
        assertEquals("ALOAD 0, ICONST_1, INVOKESTATIC java/lang/Integer.valueOf(I)Ljava/lang/Integer;, PUTFIELD Foo.f",
                check(field(foo, ModifierGroups.NONE, TypeInfos.INTEGER, "f", AstKit.lit(1))));
        assertEquals("", check(field(foo, finalStatic, TypeInfos.STRING, "c", AstKit.lit("a")), "<clinit>"));
        assertEquals("LDC a, PUTSTATIC Foo.c", check(field(foo, finalStatic, TypeInfos.STRING, "c", AstKit.lit("a"))));
        // Without an initializer a class field emits nothing, while a trigger's field is set to
        // null with PUTSTATIC even with no modifiers.
        assertEquals("", check(field(foo, ModifierGroups.NONE, TypeInfos.INTEGER, "f", null)));
        assertEquals("ACONST_NULL, PUTSTATIC T.f", check(field(CompilationUnit._TriggerDeclUnit(
                Identifiers.newIdentifier("T")), ModifierGroups.NONE, TypeInfos.INTEGER, "f", null)));
    }
}
