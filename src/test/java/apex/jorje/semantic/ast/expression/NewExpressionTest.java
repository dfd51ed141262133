/*
 * Checks how a new-expression is validated and compiled. The check helper wraps a NewExpr in a
 * class over Foo for a given version and validates it against a provider that knows two extra
 * types. It returns the joined errors, or the emitted bytecode text when there are none, so each
 * assertion expects exactly one of the two.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeRef;
import apex.jorje.semantic.ast.AstKit;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.bcl.ExceptionMethods;
import apex.jorje.semantic.common.TestAccessEvaluator;
import apex.jorje.semantic.common.TestQueryValidators;
import apex.jorje.semantic.common.TestSymbolProvider;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.services.Version;

import com.google.common.collect.ImmutableList;

import org.junit.Test;

import static org.junit.Assert.*;

public class NewExpressionTest {
    /**
     * The provider is rebuilt per call. It adds Hidden, placed in namespace ns, and Ctor, given
     * the exception constructor set, so the visibility and constructor cases have types to
     * resolve.
     */
    private static String check(Version v, TypeRef type, Expr... args) {
        TestSymbolProvider provider = new TestSymbolProvider().addAdditionalTypes(StandardTypeInfoImpl.builder()
                .setApexBytecodeName("Hidden").setNamespace(Namespace.of("ns")).build(), StandardTypeInfoImpl.builder()
                .setApexBytecodeName("Ctor").setMethods(ExceptionMethods.methodsWithConstructors()).build());
        Expression e = AstNodes.get().create(new UserClass(AstKit.foo(v)),
                Expr._NewExpr(Locations.NONE, type, ImmutableList.copyOf(args)));
        String errors = AstKit.errors(e,
                TestSymbolResolvers.createTestSymbols(provider, new TestAccessEvaluator(), new TestQueryValidators.Noop()));
        // An empty error string is the only path to emit, so a case with any error never produces
        // code.
        return errors.isEmpty() ? AstKit.emit(e::emit) : errors;
    }

    /**
     * Type arguments are given by name: t("Map", "String", "SObject") gives Map<String, SObject>,
     * and an unknown name such as Nope only fails at validation.
     */
    private static TypeRef t(String name, String... args) {
        return TypeRefBuilder.withNames(name).withArgumentTypes(args).build();
    }

    @Test
    public void collectionTypeArguments() {
        // A List becomes java/util/ArrayList with a no-arg constructor, and the element type
        // leaves no trace in the bytecode.
        assertEquals("NEW java/util/ArrayList, DUP, INVOKESPECIAL java/util/ArrayList.<init>()V",
                check(Version.V150, t("List", "Integer")));
        assertEquals("Invalid type: Nope", check(Version.CURRENT, t("Set", "Nope")));
        assertEquals("Type is not visible: Hidden", check(Version.CURRENT, t("Map", "String", "Hidden")));
        // SObject element and map value types depend on the version: V150 rejects them, while V164
        // accepts Map<String, SObject> and emits a LinkedHashMap.
        assertEquals("A list element type may not be SObject before version 16.4",
                check(Version.V150, t("List", "SObject")));
        assertEquals("A map value type may not be SObject before version 16.4",
                check(Version.V150, t("Map", "SObject", "SObject")));
        assertEquals("NEW java/util/LinkedHashMap, DUP, INVOKESPECIAL java/util/LinkedHashMap.<init>()V",
                check(Version.V164, t("Map", "String", "SObject")));
        // A copy must hold the new collection's element type.
        assertEquals("Constructor not defined: List<Integer>(Set<String>)", check(Version.CURRENT, t("List", "Integer"),
                Expr._NewExpr(Locations.NONE, t("Set", "String"), ImmutableList.of())));
        // With a matching Set<Integer>, the inner new-expression is emitted first and then passed
        // to ArrayList(Collection).
        assertEquals("NEW java/util/ArrayList, DUP, NEW java/util/LinkedHashSet, DUP, INVOKESPECIAL java/util/LinkedHashSet"
                + ".<init>()V, INVOKESPECIAL java/util/ArrayList.<init>(Ljava/util/Collection;)V", check(Version.CURRENT,
                t("List", "Integer"), Expr._NewExpr(Locations.NONE, t("Set", "Integer"), ImmutableList.of())));
    }

    @Test
    public void objectArgumentsAndConstructor() {
        // For a plain type, the constructor is matched on argument types: an unknown variable
        // fails first, an Integer finds no Ctor(Integer), and a String literal selects the
        // constructor taking java/lang/String.
        assertEquals("Invalid type: Nope", check(Version.CURRENT, t("Nope")));
        assertEquals("Type is not visible: Hidden", check(Version.CURRENT, t("Hidden")));
        assertEquals("Variable does not exist: nope", check(Version.CURRENT, t("Ctor"), AstKit.var("nope")));
        assertEquals("Constructor not defined: Ctor(Integer)", check(Version.CURRENT, t("Ctor"), AstKit.lit(1)));
        assertEquals("NEW Ctor, DUP, LDC a, INVOKESPECIAL Ctor.<init>(Ljava/lang/String;)V",
                check(Version.CURRENT, t("Ctor"), AstKit.lit("a")));
    }
}
