/*
 * Makes plain class, interface, enum and trigger types. A Builder is filled either through the
 * inherited setters or through setViaSource, which reads a parsed compilation unit. From that unit
 * it sets the names, unit kind, modifiers, source details and enclosing type. build() then hands
 * the Builder to the AbstractTypeInfo constructor, and accept dispatches to the visitor's overload
 * for this class.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.data.Identifier;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.TypeDecl;
import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.compiler.SourceFile;
import apex.jorje.semantic.symbol.type.details.CodeUnitDetailsProvider;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

public class StandardTypeInfoImpl extends AbstractTypeInfo implements StandardTypeInfo {

    private StandardTypeInfoImpl(Builder builder) {
        super(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public <T> T accept(TypeInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public static class Builder extends AbstractTypeInfo.Builder<Builder, StandardTypeInfoImpl> {
        private Builder() {
        }

        /**
         * Passes a null enclosing type, so the names come out unprefixed, as for a top-level type.
         */
        public Builder setViaSource(SourceFile sourceFile, CompilationUnit unit) {
            return setViaSource(sourceFile, null, unit);
        }

        /**
         * Takes the name, unit type and modifiers from the parsed unit. An inner type is named
         * "Outer.Name" in Apex and "Outer$Name" in bytecode. Parents and members are left to the caller.
         */
        public Builder setViaSource(SourceFile sourceFile, TypeInfo enclosingType, CompilationUnit unit) {
            // These defaults, the source file's known name and the ANONYMOUS kind, are kept when
            // the unit is none of the four declaration kinds.
            TypeDecl decl = null;
            String name = sourceFile.getKnownName();
            UnitType unitType = UnitType.ANONYMOUS;
            if (unit instanceof CompilationUnit.ClassDeclUnit) {
                decl = ((CompilationUnit.ClassDeclUnit) unit).body;
                unitType = UnitType.CLASS;
            } else if (unit instanceof CompilationUnit.InterfaceDeclUnit) {
                decl = ((CompilationUnit.InterfaceDeclUnit) unit).body;
                unitType = UnitType.INTERFACE;
            } else if (unit instanceof CompilationUnit.EnumDeclUnit) {
                decl = ((CompilationUnit.EnumDeclUnit) unit).body;
                unitType = UnitType.ENUM;
            } else if (unit instanceof CompilationUnit.TriggerDeclUnit) {
                // A trigger carries no TypeDecl, so decl stays null: the name comes from the
                // trigger itself and the modifier group stays empty.
                name = ((CompilationUnit.TriggerDeclUnit) unit).name.getValue();
                unitType = UnitType.TRIGGER;
            }

            ModifierGroup.Builder modifiers = ModifierGroup.builder();
            if (decl != null) {
                // For a class, interface or enum, the declared name overrides the file's known
                // name.
                name = decl.name.getValue();
                for (Identifier keyword : decl.modifiers) {
                    ModifierTypeInfo modifier = ModifierTypeInfos.forKeyword(keyword.getValue());
                    // forKeyword gives null for a keyword it does not know, and such a word is
                    // skipped rather than reported.
                    if (modifier != null) {
                        modifiers.addModifiers(modifier);
                    }
                }
            }

            // The enclosing type's names are read here, so it must already be named. Nesting
            // repeats the pattern: a type C inside "A.B" / "A$B" becomes "A.B.C" / "A$B$C".
            return setApexName(enclosingType == null ? name : enclosingType.getApexName() + "." + name)
                    .setBytecodeName(enclosingType == null ? name : enclosingType.getBytecodeName() + "$" + name)
                    .setUnitType(unitType)
                    .setModifiers(modifiers.build())
                    .setCodeUnitDetails(new CodeUnitDetailsProvider.SourceCodeUnitDetails(sourceFile, unit))
                    .setEnclosingType(enclosingType);
        }

        @Override
        public StandardTypeInfoImpl build() {
            return new StandardTypeInfoImpl(this);
        }
    }
}
