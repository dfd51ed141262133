/*
 * Creates standalone TypeInfo instances for tests straight from compilation units or source
 * versions, without going through a symbol provider.
 */
package apex.jorje.semantic.common;

import apex.jorje.data.CompilationUnitBuilder;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.member.variable.PropertyFactory;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.type.InternalTypeInfos;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnitType;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider;
import apex.jorje.services.Version;

import java.util.function.Function;

public final class TestTypeInfos {

    private TestTypeInfos() {}

    /**
     * Builds the type from the unit against TestConstants.EMPTY_SOURCE. A null enclosingType is
     * allowed; the single-argument overload passes null to build a top-level type.
     */
    public static TypeInfo create(TypeInfo enclosingType, CompilationUnit unit) {
        return StandardTypeInfoImpl.builder().setViaSource(
                TestConstants.EMPTY_SOURCE, enclosingType, unit).build();
    }

    public static TypeInfo create(CompilationUnit unit) {
        return create(null, unit);
    }

    /**
     * Returns a global type named SomeDefiningType with one Integer property, "prop", which
     * carries the three given modifier groups. Both the code unit details and the field table are
     * functions of the type being built, so the compilation unit and the property can both refer
     * back to that type. definingTypeVersion becomes the version of the source file.
     */
    public static TypeInfo
            createTypeWithProperty(ModifierGroup propertyModifierGroup, ModifierGroup getterModifierGroup,
                                   ModifierGroup setterModifierGroup, Version definingTypeVersion,
                                   UnitType unitType,
                                   Function<TypeInfo, CompilationUnit> compilationUnitBuilder) {
        return StandardTypeInfoImpl.builder()
                .setApexBytecodeName("SomeDefiningType")
                .setModifiers(ModifierGroups.ONLY_GLOBAL)
                .setUnitType(unitType)
                .setCodeUnitDetails(type -> new CodeUnitDetailsProvider.
                            SourceCodeUnitDetails(
                            SourceFile.builder().setVersion(definingTypeVersion).build(),
                            compilationUnitBuilder.apply(type)))
                .setFields(type -> {
                    // A new table is built on each call of this function, holding just the one
                    // property.
                    StandardFieldTable fields = new StandardFieldTable();
                    fields.add(PropertyFactory.create(type, TypeInfos.INTEGER, "prop",
                            propertyModifierGroup, getterModifierGroup, setterModifierGroup));
                    return fields;
                }).build();
    }

    /**
     * Returns an empty class named SomeReferencingType whose parent is APEX_OBJECT. Only its
     * source version changes from call to call, so tests can check behaviour that depends on the
     * version.
     */
    public static TypeInfo createTypeWithVersion(Version version) {
        return StandardTypeInfoImpl.builder().setViaSource(
                SourceFile.builder().setVersion(version).build(),
            CompilationUnitBuilder.emptyClass("SomeReferencingType")).setParents(InternalTypeInfos.APEX_OBJECT).build();
    }
}
