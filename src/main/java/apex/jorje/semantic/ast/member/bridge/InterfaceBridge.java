/*
 * Builds bridge methods that let interface calls reach an implementation whose compiled name,
 * parameters or return type differ from what the interface method expects. create checks each
 * interface method the implementation satisfies and returns one lazy supplier per method that
 * needs a bridge. Each supplier's get() builds a method with the interface-facing name, parameters
 * and return type. Its body loads the receiver unless the implementation is static, then loads and
 * converts each argument, calls the implementation directly, converts the result and returns. The
 * class keeps no mutable state, so one shared instance serves every caller.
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
import apex.jorje.semantic.common.iterator.EqualPairIterator;
import apex.jorje.semantic.common.iterator.Pair;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodNameMangler;
import apex.jorje.semantic.symbol.member.method.MethodUtil;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.type.ModifierTypeInfo;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.common.ArgumentTypeInfoConverter;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import org.objectweb.asm.Opcodes;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Creates a bridge method to account for differences between an implemented method's erased
 * signature to that of the interface it is implementing.
 */
public class InterfaceBridge implements Bridge {
  /**
   * The class has no per-call state, so callers share this single instance through get().
   */
  private static final InterfaceBridge INSTANCE = new InterfaceBridge();

  /**
   * These modifiers are removed from the implementation's modifiers, so a bridge is always a
   * concrete instance method, even for a static implementation.
   */
  private static final Set<ModifierTypeInfo> STATIC_AND_ABSTRACT =
      ImmutableSet.of(ModifierTypeInfos.STATIC, ModifierTypeInfos.ABSTRACT);

  private InterfaceBridge() {}

  public static InterfaceBridge get() {
    return INSTANCE;
  }

  @Override
  public List<Supplier<Method>> create(BridgeMethodCreator definingNode, MethodInfo methodImpl) {
    ImmutableList.Builder<Supplier<Method>> builder = ImmutableList.builder();
    for (MethodInfo methodInterface : methodImpl.getMethodInterfaces()) {
      // Name and parameter types are compared against the raw interface method, but the return
      // type is compared against the possibly reified methodInterface.
      MethodInfo rawMethodInterface = MethodUtil.getUnreifiedMethod(methodInterface);
      // Any one condition is enough; for example, an implementation returning String for an
      // interface method returning Object fails the return-type equivalence and gets a bridge.
      boolean shouldBridge =
          GenericTypeInfoUtil.isUserGenericInterface(rawMethodInterface.getDefiningType())
              || !TypeInfoEquivalence.isEquivalent(
                  methodImpl.getReturnType(), methodInterface.getReturnType())
              || !isEquivalentTypedSignature(
                  methodImpl.getSignature(), rawMethodInterface.getSignature())
              || methodImpl.getModifiers().has(ModifierTypeInfos.STATIC)
              || !Objects.equals(methodImpl.getName(), rawMethodInterface.getName());

      if (shouldBridge) {
        builder.add(new InterfaceSupplier(definingNode, methodImpl, methodInterface));
      }
    }
    return builder.build();
  }

  /**
   * Walks both parameter lists position by position and returns false at the first pair that is
   * not equivalent; with no parameters it returns true.
   */
  private boolean isEquivalentTypedSignature(Signature left, Signature right) {
    for (Pair<TypeInfo, TypeInfo> pair
        : EqualPairIterator.iterable(left.getParameterTypes(), right.getParameterTypes())) {
      if (!TypeInfoEquivalence.isEquivalent(pair.getLeft(), pair.getRight())) {
        return false;
      }
    }
    return true;
  }

  @VisibleForTesting
  static class InterfaceSupplier implements Supplier<Method> {
    private final AstNode definingNode;
    private final MethodInfo methodImpl;
    private final MethodInfo methodInterface;
    private final boolean isUserGenericInterface;

    private InterfaceSupplier(
        BridgeMethodCreator definingNode,
        MethodInfo methodImpl,
        MethodInfo methodInterface
    ) {
      this.definingNode = definingNode;
      this.methodImpl = methodImpl;
      this.methodInterface = methodInterface;
      this.isUserGenericInterface =
          GenericTypeInfoUtil.isUserGenericInterface(methodInterface.getDefiningType());
    }

