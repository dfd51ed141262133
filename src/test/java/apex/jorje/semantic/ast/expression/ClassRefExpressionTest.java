/*
 * Resolves class-reference expressions inside Foo against a symbol provider that the tests extend
 * before asking again. The provider gains inner types, labels and page references. ref returns the
 * errors when validation reports any, else the resolved type's name followed by the emitted code.
 */
package apex.jorje.semantic.ast.expression;

import apex.jorje.data.CompilationUnitBuilder;
import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstKit;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.common.TestAccessEvaluator;
import apex.jorje.semantic.common.TestQueryValidators;
import apex.jorje.semantic.common.TestSymbolProvider;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.common.TestTypeInfos;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.Version;

import org.junit.Test;

import static org.junit.Assert.*;

public class ClassRefExpressionTest {
    /**
     * Shared by all tests: Foo at the current version, with no fields.
     */
    private static final TypeInfo FOO = AstKit.foo(Version.CURRENT);
    /**
     * JUnit builds one instance per test method, so types and labels added here do not carry over
     * into another test.
     */
    private final TestSymbolProvider provider = new TestSymbolProvider();
    private final SymbolResolver symbols =
            TestSymbolResolvers.createTestSymbols(provider, new TestAccessEvaluator(), new TestQueryValidators.Noop());

    /** Validates names.class in Foo; returns its errors, else its type and emitted code. */
    private String ref(String... names) {
        Expression e = AstNodes.get().create(new UserClass(FOO),
                Expr._ClassRefExpr(Locations.NONE, TypeRefBuilder.withNames(names).build()));
        String errors = AstKit.errors(e, symbols);
        return errors.isEmpty() ? e.getType().getApexName() + ": " + AstKit.emit(e::emit) : errors;
    }

    @Test
    public void resolvesToSystemTypeAndEmitsTypeToken() {
        // Every type token is made by passing the class name to getTypeToken.
        String token = ", INVOKESTATIC apex/runtime/SystemMethods.getTypeToken(Ljava/lang/String;)LSystem/Type;";
        assertEquals("System.Type: LDC java/lang/Integer" + token, ref("Integer"));
        // An inner type comes before a standard type of the same name.
        provider.addAdditionalTypes(TestTypeInfos.create(FOO, CompilationUnitBuilder.emptyClass("String")));
        assertEquals("System.Type: LDC Foo$String" + token, ref("String"));
        // The longest prefix that binds, when what follows is no static field of it.
        assertEquals("System.Type: LDC Account" + token, ref("Account", "Zzz"));
        // No prefix binds, so the reference is reported as an invalid type.
        assertEquals("Invalid type: Nope", ref("Nope"));
    }

    @Test
    public void bindsLabelAndPage() {
        // Label and Page bind to a field named class; until one is added they report that it does
        // not exist.
        assertEquals("Label does not exist: class", ref("Label"));
        provider.addLabelField(Namespace.EMPTY, "class");
        // Once the field is added, Label.class reads the label field as a String.
        assertEquals("String: GETSTATIC System/Label.class", ref("Label"));
        assertEquals("Page does not exist: class", ref("Page"));
        provider.addPageReference("class", "/apex/class");
        // Page.class reads a static PageReference field.
        assertEquals("System.PageReference: GETSTATIC Page.class", ref("Page"));
    }
}
