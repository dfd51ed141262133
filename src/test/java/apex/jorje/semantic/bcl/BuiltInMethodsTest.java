/*
 * Checks the built-in method tables and the ASM call references they carry, plus the names and
 * result types of DML operations. The find helper looks up a method by name and argument types in
 * a given lookup mode and unwraps the result. The assertAsm helper joins opcode, owner, name and
 * descriptor into one string, so a mismatch shows every part at once.
 */
package apex.jorje.semantic.bcl;

import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodLookupMode;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.junit.Test;
import java.util.List;

import org.objectweb.asm.Opcodes;

import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class BuiltInMethodsTest {
    private static MethodInfo find(TypeInfo type, String name, MethodLookupMode mode, TypeInfo... args) {
        return type.methods().getApproximate(type, name, List.of(args), mode).get();
    }

    private static void assertAsm(AsmMethod m, int opcode, String owner, String name, String descriptor) {
        assertEquals(opcode + " " + owner + "." + name + descriptor,
                m.getOpcode() + " " + m.getOwner() + "." + m.getName() + m.getDescriptor());
    }

    @Test
    public void tablesAnswerLookups() {
        MethodInfo valueOf = find(DECIMAL, "valueOf", MethodLookupMode.STATICS, STRING);
        assertEquals("valueOf(String)", valueOf.getSignature().toString());
        assertAsm(valueOf.getAsmMethod(), Opcodes.INVOKESTATIC, "java/math/BigDecimal", "valueOf",
                "(Ljava/lang/String;)Ljava/math/BigDecimal;");
        // The instance DIVIDE entry lists both Decimal and Integer as parameter types and is
        // called with INVOKEVIRTUAL.
        MethodInfo divide = find(DECIMAL, "DIVIDE", MethodLookupMode.INSTANCE, DECIMAL, INTEGER);
        assertEquals(List.of(DECIMAL, INTEGER), divide.getParameterTypes());
        assertEquals(Opcodes.INVOKEVIRTUAL, divide.getAsmMethod().getOpcode());
        // Double.valueOf resolves by argument type: a String matches the String overload, while an
        // Integer falls to the overload taking Object.
        assertEquals(List.of(STRING),
                find(DOUBLE, "valueOf", MethodLookupMode.STATICS, STRING).getParameterTypes());
        assertEquals(List.of(OBJECT),
                find(DOUBLE, "valueOf", MethodLookupMode.STATICS, INTEGER).getParameterTypes());
        assertEquals(STRING, find(InternalTypeInfos.ENUM, "name", MethodLookupMode.INSTANCE).getReturnType());
        assertEquals(INTEGER, find(InternalTypeInfos.ENUM, "ordinal", MethodLookupMode.INSTANCE).getReturnType());
    }

    @Test
    public void emitMethodsGiveReferences() {
        // INT_VALUE is a static call owned by the class in DoubleMethods.DOUBLE_CLASS_REF that
        // maps a Double to an Integer, while VALUE_OF and DOUBLE_VALUE call java/lang/Double
        // itself.
        assertAsm(DoubleEmitMethods.INT_VALUE, Opcodes.INVOKESTATIC, DoubleMethods.DOUBLE_CLASS_REF, "intValue",
                "(Ljava/lang/Double;)Ljava/lang/Integer;");
        assertAsm(DoubleEmitMethods.VALUE_OF, Opcodes.INVOKESTATIC, "java/lang/Double", "valueOf", "(D)Ljava/lang/Double;");
        assertAsm(DoubleEmitMethods.DOUBLE_VALUE, Opcodes.INVOKEVIRTUAL, "java/lang/Double", "doubleValue", "()D");
        assertAsm(EnumEmitMethods.ORDINAL, Opcodes.INVOKESPECIAL, "java/lang/Enum", "ordinal", "()I");
        assertAsm(EnumEmitMethods.valueOf(STRING), Opcodes.INVOKESTATIC, "java/lang/Enum", "valueOf",
                "(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Enum;");
        assertAsm(EnumEmitMethods.CONSTRUCTOR, Opcodes.INVOKESPECIAL, "java/lang/Enum", "<init>", "(Ljava/lang/String;I)V");
    }

    @Test
    public void dmlOperationsGiveNamesAndTypes() {
        // Each operation supplies an Apex name, a label joining operation and type, a function
        // name, a single result type and a list result type whose Apex and bytecode names differ
        // in separators.
        assertEquals("Upsert", DmlOperation.UPSERT.getApexName());
        assertEquals("Delete: String", DmlOperation.DELETE.getName(STRING));
        assertEquals("insertFromDML", DmlOperation.INSERT.getFunction());
        assertEquals(InternalTypeInfos.DATABASE_SAVE_RESULT, DmlOperation.UPDATE.getType());
        assertEquals("List<Database.MergeResult>", DmlOperation.MERGE.getListType().getApexName());
        assertEquals("java/util/List<Database/UndeleteResult>", DmlOperation.UNDELETE.getListType().getBytecodeName());
    }
}
