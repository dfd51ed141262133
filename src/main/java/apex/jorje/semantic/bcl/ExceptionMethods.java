/*
 * Builds the method table shared by exception types. The table holds six global instance methods
 * (getMessage, getCause, getTypeName, getStackTraceString, getLineNumber, setMessage) and four
 * constructors. All of them are marked built-in and global-only, and all take the requested type
 * as their defining type. The private helpers feed one shared builder configuration into either a
 * named method or a constructor.
 */
package apex.jorje.semantic.bcl;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodInfo;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfoBuilder;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

/**
 * Built-in methods of exception types, defined on the type the table is made for.
 */
public final class ExceptionMethods {
    private ExceptionMethods() {
    }

    /**
     * A fresh table per call: the instance methods plus the constructors (), (String),
     * (Exception) and (String, Exception), which user exceptions extend.
     */
    public static Initializer<MethodTable, TypeInfo> methodsWithConstructors() {
        // Every call returns a new memoized initializer. The lambda receives the exception type
        // and uses it as the defining type for all ten entries, so each subtype gets members bound
        // to itself.
        return Initializers.memoize(type -> MethodTableFactory.newMethodTable(
                method(type, TypeInfos.STRING, "getMessage"),
                method(type, TypeInfos.EXCEPTION, "getCause"),
                method(type, TypeInfos.STRING, "getTypeName"),
                method(type, TypeInfos.STRING, "getStackTraceString"),
                method(type, TypeInfos.INTEGER, "getLineNumber"),
                method(type, TypeInfos.VOID, "setMessage", TypeInfos.STRING),
                constructor(type),
                constructor(type, TypeInfos.STRING),
                constructor(type, TypeInfos.EXCEPTION),
                constructor(type, TypeInfos.STRING, TypeInfos.EXCEPTION)));
    }

    /**
     * Named method with an explicit return type; the parameter types become named parameters, and
     * none are given for the getters.
     */
    private static MethodInfo method(TypeInfo type, TypeInfo returnType, String name, TypeInfo... parameterTypes) {
        return builder(type).setName(name).setReturnType(returnType).setNamedParameterTypes(parameterTypes).build();
    }

    /**
     * Constructors get no name or return type, only the constructor flag and parameter types; an
     * empty parameter list gives the no-argument constructor.
     */
    private static MethodInfo constructor(TypeInfo type, TypeInfo... parameterTypes) {
        return builder(type).setConstructor().setNamedParameterTypes(parameterTypes).build();
    }

    /**
     * Settings shared by methods and constructors: built-in origin, the given defining type and
     * global-only modifiers.
     */
    private static StandardMethodInfoBuilder builder(TypeInfo type) {
        return StandardMethodInfo.builder()
                .setGenerated(Generated.BUILT_IN)
                .setDefiningType(type)
                .setModifiers(ModifierGroups.ONLY_GLOBAL);
    }
}
