package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.ast.modifier.ModifierGroup;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.variable.FieldTable;
import apex.jorje.semantic.symbol.type.naming.TypeNameProvider;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import com.google.common.base.Equivalence;

import java.util.List;

/**
 * A type as the semantic layer sees it: names, kind, modifiers and its member tables.
 */
public interface TypeInfo extends TypeNameProvider {
    /**
     * Owner name used when emitting calls to the type's methods.
     */
    String getBytecodeMethodName();

    Namespace getNamespace();

    BasicType getBasicType();

    UnitType getUnitType();

    ModifierGroup getModifiers();

    CodeUnitDetails getCodeUnitDetails();

    /**
     * Null for a top-level type.
     */
    TypeInfo getEnclosingType();

    /**
     * The type parameters of an unreified generic, the arguments of a reified one, else empty.
     */
    List<TypeInfo> getTypeArguments();

    boolean isResolved();

    ParentTable parents();

    FieldTable fields();

    MethodTable methods();

    /**
     * Wrapper under TypeInfoEquivalence, the key of canonical-type maps.
     */
    Equivalence.Wrapper<TypeInfo> getEquivalenceWrapper();

    <T> T accept(TypeInfoVisitor<T> visitor);
}
