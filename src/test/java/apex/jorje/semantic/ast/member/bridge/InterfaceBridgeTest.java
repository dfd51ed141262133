/*
 * Tests the bridge methods generated when a class method implements an interface method whose
 * signature differs from it. The method helper builds m(Integer) on a given type and links it to
 * interface methods. The bridge helper runs a Bridge over that implementation in a class over Foo
 * and emits every produced method into one ASM ClassNode. It then renders each method as name,
 * descriptor and instruction text, and asserts that each is public, bridge and synthetic.
 * InterfaceBridge and InterfaceErasedBridge are compared on the same inputs.
 */
package apex.jorje.semantic.ast.member.bridge;

import apex.jorje.semantic.ast.AstKit;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.common.TestStandardTypeInfos;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.signature.SignatureFactory;
import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.GenericTypeInfoFactory;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.services.Version;

import com.google.common.collect.ImmutableSet;

import org.junit.Test;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

import static apex.jorje.semantic.symbol.type.TypeInfos.*;
import static org.junit.Assert.*;

public class InterfaceBridgeTest {
    /**
     * FOO is the implementing class in every case, and IFC is a plain interface used as the
     * declaring type of interface methods.
     */
    private static final TypeInfo FOO = AstKit.foo(Version.CURRENT);
    private static final TypeInfo IFC = StandardTypeInfoImpl.builder().setApexBytecodeName("Ifc")
            .setUnitType(UnitType.INTERFACE).build();

    /**
     * Every method built here is named m and takes one Integer, so only the return type, the
     * modifiers and the linked interface methods vary.
     */
    private static MethodInfo method(TypeInfo type, TypeInfo returns, ModifierGroup mods, MethodInfo... interfaces) {
        MethodInfo m = StandardMethodInfo.builder().setDefiningType(type).setName("m").setReturnType(returns)
                .setNamedParameterTypes(INTEGER).setModifiers(mods).build();
        m.setMethodInterfaces(ImmutableSet.copyOf(interfaces));
        return m;
    }

    private static String bridge(Bridge bridge, MethodInfo impl) {
        ClassNode cn = new ClassNode();
        // Each supplier returned by create is emitted into the same ClassNode, so the result joins
        // all bridges with no separator, and an empty string means no bridge was made.
        bridge.create(new UserClass(FOO), impl).forEach(s -> s.get().emit(cn));
        StringBuilder sb = new StringBuilder();
        for (MethodNode m : cn.methods) {
            assertEquals(Opcodes.ACC_PUBLIC | Opcodes.ACC_BRIDGE | Opcodes.ACC_SYNTHETIC, m.access);
            sb.append(m.name).append(m.desc).append(": ").append(AstKit.text(m.instructions));
        }
        return sb.toString();
    }

    @Test
    public void bridgesWhereTheInterfaceDiffers() {
        MethodInfo longM = method(IFC, LONG, ModifierGroups.NONE);
        // An implementation whose signature equals the interface's needs no bridge.
        assertEquals("", bridge(InterfaceBridge.get(), method(FOO, LONG, ModifierGroups.NONE, longM)));
        // The Integer result is widened to the interface's Long.
        assertEquals("m$java_lang_Long$java_lang_Integer(Ljava/lang/Integer;)Ljava/lang/Long;: ALOAD 0, ALOAD 1, "
                + "INVOKESPECIAL Foo.m(Ljava/lang/Integer;)Ljava/lang/Integer;, DUP, IFNULL L0, "
                + "INVOKEVIRTUAL java/lang/Integer.longValue()J, INVOKESTATIC java/lang/Long.valueOf(J)Ljava/lang/Long;, "
                + "L0, CHECKCAST java/lang/Long, ARETURN",
                bridge(InterfaceBridge.get(), method(FOO, INTEGER, ModifierGroups.NONE, longM)));
        // A static implementation loads no receiver: ALOAD 1 passes the argument to INVOKESTATIC,
        // and the void result is replaced by null to fit the Long return.
        assertEquals("m$java_lang_Long$java_lang_Integer(Ljava/lang/Integer;)Ljava/lang/Long;: ALOAD 1, "
                + "INVOKESTATIC Foo.m(Ljava/lang/Integer;)V, ACONST_NULL, ARETURN",
                bridge(InterfaceBridge.get(), method(FOO, VOID, ModifierGroups.GLOBAL_STATIC, longM)));
        // When the interface returns void, the bridge drops the Long result with POP and returns
        // nothing, and its name carries V as the return part.
        assertEquals("m$V$java_lang_Integer(Ljava/lang/Integer;)V: ALOAD 0, ALOAD 1, "
                + "INVOKESPECIAL Foo.m(Ljava/lang/Integer;)Ljava/lang/Long;, POP, RETURN",
                bridge(InterfaceBridge.get(), method(FOO, LONG, ModifierGroups.NONE, method(IFC, VOID, ModifierGroups.NONE))));
        // The erased bridge is only for reified interface methods.
        assertEquals("", bridge(InterfaceErasedBridge.get(), method(FOO, INTEGER, ModifierGroups.NONE, longM)));
    }

