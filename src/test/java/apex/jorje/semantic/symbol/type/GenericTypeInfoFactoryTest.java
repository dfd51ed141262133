/*
 * Checks GenericTypeInfoFactory. With a resolver, list, map and query-result-list types are cached
 * per resolver, so the same arguments return the same instance, which is also what lookupTypeInfo
 * returns. Without a resolver, the argument checks decide whether the result is resolved. The
 * second test reifies a hand-built Box<T, U>, checks that type arguments are substituted in
 * methods, fields and interfaces, and checks the order and short-circuiting of andArguments and
 * orArguments.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.common.TestSymbolResolvers;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.MethodUtil;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.variable.StandardFieldInfo;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static apex.jorje.semantic.symbol.type.GenericTypeInfoFactory.*;
import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class GenericTypeInfoFactoryTest {
    @Test
    public void createsCanonicalCollections() {
        SymbolResolver symbols = TestSymbolResolvers.createTestSymbols();
        GenericTypeInfo list = createList(symbols, INTEGER);
        assertEquals("List<Integer>", list.getApexName());
        // The same resolver returns its cached instance, and a fresh resolver builds a new one.
        assertSame(list, createList(symbols, INTEGER));
        assertSame(list, symbols.lookupTypeInfo(null, TypeRefBuilder.withNames("List")
                .withArgumentTypes(TypeRefBuilder.type("Integer")).build()));
        assertNotSame(list, createList(TestSymbolResolvers.createTestSymbols(), INTEGER));
        // A query result list is cached apart from a plain list with the same element type.
        GenericTypeInfo query = createQueryResultList(symbols, INTEGER);
        assertTrue(query.isQueryResultList());
        assertNotSame(list, query);
        assertSame(query, createQueryResultList(symbols, INTEGER));
        GenericTypeInfo map = createMap(symbols, STRING, list);
        assertEquals("Map<String, List<Integer>>", map.getApexName());

        // Void is rejected as a map key but allowed as a value. An unresolved element makes the
        // list unresolved, and MAP given only one argument stays unresolved.
        assertFalse(createMap(VOID, STRING).isResolved());
        assertTrue(createMap(STRING, VOID).isResolved());
        assertFalse(createList(UnresolvedTypeInfoFactory.create("Nope")).isResolved());
        assertFalse(create(MAP, STRING).isResolved());
        // The loop wraps Integer in MAX_SIZE levels of List, which is still resolved; one more
        // level makes it unresolved.
        TypeInfo nested = INTEGER;
        for (int i = 0; i < GenericTypeInfo.MAX_SIZE; i++) {
            nested = createList(nested);
        }
        assertTrue(nested.isResolved());
        assertFalse(createList(nested).isResolved());
    }

    @Test
    public void reifiedTypeCarriesArguments() {
        InternalTypeInfo t = InternalTypeInfos.typeParameter("T");
        InternalTypeInfo u = InternalTypeInfos.typeParameter("U");
        StandardFieldTable fields = new StandardFieldTable();
        // Box declares T and U, implements List<T> and has get(U) returning T. The method table is
        // a function of the built type, so get's defining type is Box itself.
        InternalTypeInfo box = InternalTypeInfo.builder().setApexName("Box").setBytecodeName("Box")
                .setTypeArguments(t, u)
                .setParents(ParentTable.of(null, List.of(createList(t))))
                .setFields(fields)
                .setMethods(type -> MethodTableFactory.newMethodTable(StandardMethodInfo.builder()
                        .setDefiningType(type).setName("get").setModifiers(ModifierGroups.ONLY_GLOBAL)
                        .setReturnType(t).setNamedParameterTypes(u).build()))
                .build();
        // The field needs box as its owner, so it is added to the table after box is built.
        fields.add(new StandardFieldInfo(box, u, "value", ModifierGroups.ONLY_GLOBAL, Locations.NONE));
        // Binding T to String and U to Integer gives get(Integer) returning String, defined on the
        // reified type. The emit descriptor is erased to Object, and getUnreifiedMethod returns
        // Box's own get.
        GenericTypeInfo reified = create(box, STRING, INTEGER);
        assertEquals("Box<String, Integer>", reified.getApexName());
        MethodInfo get = reified.methods().all().iterator().next();
        assertEquals("get(Integer)", get.getSignature().toString());
        assertEquals(STRING, get.getReturnType());
        assertSame(reified, get.getDefiningType());
        assertEquals("(Ljava/lang/Object;)Ljava/lang/Object;", get.getEmitSignature().getDescriptor());
        assertSame(box.methods().all().iterator().next(), MethodUtil.getUnreifiedMethod(get));
        assertEquals(INTEGER, reified.fields().all().iterator().next().getType());
        assertEquals("List<String>", reified.parents().interfaces().get(0).getApexName());

        // andArguments stops at the first false and orArguments at the first true. For Box<String,
        // Integer> with INTEGER rejected, andArguments visits String then Integer, and orArguments
        // stops after String. That leaves [String, Integer, String].
        List<TypeInfo> seen = new ArrayList<>();
        assertFalse(reified.andArguments(visitor(seen, INTEGER)));
        assertTrue(reified.orArguments(visitor(seen, INTEGER)));
        assertEquals(List.of(STRING, INTEGER, STRING), seen);
        seen.clear();
        // With STRING rejected, the map's andArguments stops at String and its orArguments goes on
        // to Integer. List<String>'s orArguments sees only String and returns false.
        GenericTypeInfo map = createMap(STRING, INTEGER);
        assertFalse(map.andArguments(visitor(seen, STRING)));
        assertTrue(map.orArguments(visitor(seen, STRING)));
        assertFalse(createList(STRING).orArguments(visitor(seen, STRING)));
        assertEquals(List.of(STRING, STRING, INTEGER, STRING), seen);
    }

    // Records each visited type and answers whether it is not the given one.
    private static TypeInfoVisitor<Boolean> visitor(List<TypeInfo> seen, TypeInfo no) {
        // Every visit method sends its type to check, so the recorded order is the visit order
        // whatever kind of type is visited.
        return new TypeInfoVisitor<Boolean>() {
            private Boolean check(TypeInfo type) {
                seen.add(type);
                return type != no;
            }

            public Boolean visit(InternalTypeInfo type) { return check(type); }
            public Boolean visit(GenericTypeInfo type) { return check(type); }
            public Boolean visit(FlowInterviewTypeInfo type) { return check(type); }
            public Boolean visit(StandardTypeInfo type) { return check(type); }
            public Boolean visit(SObjectTypeInfo type) { return check(type); }
        };
    }
}
