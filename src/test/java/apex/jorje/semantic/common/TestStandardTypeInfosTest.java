/*
 * Checks the test standard types: the methods each one declares, that every method's defining type
 * is the type itself, and a few fields, parents and details. The methods helper asserts the
 * defining type and then reduces the table to a set of names. Constructors appear as <init> plus
 * their parameter types, while overloads of one method name collapse to a single entry.
 */
package apex.jorje.semantic.common;

import static org.junit.Assert.*;

import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider.SourceCodeUnitDetails;

import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

public class TestStandardTypeInfosTest {

    private static Set<String> methods(TypeInfo type) {
        for (MethodInfo m : type.methods().all()) {
            assertSame(type, m.getDefiningType());
        }
        return type.methods().all().stream()
                .map(m -> m.isConstructor() ? "<init>" + m.getParameterTypes() : m.getName())
                .collect(Collectors.toSet());
    }

    @Test
    public void testTablesReplaceCopiedOnes() {
        assertEquals(ImmutableSet.of("debug", "assertEquals", "now"), methods(TestStandardTypeInfos.SYSTEM));
        assertEquals(ImmutableSet.of("getMessage", "getLineNumber"), methods(TestStandardTypeInfos.APEX_EXCEPTION));
        final TypeInfo op = TestStandardTypeInfos.TRIGGER_OPERATION;
        // The static after_undelete field is typed as the trigger operation type itself.
        assertSame(op, op.fields().get(null, op, "after_undelete", FieldTable.LookupMode.STATIC_VARIABLE).getType());
    }

    @Test
    public void testFinalExceptionAndSourceBackedDetails() {
        final TypeInfo e = TestStandardTypeInfos.FINAL_EXCEPTION;
        // FINAL_EXCEPTION extends Exception and is global virtual, and its four constructors stay
        // distinct because their parameter lists are kept.
        assertSame(TypeInfos.EXCEPTION, e.parents().superType());
        assertEquals(ModifierGroups.GLOBAL_VIRTUAL, e.getModifiers());
        assertEquals(ImmutableSet.of("getMessage", "getCause", "getTypeName", "getStackTraceString",
                "getLineNumber", "setMessage", "<init>[]", "<init>[String]", "<init>[Exception]",
                "<init>[String, Exception]"), methods(e));
        for (TypeInfo t : new TypeInfo[] {TestStandardTypeInfos.ITERABLE, TestStandardTypeInfos.ITERATOR}) {
            // Iterable and Iterator are source-backed, carrying the version of the base test
            // source file.
            final CodeUnitDetails details = t.getCodeUnitDetails();
            assertTrue(details instanceof SourceCodeUnitDetails);
            assertEquals(TestConstants.FILE_BASE_SOURCE.getVersion(), details.getVersion());
        }
        assertEquals(ImmutableSet.of("iterator"), methods(TestStandardTypeInfos.ITERABLE));
        assertTrue(methods(TestStandardTypeInfos.ITERATOR).contains("hasNext"));
    }
}
