/*
 * Exercises the TestTypeInfos helpers that build types from compilation units, with or without an
 * enclosing type, and that build types with a property or at a given API version. The version
 * changes validation: newSObjectListErrors validates a new List<SObject>() expression inside a
 * user class of the given type, against fresh test symbols. It returns the error messages the
 * scope collected, so each version's outcome can be compared as a list of labels.
 */
package apex.jorje.semantic.common;

import static org.junit.Assert.*;

import apex.jorje.data.CompilationUnitBuilder;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Locations;
import apex.jorje.data.TypeRefBuilder;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.Expr;
import apex.jorje.data.ast.TypeDecl;
import apex.jorje.semantic.ast.AstNodes;
import apex.jorje.semantic.ast.compilation.UserClass;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.member.variable.PropertyFactory.PropertyInfo;
import apex.jorje.semantic.symbol.resolver.StandardSymbolResolver;
import apex.jorje.semantic.symbol.type.*;
import apex.jorje.services.I18nSupport;
import apex.jorje.services.Version;

import java.util.List;

import org.junit.Test;

public class TestTypeInfosTest {

    private static List<String> newSObjectListErrors(TypeInfo referencingType) {
        final StandardSymbolResolver symbols = TestSymbolResolvers.createTestSymbols();
        // validate reports its errors into this scope, and the helper reads them back after
        // validation.
        final ValidationScope scope = new ValidationScope(symbols, null, false);
        AstNodes.get().create(new UserClass(referencingType), Expr._NewExpr(Locations.NONE,
                TypeRefBuilder.list(TypeRefBuilder.type("SObject")), List.of())).validate(symbols, scope);
        return scope.getErrors().getErrors();
    }

    @Test
    public void testCreateWithAndWithoutEnclosingType() {
        // The interface unit declares only the global modifier, so the built type has the
        // INTERFACE unit type, carries GLOBAL and has no enclosing type.
        final TypeInfo outer = TestTypeInfos.create(CompilationUnit._InterfaceDeclUnit(new TypeDecl(
                List.of(Identifiers.newIdentifier("global")), Identifiers.newIdentifier("Outer"))));
        assertEquals(UnitType.INTERFACE, outer.getUnitType());
        assertTrue(outer.getModifiers().has(ModifierTypeInfos.GLOBAL));
        assertNull(outer.getEnclosingType());
        // Passing outer as the enclosing type prefixes its name, so "Inner" becomes "Outer.Inner"
        // and getEnclosingType returns outer.
        final TypeInfo inner = TestTypeInfos.create(outer, CompilationUnitBuilder.emptyClass("Inner"));
        assertEquals("Outer.Inner", inner.getApexName());
        assertSame(outer, inner.getEnclosingType());
        // Once both types are registered in one provider, a lookup made from outer resolves the
        // lower-case "inner" to the nested type.
        final TestSymbolProvider provider = new TestSymbolProvider().addAdditionalTypes(outer, inner);
        assertSame(inner, TestSymbolResolvers.createTestSymbols(provider, null, null)
                .lookupTypeInfo(outer, TypeRefBuilder.type("inner")));
    }

    @Test
    public void testPropertyAndVersion() {
        final ModifierGroup getter = ModifierGroup.builder().addModifiers(ModifierTypeInfos.PUBLIC).build();
        final ModifierGroup setter = ModifierGroup.builder().addModifiers(ModifierTypeInfos.PRIVATE).build();
        // Builds a global interface at V150 whose property has a public getter and a private
        // setter. The lambda gives the compilation unit for the type by its Apex name.
        final TypeInfo type = TestTypeInfos.createTypeWithProperty(ModifierGroups.ONLY_GLOBAL, getter, setter,
                Version.V150, UnitType.INTERFACE, t -> CompilationUnitBuilder.emptyClass(t.getApexName()));
        assertTrue(type.getModifiers().has(ModifierTypeInfos.GLOBAL));
        assertEquals(UnitType.INTERFACE, type.getUnitType());
        assertEquals(Version.V150, type.getCodeUnitDetails().getVersion());
        // The property is found among the instance variables under PROP as a PropertyInfo rather
        // than a plain field.
        assertTrue(type.fields().get(null, type, "PROP", FieldTable.LookupMode.INSTANCE_VARIABLE) instanceof PropertyInfo);

        // A type at V150 has APEX_OBJECT as its super type, and constructing List<SObject> there
        // yields invalid.sobject.list. At V164 the same expression validates with no errors.
        final TypeInfo old = TestTypeInfos.createTypeWithVersion(Version.V150);
        assertSame(InternalTypeInfos.APEX_OBJECT, old.parents().superType());
        assertEquals(List.of(I18nSupport.getLabel("invalid.sobject.list")), newSObjectListErrors(old));
        assertEquals(List.of(), newSObjectListErrors(TestTypeInfos.createTypeWithVersion(Version.V164)));
    }
}
