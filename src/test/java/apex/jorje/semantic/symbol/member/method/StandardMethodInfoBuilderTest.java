/*
 * Checks how StandardMethodInfoBuilder derives the invocation type, the Apex and emit signatures
 * and the ASM method from the defining type, the modifiers and the constructor or accessor flags.
 * It also checks that parameter refs from source become parameter types and named parameters. Each
 * method is built on String and named fooBar; only the static modifier varies.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.jorje.data.Identifiers;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.ParameterRef;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.symbol.member.method.signature.SignatureFactory;
import apex.jorje.semantic.symbol.type.InternalTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;

import org.junit.Test;

import org.objectweb.asm.Opcodes;

import java.util.List;

import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class StandardMethodInfoBuilderTest {
    /**
     * Only the static flag varies: GLOBAL_STATIC or ONLY_GLOBAL. The defining type is always
     * String and the name is always fooBar.
     */
    private static StandardMethodInfoBuilder builder(boolean isStatic) {
        return StandardMethodInfo.builder().setDefiningType(STRING).setName("fooBar")
                .setModifiers(isStatic ? ModifierGroups.GLOBAL_STATIC : ModifierGroups.ONLY_GLOBAL);
    }

    @Test
    public void buildsInvocationTypeSignaturesAndAsmMethod() {
        // An instance method gets VIRTUAL and a static one gets STATIC, even when it is a
        // constructor. An instance property accessor gets SPECIAL.
        MethodInfo virtual = builder(false).setReturnType(INTEGER)
                .setNamedParameterTypes(STRING).build();
        assertEquals(InvocationType.VIRTUAL, virtual.getInvocationType());
        assertEquals(InvocationType.STATIC, builder(true).setConstructor().build().getInvocationType());
        assertEquals(InvocationType.SPECIAL, builder(false).setPropertyAccessor().build().getInvocationType());
        // An instance constructor is SPECIAL and named <init>, and its descriptor returns void (V)
        // whatever return type the builder holds.
        MethodInfo ctor = builder(false).setConstructor().setNamedParameterTypes(STRING).build();
        assertEquals(InvocationType.SPECIAL, ctor.getInvocationType());
        assertEquals("<init>", ctor.getSignature().getName());
        assertEquals("(Ljava/lang/String;)V", ctor.getEmitSignature().getDescriptor());

        // Without setEmitSignature the emit signature equals the Apex one. Here the Apex signature
        // returns Integer, but the explicit emit signature returns String.
        assertEquals(virtual.getSignature(), virtual.getEmitSignature());
        MethodInfo emitted = builder(true).setReturnType(INTEGER).setNamedParameterTypes(STRING)
                .setEmitSignature(SignatureFactory.create("fooBar", STRING, STRING)).build();
        assertEquals("(Ljava/lang/String;)Ljava/lang/String;", emitted.getEmitSignature().getDescriptor());

        // setCanonicalName changes only the ASM name, to FOOBAR. The owner is String's bytecode
        // name, and the descriptor maps String and Integer to their java/lang classes.
        virtual.setCanonicalName("FOOBAR");
        AsmMethod asm = virtual.getAsmMethod();
        assertEquals(Opcodes.INVOKEVIRTUAL, asm.getOpcode());
        assertEquals("java/lang/String", asm.getOwner());
        assertEquals("FOOBAR", asm.getName());
        assertEquals("(Ljava/lang/String;)Ljava/lang/Integer;", asm.getDescriptor());
        // The static modifiers choose INVOKESTATIC. The descriptor follows the emit signature, so
        // it returns String rather than the Apex return type Integer.
        AsmMethod staticAsm = emitted.getAsmMethod();
        assertEquals(Opcodes.INVOKESTATIC, staticAsm.getOpcode());
        assertEquals("(Ljava/lang/String;)Ljava/lang/String;", staticAsm.getDescriptor());
        TypeInfo a = InternalTypeInfo.builder().setApexBytecodeName("A").build();
        // A type whose bytecode name is A appears in descriptors as LA;, both as the parameter and
        // as the return type.
        assertEquals("(LA;)LA;", builder(true).setReturnType(a).setNamedParameterTypes(a).build().getAsmMethod().getDescriptor());
    }

    @Test
    public void convertsSourceParameters() {
        // Each ParameterRef's type ref resolves to a type (Integer and String), and its name is
        // kept in order as a named parameter.
        MethodInfo m = builder(false).setParameterRefs(List.of(
                new ParameterRef(TypeRefBuilder.type("Integer"), Identifiers.newIdentifier("count")),
                new ParameterRef(TypeRefBuilder.type("String"), Identifiers.newIdentifier("label")))).build();
        assertEquals(List.of(INTEGER, STRING), m.getParameterTypes());
        assertEquals("[Integer count, String label]", m.getParameters().toString());
    }
}
