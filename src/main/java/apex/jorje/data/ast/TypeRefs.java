/*
 * Holds the concrete type reference kinds and the factories that build them. The kinds share one
 * abstract base that stores the name parts and type arguments. Each kind adds only accept, which
 * hands itself to the visitor overload for its own class.
 */
package apex.jorje.data.ast;

import apex.jorje.data.Identifier;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TypeRefs {

    /**
     * Only static factories and nested types live here, so no instance is ever made.
     */
    private TypeRefs() { }

    /**
     * A Java type reference has no type arguments.
     */
    public static TypeRef newJavaTypeRef(final List<Identifier> names) {
        return new JavaTypeRef(names);
    }

    public static TypeRef newClassTypeRef(final List<Identifier> names, final List<TypeRef> typeArguments) {
        return new ClassTypeRef(names, typeArguments);
    }

    private abstract static class Named implements TypeRef {
        private final List<Identifier> names;
        private final List<TypeRef> typeArguments;

        Named(final List<Identifier> names, final List<TypeRef> typeArguments) {
            // Both lists are kept as passed rather than copied, so a later change to a mutable
            // list shows through this reference.
            this.names = names;
            this.typeArguments = typeArguments;
        }

        @Override public List<Identifier> getNames() { return names; }

        @Override public List<TypeRef> getTypeArguments() { return typeArguments; }
    }

    public static final class JavaTypeRef extends Named {
        /**
         * Passing an empty immutable list means getTypeArguments on a Java reference returns an
         * empty list, never null.
         */
        JavaTypeRef(final List<Identifier> names) { super(names, ImmutableList.of()); }
        @Override public <R> R accept(final Visitor<R> visitor) { return visitor.visit(this); }
    }

    public static final class ClassTypeRef extends Named {
        ClassTypeRef(final List<Identifier> names, final List<TypeRef> typeArguments) { super(names, typeArguments); }
        @Override public <R> R accept(final Visitor<R> visitor) { return visitor.visit(this); }
    }

    public static final class ArrayTypeRef extends Named {
        ArrayTypeRef(final List<Identifier> names, final List<TypeRef> typeArguments) { super(names, typeArguments); }
        @Override public <R> R accept(final Visitor<R> visitor) { return visitor.visit(this); }
    }
}
