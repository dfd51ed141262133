/*
 * Checks that types reached through Java references get method tables reflected from the Java
 * class. Public methods and constructors appear, with leading ApexExecutionContext and
 * PositionProvider parameters left out of their signatures. Methods marked with
 * ApexJavaBindingIgnore, non-public methods and the bridge compareTo(Object) do not appear.
 * signatures encodes each method as name, descriptor and static flag in one string, so each case
 * is checked as set membership.
 */
package apex.jorje.semantic.symbol.type;

import apex.ast.PositionProvider;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import common.apex.runtime.ApexExecutionContext;
import common.apex.runtime.ApexJavaBindingIgnore;

import org.junit.Test;

import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class JavaTypeMethodTableInitializerTest {
    private static Set<String> signatures(TypeInfo type) {
        return type.methods().all().stream()
                .map(m -> m.getName() + m.getSignature().getDescriptor() + m.getModifiers().has(ModifierTypeInfos.STATIC))
                .collect(Collectors.toSet());
    }

    @Test
    public void reflectsPublicMethodsAndConstructors() {
        SymbolResolver symbols = TestSymbolResolvers.createTestSymbols();
        // asJavaRef makes the dotted name a Java reference, which resolves to the class under its
        // slash-separated bytecode name.
        TypeInfo builder = symbols.lookupTypeInfo(null,
                TypeRefBuilder.withNames("java", "lang", "StringBuilder").asJavaRef().build());
        assertTrue(builder.isResolved());
        assertEquals("java/lang/StringBuilder", builder.getBytecodeName());
        Set<String> builderMethods = signatures(builder);
        assertTrue(builderMethods.contains("append(Ljava/lang/String;)Ljava/lang/StringBuilder;false"));
        assertTrue(builderMethods.contains("<init>(Ljava/lang/String;)Vfalse"));

        TypeInfo fixture = symbols.lookupTypeInfo(null, TypeRefBuilder.withNames(
                "apex", "jorje", "semantic", "symbol", "type", "JavaBindingFixture").asJavaRef().build());
        String self = "Lapex/jorje/semantic/symbol/type/JavaBindingFixture;";
        Set<String> methods = signatures(fixture);
        // greet is reported as static with a single String parameter, and the three-parameter
        // constructor appears as <init>(String).
        assertTrue(methods.contains("greet(Ljava/lang/String;)Ljava/lang/String;true"));
        assertTrue(methods.contains("compareTo(" + self + ")Ljava/lang/Integer;false"));
        assertTrue(methods.contains("<init>()Vfalse"));
        assertTrue(methods.contains("<init>(Ljava/lang/String;)Vfalse"));
        // The set is passed as the failure message, so a failing run prints every reflected
        // method.
        assertFalse(methods.toString(), methods.stream().anyMatch(m -> m.startsWith("ignored")
                || m.startsWith("hidden") || m.startsWith("compareTo(Ljava/lang/Object;)")));
    }
}

/**
 * Gives each reflection rule one case: a no-argument constructor, members taking context and
 * position first, an ignored method, a protected method and a generic compareTo.
 */
class JavaBindingFixture implements Comparable<JavaBindingFixture> {
    public JavaBindingFixture() {
    }

    /**
     * The context and position parameters are dropped, leaving a constructor that takes only
     * String.
     */
    public JavaBindingFixture(ApexExecutionContext context, PositionProvider position, String value) {
    }

    public static String greet(ApexExecutionContext context, PositionProvider position, String name) {
        return name;
    }

    @ApexJavaBindingIgnore
    public void ignored() {
    }

    protected void hidden() {
    }

    /**
     * The int return is reported as java/lang/Integer. Implementing Comparable generically also
     * adds a bridge compareTo(Object), which must not appear.
     */
    @Override
    public int compareTo(JavaBindingFixture other) {
        return 0;
    }
}
