/*
 * Tests how the test symbol provider answers lookups made through a resolver built over it. The
 * lookups cover added types, source files, built-in SObjects, flow interviews, components, labels,
 * page references and quick actions. Additions to the provider after the resolver is created are
 * seen by later lookups, so each test builds one resolver and grows the provider between
 * assertions. Type names are split on dots and looked up as class references. Variable reads are
 * validated as expressions inside System and return either the type name or the joined errors.
 */
package apex.jorje.semantic.common;

import static org.junit.Assert.*;

import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.data.ast.Expr;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.expression.Expression;
import apex.jorje.semantic.ast.expression.ReferenceType;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.resolver.StandardSymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;

public class TestSymbolProviderTest {

    /**
     * Splitting on a literal dot turns "Flow.Interview.SimpleFlow" into three identifiers.
     */
    private static List<Identifier> ids(String dotted) {
        return Arrays.stream(dotted.split("\\.")).map(Identifiers::newIdentifier).collect(Collectors.toList());
    }

    @Test
    public void testTypesAndFiles() {
        final TestSymbolProvider provider = new TestSymbolProvider();
        final StandardSymbolResolver s = TestSymbolResolvers.createTestSymbols(provider, null, null);
        final Function<String, TypeInfo> lookup = n -> s.lookupTypeInfoIdentifiers(null, ids(n), ReferenceType.CLASS);
        final TypeInfo system = StandardTypeInfoImpl.builder().setApexBytecodeName("System").build();
        provider.addAdditionalTypes(system);
        assertSame(system, lookup.apply("System"));
        // The added System shadows the standard one only for this provider's resolver; a
        // separately built resolver still returns TestStandardTypeInfos.SYSTEM.
        assertSame(TestStandardTypeInfos.SYSTEM, TestSymbolResolvers.createTestSymbols().get("System"));

        provider.addAdditionalFiles(SourceFile.builder().setKnownName("Foo").setBody("global class Foo {}").build(),
                SourceFile.builder().setKnownName("Bar").setBody("class Baz {}").build());
        // Names from source files match regardless of case, so foo and FOO give the same type. The
        // file known as Bar declares Baz, and Bar stays unresolved.
        final TypeInfo foo = lookup.apply("foo");
        assertTrue(foo.getModifiers().has(ModifierTypeInfos.GLOBAL));
        assertSame(foo, lookup.apply("FOO"));
        assertFalse(lookup.apply("Bar").isResolved());

        final SObjectTypeInfo account = SObjectTypeInfo.builder().setApexBytecodeName("Account").build();
        final SObjectTypeInfo widget = SObjectTypeInfo.builder().setApexBytecodeName("Widget__c").build();
        provider.addAdditionalBuiltInSObjectTypes(account, widget);
        // SObject names also match regardless of case, yet Account resolves to the shared
        // TestSObjectTypeInfos.ACCOUNT rather than the one just added, while Widget__c returns the
        // added type.
        assertSame(TestSObjectTypeInfos.ACCOUNT, lookup.apply("aCCOUNT"));
        assertSame(widget, lookup.apply("widget__C"));
        assertSame(TestSObjectTypeInfos.AGGREGATE_RESULT, lookup.apply("aggregateResult"));

        // Flow interviews and components resolve both with and without a namespace segment in the
        // dotted name.
        assertSame(TestFlowInterviewTypeInfos.SIMPLE_FLOW, lookup.apply("Flow.Interview.SimpleFlow"));
        assertSame(TestFlowInterviewTypeInfos.NAMESPACED_FLOW, lookup.apply("Flow.Interview.ftest.NamespacedFlow"));
        assertSame(TestVfTypeInfos.COMPONENT, lookup.apply("Component.testComponent"));
        assertSame(TestVfTypeInfos.NAMESPACED_COMPONENT, lookup.apply("Component.ftest.testComponent"));

        // A slash name makes ExternalService/Svc reachable as externalService.Svc, but the $ name
        // under ExternalService does not resolve, while the same shape under Other does.
        final TypeInfo svc = StandardTypeInfoImpl.builder().setApexBytecodeName("ExternalService/Svc").build();
        final TypeInfo inner = StandardTypeInfoImpl.builder().setApexBytecodeName("ExternalService$Inner").build();
        final TypeInfo other = StandardTypeInfoImpl.builder().setApexBytecodeName("Other$Inner").build();
        provider.addAdditionalTypes(svc, inner, other);
        assertSame(svc, lookup.apply("externalService.Svc"));
        assertFalse(lookup.apply("ExternalService.Inner").isResolved());
        assertSame(other, lookup.apply("Other.Inner"));
    }

    @Test
    public void testLabelsPagesAndQuickActions() {
        // The override answers only Account's Create action, returning its name, and returns null
        // for anything else.
        final TestSymbolProvider provider = new TestSymbolProvider() {
            @Override
            public String getQuickAction(TypeInfo referencingType, String entity, String name) {
                return entity.equals("Account") && name.equals("Create") ? name : null;
            }
        };
        final BiFunction<StandardSymbolResolver, String, String> read = (s, n) -> {
            // Each read gets a fresh scope, so errors from one name do not carry over into the
            // next read.
            final ValidationScope scope = new ValidationScope(s, null, false);
            final Expression e = AstNodes.get().create(new UserClass(TestStandardTypeInfos.SYSTEM),
                    Expr._VariableExpr(Optional.empty(), ids(n)));
            e.validate(s, scope);
            return scope.getErrors().getErrors().isEmpty() ? e.getType().getApexName()
                    : String.join(",", scope.getErrors().getErrors());
        };
        final StandardSymbolResolver s = TestSymbolResolvers.createTestSymbols(provider, null, null);
        // A label in the empty namespace is read as Label.a, one in ns needs the ns prefix, and
        // reading a under ns fails.
        provider.addLabelField(Namespace.EMPTY, "a");
        provider.addLabelField(Namespace.of("ns"), "b");
        provider.addPageReference("home", "/apex/home");
        assertEquals("String", read.apply(s, "Label.a"));
        assertEquals("String", read.apply(s, "ns.Label.b"));
        assertEquals("Label does not exist: a", read.apply(s, "ns.Label.a"));
        // Page names match regardless of case and give the system PageReference type, while
        // unknown pages and quick actions are reported as missing variables.
        assertEquals(InternalTypeInfos.SYSTEM_PAGE_REFERENCE.getApexName(), read.apply(s, "Page.HOME"));
        assertEquals("Variable does not exist: Page.away", read.apply(s, "Page.away"));
        assertEquals("String", read.apply(s, "QuickAction.Account.Create"));
        assertEquals("Variable does not exist: QuickAction.Account.Delete", read.apply(s, "QuickAction.Account.Delete"));
        // A resolver built without this provider has no such quick action, so the same name fails.
        assertEquals("Variable does not exist: QuickAction.Account.Create",
                read.apply(TestSymbolResolvers.createTestSymbols(), "QuickAction.Account.Create"));
    }
}
