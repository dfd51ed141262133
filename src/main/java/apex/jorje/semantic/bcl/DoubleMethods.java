/*
 * Declares the compile-time method table for Double, built the same way as the Decimal table. Two
 * private helpers preset the BUILT_IN origin, DOUBLE as defining type, and static or instance
 * modifiers; each METHODS entry finishes one of them with a name, return type and parameter types.
 * DOUBLE_CLASS_REF names the class that DoubleEmitMethods.INT_VALUE calls into. The lambda ignores
 * its TypeInfo argument, so the table does not vary with it.
 */
package apex.jorje.semantic.bcl;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.bcl.validators.AddErrorValidator;
import apex.jorje.semantic.bcl.validators.JavaSfdcOnlyAnnotation;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfoBuilder;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Holds only static members. Unlike Decimal, Double has no arithmetic entries here: besides two
 * static valueOf parsers, one taking a String and one any Object, it offers formatting,
 * conversions, round and the addError overloads.
 */
public final class DoubleMethods {
    /**
     * format, intValue, longValue and round each appear twice: an instance form with no parameters
     * and a static form that takes the Double explicitly and returns the same type. Only the
     * static forms carry JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING. For intValue, the static
     * form is the Integer intValue(Double) that DoubleEmitMethods.INT_VALUE invokes on
     * DOUBLE_CLASS_REF. The four addError overloads take a String or an Exception, each optionally
     * followed by a Boolean, return VOID and share AddErrorValidator.
     */
    public static final Initializer<MethodTable, TypeInfo> METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DOUBLE)
                            .setName("valueOf")
                            .setNamedParameterTypes(TypeInfos.STRING)
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DOUBLE)
                            .setName("valueOf")
                            .setNamedParameterTypes(TypeInfos.OBJECT)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.STRING)
                            .setName("format")
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.STRING)
                            .setName("format")
                            .setNamedParameterTypes(TypeInfos.DOUBLE)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.INTEGER)
                            .setName("intValue")
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.INTEGER)
                            .setName("intValue")
                            .setNamedParameterTypes(TypeInfos.DOUBLE)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.LONG)
                            .setName("longValue")
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.LONG)
                            .setName("longValue")
                            .setNamedParameterTypes(TypeInfos.DOUBLE)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.LONG)
                            .setName("round")
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.LONG)
                            .setName("round")
                            .setNamedParameterTypes(TypeInfos.DOUBLE)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.VOID)
                            .setName("addError")
                            .setNamedParameterTypes(TypeInfos.STRING)
                            .setValidators(AddErrorValidator.get())
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.VOID)
                            .setName("addError")
                            .setNamedParameterTypes(TypeInfos.STRING, TypeInfos.BOOLEAN)
                            .setValidators(AddErrorValidator.get())
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.VOID)
                            .setName("addError")
                            .setNamedParameterTypes(TypeInfos.EXCEPTION)
                            .setValidators(AddErrorValidator.get())
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.VOID)
                            .setName("addError")
                            .setNamedParameterTypes(TypeInfos.EXCEPTION, TypeInfos.BOOLEAN)
                            .setValidators(AddErrorValidator.get())
                            .build()
            ));

    // The binary name of this class in BCL.
    public static final String DOUBLE_CLASS_REF = "com/salesforce/api/interop/apex/bcl/DoubleMethods";

    private DoubleMethods() {
        // Don't instantiate
    }

    /**
     * Preset builder for static entries, with GLOBAL_STATIC modifiers on DOUBLE and the BUILT_IN
     * marker. Callers add the return type, name and any parameters, then call build().
     */
    private static StandardMethodInfoBuilder getStaticBuilder() {
        return StandardMethodInfo.builder()
                .setGenerated(Generated.BUILT_IN)
                .setDefiningType(TypeInfos.DOUBLE)
                .setModifiers(ModifierGroups.GLOBAL_STATIC);
    }

    /**
     * Same presets as getStaticBuilder but with ONLY_GLOBAL, so entries built from it are called
     * on a Double instance. The parameterless format, intValue, longValue and round are built this
     * way.
     */
    private static StandardMethodInfoBuilder getInstanceBuilder() {
        return StandardMethodInfo.builder()
                .setGenerated(Generated.BUILT_IN)
                .setDefiningType(TypeInfos.DOUBLE)
                .setModifiers(ModifierGroups.ONLY_GLOBAL);
    }
}
