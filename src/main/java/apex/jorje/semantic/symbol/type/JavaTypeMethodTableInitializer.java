/*
 * Lazily builds a method table for a runtime Java class by reflection: each public, non-bridge
 * method without the ignore annotation, and each declared constructor, becomes a built-in method
 * whose types are mapped to Apex types through JavaTypeInfoUtil. Leading runtime-context
 * parameters are stripped before mapping, so Apex callers see only the remaining arguments. The
 * helper classes are looked up by name once in the constructor, and wherever one is null the check
 * that uses it is skipped. Duplicates are allowed while adding, and the table is resolved before
 * being returned.
 */
package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializer;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.JavaMethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfoBuilder;
import apex.jorje.semantic.symbol.member.method.signature.SignatureFactory;
import apex.jorje.semantic.symbol.type.common.JavaTypeInfoUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * This class will create {@link StandardMethodInfo} objects for a Java class
 * that exists at runtime, using reflection. Method arguments that match two particular
 * patterns at the start--"context" and "calling frame"--will be removed from
 * the generated methods to hide these implementation details from users of the classes.
 *
 */
class JavaTypeMethodTableInitializer implements Initializer<MethodTable, TypeInfo> {

  static final String CALLING_FRAME_PROVIDER_CLASS_NAME = "apex.bytecodeinterpreter.ExceptionProvider$CallingFrameProvider";
  static final String EXECUTION_CONTEXT_CLASS_NAME = "apex.bytecodeinterpreter.ExecutionContext";
  static final String POSITION_PROVIDER_CLASS_NAME = "apex.ast.PositionProvider";
  static final String APEX_EXECUTION_CONTEXT_CLASS_NAME = "common.apex.runtime.ApexExecutionContext";
  static final String IGNORE_ANNOTATION_CLASS_NAME = "common.apex.runtime.ApexJavaBindingIgnore";
  // The Java class that we're reflecting upon
  private final Class<?> clazz;
  private final JavaTypeInfoUtil util;
  private final Class<Annotation> ignoreAnnotation;

  private final Class<?> apexExecutionContext;
  private final Class<?> positionProvider;
  private final Class<?> executionContext;
  private final Class<?> callingFrameProvider;

  JavaTypeMethodTableInitializer(Class<?> clazz, JavaTypeInfoUtil util) {
    this.clazz = clazz;
    this.util = util;

    // Each lookup may give null; every use below checks for null before calling isAssignableFrom.
    ignoreAnnotation = util.lookupClass(IGNORE_ANNOTATION_CLASS_NAME);
    apexExecutionContext =  util.lookupClass(APEX_EXECUTION_CONTEXT_CLASS_NAME);
    positionProvider = util.lookupClass(POSITION_PROVIDER_CLASS_NAME);
    executionContext = util.lookupClass(EXECUTION_CONTEXT_CLASS_NAME);
    callingFrameProvider = util.lookupClass(CALLING_FRAME_PROVIDER_CLASS_NAME);
  }

  /**
   * Drops the first two parameters when they match one of two pairs: an
   * ApexExecutionContext-compatible class then a PositionProvider, or an ExecutionContext then a
   * CallingFrameProvider. Example: (ExecutionContext, CallingFrameProvider, String) becomes
   * (String); a list shorter than two is returned as is. The stripped result is a subList view of
   * the input.
   */
  private List<Class<?>> getParameters(List<Class<?>> parameters) {
    if (parameters.size() >= 2 && apexExecutionContext != null && apexExecutionContext.isAssignableFrom(parameters.get(0)) &&
        positionProvider != null && positionProvider.isAssignableFrom(parameters.get(1))
      ) {
      return parameters.subList(2, parameters.size());
    } else if (parameters.size() >= 2 && executionContext != null && executionContext.isAssignableFrom(parameters.get(0)) &&
      callingFrameProvider != null && callingFrameProvider.isAssignableFrom(parameters.get(1))
      ) {
      return parameters.subList(2, parameters.size());
    } else {
      return parameters;
    }
  }

  @Override
  public MethodTable get(TypeInfo type) {
    JavaMethodTable methods = new JavaMethodTable();

    // do all methods
    for (Method javaMethod : clazz.getMethods()) {
      ModifierGroup modifiers = util.createModifiers(javaMethod.getModifiers());
      // Bridge methods, non-public methods and methods carrying the ignore annotation are left out
      // of the table.
      if (javaMethod.isBridge() || modifiers.not(ModifierTypeInfos.PUBLIC) || (ignoreAnnotation != null && javaMethod.getAnnotation(ignoreAnnotation) != null)) {
        continue;
      }

      // Swallow first two args: context object and calling object.
      List<Class<?>> parameterClasses = getParameters(Arrays.asList(javaMethod.getParameterTypes()));
      // The raw return class is mapped twice: with AS_RETURN for the declared return type and with
      // AS_EMIT_RETURN for the emit signature built from the same name and stripped parameters.
      Class<?> returnClass = javaMethod.getReturnType();
      List<TypeInfo> parameterTypes = util.mapTypes(parameterClasses);
      StandardMethodInfoBuilder method = StandardMethodInfo.builder()
          .setDefiningType(type)
          .setName(javaMethod.getName())
          .setReturnType(util.mapType(javaMethod.getReturnType(), JavaTypeInfoUtil.TypeUsage.AS_RETURN))
          .setNamedParameterTypes(parameterTypes)
          .setEmitSignature(SignatureFactory.create(javaMethod.getName(), util.mapType(returnClass, JavaTypeInfoUtil.TypeUsage.AS_EMIT_RETURN), parameterTypes))
          .setModifiers(modifiers)
          .setGenerated(Generated.BUILT_IN);
      // Entries with matching signatures are all accepted here; the table is resolved only after
      // every member is added.
      methods.addDuplicatesAllowed(method.build());
    }

    // do all constructors
    for (Constructor<?> javaMethod : clazz.getDeclaredConstructors()) {
      ModifierGroup modifiers = util.createModifiers(javaMethod.getModifiers());

      // Swallow first two args. Context object and calling object.
      StandardMethodInfoBuilder method = StandardMethodInfo.builder()
          .setDefiningType(type)
          .setName("<init>")
          .setNamedParameterTypes(util.mapTypes(getParameters(Arrays.asList(javaMethod.getParameterTypes()))))
          .setModifiers(modifiers)
          .setGenerated(Generated.BUILT_IN)
          .setConstructor();
      methods.addDuplicatesAllowed(method.build());
    }

    return methods.resolve();
  }
}