    @Override
    public Method get() {
      TypeInfo definingType = definingNode.getDefiningType();
      MethodInfo unreifiedMethod = MethodUtil.getUnreifiedMethod(methodInterface);
      // User-generic interfaces get a name derived from the interface type and the class's
      // namespace; other bridges are named from the raw name, the interface return type and the
      // raw parameter types.
      String name = isUserGenericInterface
          ? MethodNameMangler.getGenericInterfaceMangled(
              methodInterface.getDefiningType(),
              definingType.getNamespace(),
              methodInterface.getName())
          : MethodNameMangler.getMangledName(
              unreifiedMethod.getName(),
              methodInterface.getReturnType(),
              unreifiedMethod.getParameterTypes());
      TypeInfo returnType = createReturnType(isUserGenericInterface);

      // A single counter across the loop names the parameters arg0, arg1 and so on in declaration
      // order.
      int i = 0;

      List<Parameter> parameters;
      // For a reified interface method, the raw parameters are taken and their types passed
      // through ArgumentTypeInfoConverter; otherwise the interface method's parameter types are
      // used as they are.
      if (MethodUtil.isReifiedMethod(methodInterface)) {
        ImmutableList.Builder<Parameter> builder = ImmutableList.builder();
        for (Parameter parameter : MethodUtil.getUnreifiedMethod(methodInterface).getParameters()) {
          builder.add(Parameter.builder().setDefiningType(definingType)
              .setType(ArgumentTypeInfoConverter.convertType(parameter.getType()))
              .setName("arg" + i++).setModifiers(parameter.getModifierInfo()).build());
        }
        parameters = builder.build();
      } else {
        ImmutableList.Builder<Parameter> builder = ImmutableList.builder();
        for (Parameter parameter : methodInterface.getParameters()) {
          builder.add(Parameter.builder().setDefiningType(definingType).setType(parameter.getType())
              .setName("arg" + i++).setModifiers(parameter.getModifierInfo()).build());
        }
        parameters = builder.build();
      }

      // Because STATIC is removed, slot 0 of the bridge always holds the receiver, and the
      // arguments start at slot 1 even when the implementation is static.
      ModifierGroup modifiers = methodImpl.getModifiers().copy()
          .removeModifiers(STATIC_AND_ABSTRACT).addModifiers(ModifierTypeInfos.BRIDGE).build();

      Statement root = new SimpleStatement(definingNode, SimpleStatement.Returnable.YES) {
        @Override
        public void emit(Emitter emitter) {
          // unless a method is static, load `this` as the first parameter
          if (!methodImpl.getModifiers().has(ModifierTypeInfos.STATIC)) {
            emitter.emitVar(Locations.NONE, Opcodes.ALOAD, 0);
          }

          // The loop runs over the implementation's parameter count and reads the bridge parameter
          // at the same index, so the two lists are expected to line up position by position.
          for (int i = 0; i < methodImpl.getParameterTypes().size(); i++) {
            emitter.emitVar(Locations.NONE, Opcodes.ALOAD, i + 1);
            // Convert each bridge argument to the implementation's parameter type; an argument
            // typed by a type parameter arrives as Object and is cast.
            TypeConversion.emitOrCheckCast(
                Locations.NONE,
                emitter,
                parameters.get(i).getType(),
                methodImpl.getParameterTypes().get(i));

          }
          // INVOKESPECIAL calls the implementation in its defining type directly instead of
          // dispatching virtually, so the call cannot loop back into this bridge.
          int opcode = methodImpl.getModifiers().has(ModifierTypeInfos.STATIC)
              ? Opcodes.INVOKESTATIC
              : Opcodes.INVOKESPECIAL;

          // The call target is given by the implementation's defining type, mangled canonical name
          // and signature, not by the bridge's own name.
          AsmMethod bridge = AsmMethod.builder()
              .setOpcode(opcode)
              .setDefiningTypeAsBytecodeMethodName(methodImpl.getDefiningType())
              .setFunction(MethodNameMangler.getMangledCanonicalName(methodImpl))
              .setSignature(methodImpl.getSignature())
              .build();
          emitter.emit(Locations.NONE, bridge);
          // Convert the implementation's return value to the bridge's return type.
          TypeConversion.emit(Locations.NONE, emitter, methodImpl.getReturnType(), returnType);
          // There are four cases: an interface expecting a value from a void implementation gets
          // null, a value nobody expects is popped, and otherwise the result or nothing is
          // returned directly.
          if (MethodUtil.returnsNonVoid(methodInterface)) {
            if (MethodUtil.returnsVoid(methodImpl)) {
              // return null if the function doesn't return anything but the interface needs it.
              emitter.emit(Locations.NONE, Opcodes.ACONST_NULL);
            }
            emitter.emit(Locations.NONE, Opcodes.ARETURN);
          } else {
            if (MethodUtil.returnsNonVoid(methodImpl)) {
              emitter.emit(Locations.NONE, Opcodes.POP);
            }
            emitter.emit(Locations.NONE, Opcodes.RETURN);
          }
        }
      };

      // The result is marked Generated.BRIDGE and carries the interface-facing name, return type
      // and parameters, with root as its body.
      return MethodFactory.create(
          definingNode,
          StandardMethodInfo.builder()
              .setDefiningType(definingType)
              .setReturnType(returnType)
              .setName(name)
              .setModifiers(modifiers)
              .setGenerated(Generated.BRIDGE)
              .setParameters(parameters),
          root);
    }

    /**
     * For example, a non-void method of a user-generic interface is bridged as returning Object;
     * every other case uses the interface method's return type after getRootTypeIfNotCollection.
     */
    private TypeInfo createReturnType(boolean isUserGenericInterface) {
      // Non-void methods of user-defined generic interfaces are bridged with an Object return type
      if (isUserGenericInterface && MethodUtil.returnsNonVoid(methodImpl)) {
        return TypeInfos.OBJECT;
      }
      return GenericTypeInfoUtil.getRootTypeIfNotCollection(methodInterface.getReturnType());
    }
  }
}
