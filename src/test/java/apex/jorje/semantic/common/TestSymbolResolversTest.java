/*
 * Checks that the test symbol resolver returns every type declared in TestStandardTypeInfos. The
 * empty resolver returns none of those types but still resolves built-in types such as Integer.
 * Each createTestSymbols call gets its own symbol provider, so types added to one never appear in
 * another. The second test follows names under System through to a standard enum and a generic
 * interface, and checks the return types and ASM targets of their methods.
 */
package apex.jorje.semantic.common;

import static org.junit.Assert.*;

import apex.jorje.data.TypeRefBuilder;
import apex.jorje.semantic.symbol.resolver.StandardSymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodLookupMode;

import com.google.common.collect.ImmutableList;

import org.junit.Test;
import org.objectweb.asm.Opcodes;

public class TestSymbolResolversTest {

    @Test
    public void testAndEmptySymbols() {
        final StandardSymbolResolver test = TestSymbolResolvers.createTestSymbols();
        final StandardSymbolResolver empty = TestSymbolResolvers.createEmptySymbols();
        // Each TestStandardTypeInfos constant is keyed by its bytecode name, so the test resolver
        // must return that same instance and the empty resolver must return null.
        for (TypeInfo type : TypeInfoTables.bytecodeNameMap(TestStandardTypeInfos.class, TypeInfo.class).values()) {
            assertSame(type, test.get(type.getBytecodeName()));
            assertNull(empty.get(type.getBytecodeName()));
        }
        // Lookup matches the lower-case "system" to SYSTEM. A miss in the empty resolver gives an
        // unresolved type rather than null, while Integer comes from TypeInfos and needs no test
        // symbols.
        assertSame(TestStandardTypeInfos.SYSTEM, test.lookupTypeInfo(null, TypeRefBuilder.type("system")));
        assertFalse(empty.lookupTypeInfo(null, TypeRefBuilder.type("System")).isResolved());
        assertSame(TypeInfos.INTEGER, empty.lookupTypeInfo(null, TypeRefBuilder.type("Integer")));

        final StandardSymbolResolver other = TestSymbolResolvers.createTestSymbols();
        // The two resolvers must hold distinct providers, which is why adding Foo through test's
        // provider leaves other.get("Foo") null.
        assertNotSame(test.getCompilerService().getInput().getSymbolProvider(),
                other.getCompilerService().getInput().getSymbolProvider());
        ((TestSymbolProvider) test.getCompilerService().getInput().getSymbolProvider())
                .addAdditionalTypes(StandardTypeInfoImpl.builder().setApexBytecodeName("Foo").build());
        assertNull(other.get("Foo"));
    }

    private static MethodInfo find(TypeInfo type, String name) {
        // Asks for an instance method that takes no arguments, using the type itself as the
        // referencing type, and unwraps the Result with get().
        return type.methods().getApproximate(type, name, ImmutableList.of(), MethodLookupMode.INSTANCE).get();
    }

    @Test
    public void testNamesReachTheKitsTypesAndTables() {
        final StandardSymbolResolver test = TestSymbolResolvers.createTestSymbols();
        assertSame(TestStandardTypeInfos.APEX_EXCEPTION, test.lookupTypeInfo(null, TypeRefBuilder.type("Exception")));

        // StatusCode's name method is bound to Java's Enum.name, called with INVOKEVIRTUAL; the
        // opcode and the method are joined with a space to compare them in one string.
        final MethodInfo name = find(test.lookupTypeInfo(null, TypeRefBuilder.withNames("System", "StatusCode").build()), "name");
        assertSame(TypeInfos.STRING, name.getReturnType());
        assertEquals(Opcodes.INVOKEVIRTUAL + " java/lang/Enum.name()Ljava/lang/String;",
                name.getAsmMethod().getOpcode() + " " + name.getAsmMethod());

        // For Iterable<String>, iterator returns the reified Iterator<String>, whose next returns
        // String. The ASM method keeps the unreified System/Iterator descriptor.
        final MethodInfo iterator = find(test.lookupTypeInfo(null, TypeRefBuilder.withNames("System", "Iterable")
                .withArgumentTypes(TypeRefBuilder.type("String")).build()), "iterator");
        assertEquals("System.Iterator<String>", iterator.getReturnType().getApexName());
        assertSame(TypeInfos.STRING, find(iterator.getReturnType(), "next").getReturnType());
        assertEquals("System/Iterable.iterator()LSystem/Iterator;", iterator.getAsmMethod().toString());
    }
}
