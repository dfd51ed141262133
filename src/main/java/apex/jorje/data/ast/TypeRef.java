package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import java.util.List;

/**
 * A reference to a type by its dotted name parts and type arguments. The kinds are in TypeRefs.
 */
public interface TypeRef {

    List<Identifier> getNames();

    List<TypeRef> getTypeArguments();

    <R> R accept(Visitor<R> visitor);

    interface Visitor<R> {
        R visit(TypeRefs.JavaTypeRef typeRef);
        R visit(TypeRefs.ClassTypeRef typeRef);
        R visit(TypeRefs.ArrayTypeRef typeRef);
    }
}
