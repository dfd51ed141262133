/*
 * Adds an Object-returning bridge for a narrower case than InterfaceBridge. The interface method
 * must be reified while its raw return type is not reified, and the implementation must return
 * something other than Object or void. create picks those interface methods and wraps each raw
 * method in a lazy supplier. The supplier's get() builds a method named from the raw canonical
 * name with an Object return type. Its body forwards the converted arguments to the implementation
 * and returns the result without any conversion.
 */
package apex.jorje.semantic.ast.member.bridge;

import apex.jorje.data.Locations;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.TypeConversion;
import apex.jorje.semantic.ast.context.Emitter;
import apex.jorje.semantic.ast.member.Method;
import apex.jorje.semantic.ast.member.MethodFactory;
import apex.jorje.semantic.ast.member.Parameter;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.statement.SimpleStatement;
import apex.jorje.semantic.ast.statement.Statement;
import apex.jorje.semantic.bcl.AsmMethod;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodNameMangler;
import apex.jorje.semantic.symbol.member.method.MethodUtil;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.type.ModifierTypeInfo;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.ArgumentTypeInfoConverter;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import org.objectweb.asm.Opcodes;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Creates a bridge method to account for reified differences between an implemented method's
 * erased signature to that of the interface it is implementing.
 */
public class InterfaceErasedBridge implements Bridge {
  /**
   * Shared single instance, reached through get(); the class holds no per-call state.
   */
  private static final InterfaceErasedBridge INSTANCE = new InterfaceErasedBridge();

  /**
   * Removed from the copied implementation modifiers so the bridge is a concrete instance method.
   */
  private static final Set<ModifierTypeInfo> STATIC_AND_ABSTRACT =
      ImmutableSet.of(ModifierTypeInfos.STATIC, ModifierTypeInfos.ABSTRACT);

  private InterfaceErasedBridge() {}

  public static InterfaceErasedBridge get() {
    return INSTANCE;
  }

  @Override
  public List<Supplier<Method>> create(BridgeMethodCreator definingNode, MethodInfo methodImpl) {
    ImmutableList.Builder<Supplier<Method>> builder = ImmutableList.builder();
    for (MethodInfo methodInterface : methodImpl.getMethodInterfaces()) {
      MethodInfo unreifiedMethod = MethodUtil.getUnreifiedMethod(methodInterface);
      // All four conditions must hold; an implementation already returning Object or void needs no
      // Object-returning bridge, so it is skipped.
      boolean shouldBridge = MethodUtil.isReifiedMethod(methodInterface) &&
          !GenericTypeInfoUtil.isReifiedType(unreifiedMethod.getReturnType()) &&
          !TypeInfoEquivalence.isEquivalent(methodImpl.getReturnType(), TypeInfos.OBJECT) &&
          !TypeInfoEquivalence.isEquivalent(methodImpl.getReturnType(), TypeInfos.VOID);

      if (shouldBridge) {
        builder.add(new InterfaceErasedSupplier(definingNode, methodImpl, unreifiedMethod));
      }
    }

    return builder.build();
  }

  private static class InterfaceErasedSupplier implements Supplier<Method> {
    private final AstNode definingNode;
    private final MethodInfo methodImpl;
    /**
     * Holds the raw interface method, not the reified one, so names and parameters come from its
     * unreified form.
     */
    private final MethodInfo unreifiedMethod;

    private InterfaceErasedSupplier(
        BridgeMethodCreator definingNode,
        MethodInfo methodImpl,
        MethodInfo unreifiedMethod
    ) {
      this.definingNode = definingNode;
      this.methodImpl = methodImpl;
      this.unreifiedMethod = unreifiedMethod;
    }

    @Override
    public Method get() {
      TypeInfo definingType = definingNode.getDefiningType();

      // The counter names the parameters arg0, arg1 and so on, and each type is passed through
      // ArgumentTypeInfoConverter.
      int i = 0;
      ImmutableList.Builder<Parameter> builder = ImmutableList.builder();
      for (Parameter parameter : unreifiedMethod.getParameters()) {
        builder.add(
            Parameter.builder().setDefiningType(definingType)
                .setType(ArgumentTypeInfoConverter.convertType(parameter.getType()))
                .setName("arg" + i++).setModifiers(parameter.getModifierInfo()).build());
      }
      List<Parameter> reifiedParameters = builder.build();

      ModifierGroup modifiers = methodImpl.getModifiers().copy()
          .removeModifiers(STATIC_AND_ABSTRACT).addModifiers(ModifierTypeInfos.BRIDGE).build();

      Statement root = new SimpleStatement(definingNode, SimpleStatement.Returnable.YES) {
        @Override
        public void emit(Emitter emitter) {
          // The bridge itself is never static, so slot 0 is the receiver and is loaded only when
          // the implementation takes one.
          if (!methodImpl.getModifiers().has(ModifierTypeInfos.STATIC)) {
            emitter.emitVar(Locations.NONE, Opcodes.ALOAD, 0);
          }

          // Arguments are forwarded in slots 1..n, each converted or cast to the implementation's
          // parameter type, as in InterfaceBridge.
          for (int i = 0; i < methodImpl.getParameterTypes().size(); i++) {
            emitter.emitVar(Locations.NONE, Opcodes.ALOAD, i + 1);
            TypeConversion.emitOrCheckCast(Locations.NONE, emitter, reifiedParameters.get(i).getType(),
                methodImpl.getParameterTypes().get(i));
          }
          // A static implementation is called with INVOKESTATIC; otherwise INVOKESPECIAL calls the
          // implementation in its defining type directly.
          int opcode = methodImpl.getModifiers().has(ModifierTypeInfos.STATIC)
              ? Opcodes.INVOKESTATIC
              : Opcodes.INVOKESPECIAL;

          AsmMethod bridge = AsmMethod.builder()
              .setOpcode(opcode)
              .setDefiningTypeAsBytecodeMethodName(methodImpl.getDefiningType())
              .setFunction(MethodNameMangler.getMangledCanonicalName(methodImpl))
              .setSignature(methodImpl.getSignature())
              .build();
          emitter.emit(Locations.NONE, bridge);
          // The result is not converted, because the declared Object return type accepts any
          // reference the implementation leaves on the stack.
          emitter.emit(Locations.NONE,
              MethodUtil.returnsNonVoid(methodImpl) ? Opcodes.ARETURN : Opcodes.RETURN);
        }
      };

      // The name is mangled with Object as the return type, matching the return type declared
      // below.
      String name = MethodNameMangler.getMangledName(
          unreifiedMethod.getCanonicalName(), TypeInfos.OBJECT, unreifiedMethod.getParameterTypes());
      return MethodFactory.create(
          definingNode,
          StandardMethodInfo.builder()
              .setDefiningType(definingType)
              .setReturnType(TypeInfos.OBJECT)
              .setName(name)
              .setModifiers(modifiers)
              .setGenerated(Generated.BRIDGE)
              .setParameters(reifiedParameters),
          root);
    }
  }

}
