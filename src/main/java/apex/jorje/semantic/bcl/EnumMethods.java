/*
 * Declares the compile-time method table shared by enums. It has two instance methods defined on
 * the common ENUM type: name returning String and ordinal returning Integer.
 */
package apex.jorje.semantic.bcl;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfoBuilder;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;

public final class EnumMethods {

    /**
     * The lambda ignores its TypeInfo argument, so the same two entries result for any type
     * passed.
     */
    public static final Initializer<MethodTable, TypeInfo> METHODS = Initializers.memoize(type ->
        MethodTableFactory.newMethodTable(
                getInstanceBuilder()
                        .setReturnType(TypeInfos.STRING)
                        .setName("name")
                        .build(),
                getInstanceBuilder()
                        .setReturnType(TypeInfos.INTEGER)
                        .setName("ordinal")
                        .build()
        )
    );

    private EnumMethods() {
    }

    /**
     * Unlike the Decimal and Double helpers, this one uses GLOBAL_VIRTUAL modifiers and ENUM as
     * defining type. No static helper exists because the table has no static entries.
     */
    private static StandardMethodInfoBuilder getInstanceBuilder() {
        return StandardMethodInfo.builder()
                .setGenerated(Generated.BUILT_IN)
                .setDefiningType(InternalTypeInfos.ENUM)
                .setModifiers(ModifierGroups.GLOBAL_VIRTUAL);
    }
}
