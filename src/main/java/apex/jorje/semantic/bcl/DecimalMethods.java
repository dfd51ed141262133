/*
 * Declares the compile-time method table for the Decimal type: each entry is a StandardMethodInfo
 * that gives a method's name, return type, parameter types and modifiers. Two private helpers
 * prefill the shared parts: the BUILT_IN origin, DECIMAL as defining type, and either static or
 * instance modifiers. Each entry in METHODS finishes one of those builders with its own name and
 * types before build(). Some entries also attach a JavaSfdcOnlyAnnotation or the
 * AddErrorValidator.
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
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Holds only static members; the table lists what may be called on a Decimal value or on the
 * Decimal type. Overloads share a name and differ only in parameter list, so every variant needs
 * its own entry. For example, divide takes (Decimal), (Decimal, Integer) or (Decimal, Integer,
 * Object), and round takes either nothing or a rounding mode.
 */
public final class DecimalMethods {
    /**
     * The lambda ignores its TypeInfo argument, so the table's content is the same whatever type
     * is passed. Entries built from getStaticBuilder are called on the type and the rest on an
     * instance; valueOfBytecode and valueOfNullOk come after the instance entries rather than with
     * the first three valueOf overloads. Only add, subtract, multiply, single-argument divide,
     * negate, compareTo and those later static factories carry
     * JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING. The four addError overloads (String or
     * Exception, each optionally followed by Boolean) all return VOID and share AddErrorValidator.
     */
    public static final Initializer<MethodTable, TypeInfo> METHODS = Initializers.memoize(type ->
            MethodTableFactory.newMethodTable(

                    // First the static methods
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("valueOf")
                            .setNamedParameterTypes(TypeInfos.DOUBLE)
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("valueOf")
                            .setNamedParameterTypes(TypeInfos.LONG)
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("valueOf")
                            .setNamedParameterTypes(TypeInfos.STRING)
                            .build(),

                    // Then instance methods
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("abs")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("divide")
                            .setNamedParameterTypes(TypeInfos.DECIMAL)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("divide")
                            .setNamedParameterTypes(TypeInfos.DECIMAL, TypeInfos.INTEGER)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("divide")
                            .setNamedParameterTypes(TypeInfos.DECIMAL, TypeInfos.INTEGER, TypeInfos.OBJECT)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DOUBLE)
                            .setName("doubleValue")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.STRING)
                            .setName("format")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.INTEGER)
                            .setName("intValue")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.LONG)
                            .setName("longValue")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("multiply")
                            .setNamedParameterTypes(TypeInfos.DECIMAL)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("negate")
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("pow")
                            .setNamedParameterTypes(TypeInfos.INTEGER)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.INTEGER)
                            .setName("precision")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.LONG)
                            .setName("round")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.LONG)
                            .setName("round")
                            .setNamedParameterTypes(InternalTypeInfos.SYSTEM_ROUNDING_MODE)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.INTEGER)
                            .setName("scale")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("setScale")
                            .setNamedParameterTypes(TypeInfos.INTEGER)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("setScale")
                            .setNamedParameterTypes(TypeInfos.INTEGER, InternalTypeInfos.SYSTEM_ROUNDING_MODE)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("stripTrailingZeros")
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("subtract")
                            .setNamedParameterTypes(TypeInfos.DECIMAL)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.STRING)
                            .setName("toPlainString")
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
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("add")
                            .setNamedParameterTypes(TypeInfos.DECIMAL)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getInstanceBuilder()
                            .setReturnType(TypeInfos.INTEGER)
                            .setName("compareTo")
                            .setNamedParameterTypes(TypeInfos.DECIMAL)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("valueOfBytecode")
                            .setNamedParameterTypes(TypeInfos.STRING)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("valueOfNullOk")
                            .setNamedParameterTypes(TypeInfos.DOUBLE)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build(),
                    getStaticBuilder()
                            .setReturnType(TypeInfos.DECIMAL)
                            .setName("valueOfNullOk")
                            .setNamedParameterTypes(TypeInfos.LONG)
                            .setJavaSfdcOnlyAnnotation(JavaSfdcOnlyAnnotation.DEFAULT_ALLOW_TESTING)
                            .build()
            ));

    // The binary name of this class in BCL.
    public static final String DECIMAL_CLASS_REF = "com/salesforce/api/interop/apex/bcl/DecimalMethods";

    /**
     * Private so the class cannot be instantiated; all access goes through METHODS and the
     * class-reference constant.
     */
    private DecimalMethods() {
    }

    /**
     * Returns a builder preset for a global static method defined on DECIMAL and marked BUILT_IN.
     * Callers must still set the return type and name, and parameter types where there are any,
     * before build(); valueOf(String), for example, adds exactly those three calls. Picking this
     * helper instead of getInstanceBuilder is what makes an entry static, since the modifier group
     * is the only preset that differs between the two.
     */
    private static StandardMethodInfoBuilder getStaticBuilder() {
        // Defining type DECIMAL ties every entry to Decimal, even entries such as doubleValue or
        // format whose return type is another type.
        return StandardMethodInfo.builder()
                .setGenerated(Generated.BUILT_IN)
                .setDefiningType(TypeInfos.DECIMAL)
                .setModifiers(ModifierGroups.GLOBAL_STATIC);
    }

    /**
     * Same presets as getStaticBuilder except the modifiers are ONLY_GLOBAL, without static, so
     * entries built from it are invoked on a Decimal instance; the conversions intValue, longValue
     * and doubleValue and all addError overloads are declared this way.
     */
    private static StandardMethodInfoBuilder getInstanceBuilder() {
        // Keep the defining type and BUILT_IN marker in step with getStaticBuilder, since the two
        // helpers differ only in their modifier group.
        return StandardMethodInfo.builder()
                .setGenerated(Generated.BUILT_IN)
                .setDefiningType(TypeInfos.DECIMAL)
                .setModifiers(ModifierGroups.ONLY_GLOBAL);
    }
}