    @Test
    public void erasedBridgeReturnsObjectForAReifiedInterfaceMethod() {
        // The interface method is next on Iterator specialised to Integer, taken from the generic
        // instance's table by its signature.
        MethodInfo next = GenericTypeInfoFactory.create(TestStandardTypeInfos.ITERATOR, INTEGER).methods()
                .get(SignatureFactory.create("next", INTEGER));
        MethodInfo impl = StandardMethodInfo.builder().setDefiningType(FOO).setName("next").setReturnType(INTEGER)
                .setModifiers(ModifierGroups.NONE).build();
        impl.setMethodInterfaces(ImmutableSet.of(next));
        // The erased bridge returns Object, so its name and descriptor use java/lang/Object, and
        // the Integer result is returned without a cast.
        assertEquals("next$java_lang_Object()Ljava/lang/Object;: ALOAD 0, INVOKESPECIAL Foo.next()Ljava/lang/Integer;, ARETURN",
                bridge(InterfaceErasedBridge.get(), impl));
    }

    @Test
    public void bridgesCastATypeParameterArgumentToTheImplementationsType() {
        // T erases to java/lang/Object, and Gen is an interface whose only method is m(T)
        // returning Integer.
        TypeInfo t = StandardTypeInfoImpl.builder().setApexName("T").setBytecodeName("java/lang/Object").build();
        TypeInfo gen = GenericTypeInfo.builder().setApexName("Gen").setBytecodeName("Gen").setTypeArguments(t)
                .setUnitType(UnitType.INTERFACE).setMethods(type -> MethodTableFactory.newMethodTable(StandardMethodInfo
                        .builder().setDefiningType(type).setName("m").setReturnType(INTEGER).setNamedParameterTypes(t)
                        .setModifiers(ModifierGroups.GLOBAL_VIRTUAL).build())).buildResolved();
        // Specialising Gen with Integer leaves the bridge parameter as Object, so both bridges
        // CHECKCAST the argument to Integer before calling Foo.m.
        MethodInfo take = GenericTypeInfoFactory.create(gen, INTEGER).methods().all().iterator().next();
        String call = "(Ljava/lang/Object;)Ljava/lang/Integer;: ALOAD 0, ALOAD 1, CHECKCAST java/lang/Integer, "
                + "INVOKESPECIAL Foo.m(Ljava/lang/Integer;)Ljava/lang/Integer;, ARETURN";
        assertEquals("m$java_lang_Integer$java_lang_Object" + call,
                bridge(InterfaceBridge.get(), method(FOO, INTEGER, ModifierGroups.NONE, take)));
        // Both bridges share their body and differ only in return type: the plain one keeps
        // Integer and the erased one returns Object, which the replace applies to the shared
        // expectation.
        assertEquals("m$java_lang_Object$java_lang_Object" + call.replace(")Ljava/lang/Integer;:", ")Ljava/lang/Object;:"),
                bridge(InterfaceErasedBridge.get(), method(FOO, INTEGER, ModifierGroups.NONE, take)));
    }
}
