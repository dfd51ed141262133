/*
 * Exercises StandardMethodTable: case-insensitive add, remove and get by signature, and
 * getApproximate overload resolution by lookup mode. The helpers build every method on String, and
 * find always queries with String as the referencing type. addsRemovesAndGets and the constructor
 * test call resolve() after the adds and before any getApproximate lookup. The overload test takes
 * its table from MethodTableFactory instead.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.common.base.Result;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.method.signature.SignatureFactory;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.services.I18nSupport;

import org.junit.Test;

import java.util.List;

import static apex.jorje.semantic.symbol.member.method.MethodLookupMode.*;
import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class StandardMethodTableTest {
    private static MethodInfo method(String name, boolean isStatic, TypeInfo returnType, TypeInfo... parameters) {
        return StandardMethodInfo.builder().setDefiningType(STRING).setName(name)
                .setModifiers(isStatic ? ModifierGroups.GLOBAL_STATIC : ModifierGroups.ONLY_GLOBAL)
                .setReturnType(returnType).setNamedParameterTypes(parameters).build();
    }

    /**
     * Builds a constructor on String; the Generated value marks it as user-written or built-in,
     * which the constructor lookup uses when choosing.
     */
    private static MethodInfo ctor(Generated generated, TypeInfo... parameters) {
        return StandardMethodInfo.builder().setDefiningType(STRING).setName("x").setConstructor().setGenerated(generated)
                .setModifiers(ModifierGroups.ONLY_GLOBAL).setNamedParameterTypes(parameters).build();
    }

    private static Result<MethodInfo> find(MethodTable table, String name, MethodLookupMode mode, TypeInfo... args) {
        return table.getApproximate(STRING, name, List.of(args), mode);
    }

    @Test
    public void addsRemovesAndGets() {
        StandardMethodTable table = new StandardMethodTable();
        MethodInfo foo = method("foo", false, VOID, INTEGER);
        // Names compare without case, so FOO(Integer) duplicates foo(Integer). The error gives the
        // upper-case name, the signature and the defining type, and get with "Foo" still returns
        // the first method.
        assertFalse(table.addNoDuplicatesAllowed(foo).hasErrors());
        assertEquals(List.of(I18nSupport.getLabel("method.already.exists", "FOO", "FOO(Integer)", STRING)),
                table.addNoDuplicatesAllowed(method("FOO", false, STRING, INTEGER)).getErrors());
        assertSame(foo, table.get(SignatureFactory.create("Foo", VOID, INTEGER)));
        // addDuplicatesAllowed accepts the same signature with the same return type. With a
        // different return type it reports method.types.clash, naming String and void.
        assertFalse(table.addDuplicatesAllowed(method("foo", false, VOID, INTEGER)).hasErrors());
        MethodInfo clash = method("foo", false, STRING, INTEGER);
        assertEquals(List.of(I18nSupport.getLabel("method.types.clash", STRING, VOID, STRING)),
                table.addDuplicatesAllowed(clash).getErrors());
        MethodInfo bar = method("bar", true, VOID);
        table.addNoDuplicatesAllowed(bar);
        // remove returns the method it dropped. After it, all() holds only clash, so the clashing
        // add replaced foo despite reporting an error.
        assertSame(bar, table.remove(bar.getSignature()));
        assertNull(table.get(bar.getSignature()));
        assertEquals(List.of(clash), List.copyOf(table.all()));
        table.resolve();
        // After resolve, INSTANCE mode finds foo(Integer) under "FOO". STATICS mode finds nothing
        // because the method is not static.
        assertSame(clash, find(table, "FOO", INSTANCE, INTEGER).get());
        assertFalse(find(table, "foo", STATICS, INTEGER).hasResult());
    }

    @Test
    public void findsClosestOverload() {
        MethodInfo ofLong = method("of", true, VOID, LONG);
        MethodInfo ofDecimal = method("of", true, VOID, DECIMAL);
        MethodInfo ofObject = method("of", true, VOID, OBJECT);
        MethodInfo pairA = method("pair", false, VOID, LONG, OBJECT);
        MethodTable table = MethodTableFactory.newMethodTable(ofObject, ofDecimal, ofLong, pairA,
                method("pair", false, VOID, OBJECT, LONG));
        // Integer widens to Long more cheaply than to Decimal or Object, so of(Long) wins. Decimal
        // matches exactly, and String converts only to Object.
        assertSame(ofLong, find(table, "of", STATICS, INTEGER).get());
        assertSame(ofDecimal, find(table, "of", STATICS, DECIMAL).get());
        assertSame(ofObject, find(table, "of", STATICS, STRING).get());
        // Every of overload is static, so INSTANCE mode finds none; a call with no arguments
        // matches no overload.
        assertFalse(find(table, "of", INSTANCE, INTEGER).hasResult());
        assertFalse(find(table, "of", STATICS).hasResult());
        // With (Integer, Integer), pair(Long, Object) is closer in the first position and
        // pair(Object, Long) in the second. Neither wins, so the bind is reported as ambiguous
        // with the argument types listed.
        assertEquals(List.of(I18nSupport.getLabel("method.ambiguous.bind", "pair", "Integer, Integer")),
                find(table, "pair", INSTANCE, INTEGER, INTEGER).getErrors());
        // String cannot become Long, so only pair(Long, Object) accepts (Long, String).
        assertSame(pairA, find(table, "pair", INSTANCE, LONG, STRING).get());
    }

    @Test
    public void prefersUserConstructorsAndKeepsStaticCloneApart() {
        // A user constructor taking Object beats the exact built-in constructor taking String for
        // a String argument. The built-in two-String constructor is still chosen when no user
        // constructor fits.
        MethodInfo user = ctor(Generated.USER, OBJECT);
        MethodInfo systemOnly = ctor(Generated.BUILT_IN, STRING, STRING);
        MethodInfo clone = method("Clone", true, STRING);
        StandardMethodTable table = new StandardMethodTable();
        for (MethodInfo m : List.of(ctor(Generated.BUILT_IN, STRING), user, systemOnly, clone,
                ctor(Generated.USER, LONG, OBJECT), ctor(Generated.USER, OBJECT, LONG))) {
            assertFalse(table.addNoDuplicatesAllowed(m).hasErrors());
        }
        // CLONE duplicates Clone because names compare without case.
        assertTrue(table.addNoDuplicatesAllowed(method("CLONE", true, STRING)).hasErrors());
        table.resolve();
        assertSame(user, find(table, "<init>", CONSTRUCTORS, STRING).get());
        assertSame(systemOnly, find(table, "<init>", CONSTRUCTORS, STRING, STRING).get());
        // An ambiguity among user constructors is reported, not passed over to a system one.
        assertEquals(List.of(I18nSupport.getLabel("method.ambiguous.bind", "<init>", "null, null")),
                find(table, "<init>", CONSTRUCTORS, NULL, NULL).getErrors());
        // Clone can be reached by its exact signature, but a STATICS lookup of clone returns no
        // result.
        assertSame(clone, table.get(SignatureFactory.create("clone", STRING)));
        assertFalse(find(table, "clone", STATICS).hasResult());
    }
}
