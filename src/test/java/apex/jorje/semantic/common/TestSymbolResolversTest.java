package apex.jorje.semantic.common;

import static org.junit.Assert.*;

import apex.jorje.data.TypeRefBuilder;
import apex.jorje.semantic.symbol.resolver.StandardSymbolResolver;
import apex.jorje.semantic.symbol.type.*;

import org.junit.Test;

public class TestSymbolResolversTest {

    @Test
    public void testAndEmptySymbols() {
        final StandardSymbolResolver test = TestSymbolResolvers.createTestSymbols();
        final StandardSymbolResolver empty = TestSymbolResolvers.createEmptySymbols();
        for (TypeInfo type : TypeInfoTables.bytecodeNameMap(TestStandardTypeInfos.class, TypeInfo.class).values()) {
            assertSame(type, test.get(type.getBytecodeName()));
            assertNull(empty.get(type.getBytecodeName()));
        }
        assertSame(TestStandardTypeInfos.SYSTEM, test.lookupTypeInfo(null, TypeRefBuilder.type("system")));
        assertFalse(empty.lookupTypeInfo(null, TypeRefBuilder.type("System")).isResolved());
        assertSame(TypeInfos.INTEGER, empty.lookupTypeInfo(null, TypeRefBuilder.type("Integer")));

        final StandardSymbolResolver other = TestSymbolResolvers.createTestSymbols();
        assertNotSame(test.getCompilerService().getInput().getSymbolProvider(),
                other.getCompilerService().getInput().getSymbolProvider());
        ((TestSymbolProvider) test.getCompilerService().getInput().getSymbolProvider())
                .addAdditionalTypes(StandardTypeInfoImpl.builder().setApexBytecodeName("Foo").build());
        assertNull(other.get("Foo"));
    }
}
