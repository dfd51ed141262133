/*
 * Builds TypeRef values for tests. The static factories create a builder holding the name
 * identifiers and a running character offset. withArgumentTypes(String...) places each argument
 * type at that offset and moves it forward, and build turns the builder into either a Java or a
 * class type reference. The withNames(int, ...) factory leaves the offset just past its names, so
 * string argument types continue the same line.
 */
package apex.jorje.data;

import apex.jorje.data.ast.TypeRef;
import apex.jorje.data.ast.TypeRefs;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.MoreLists;

import java.util.List;
import java.util.Optional;

public class TypeRefBuilder {
    private final List<Identifier> names;
    private List<TypeRef> argumentTypes;

    private boolean isJavaType;
    /**
     * Running character offset where the next string argument type will be placed.
     */
    private int index;

    private TypeRefBuilder(int index, List<Identifier> names) {
        this.index = index;
        this.names = names;
        this.argumentTypes = ImmutableList.of();
    }

    public static TypeRef type(String name) {
        // Qualified names are rejected here and have to be passed as separate parts to withNames.
        Preconditions.checkArgument(!name.contains("."), "type refs must be split across DOT");
        return type(0, name);
    }

    public static TypeRef type(int start, String name) {
        return new TypeRefBuilder(start, ImmutableList.of(JadtTester.identifier(start, name))).build();
    }

    public static Optional<TypeRef> optionalType(int start, String name) {
        return Optional.of(type(start, name));
    }

    public static TypeRefBuilder withNames(String... names) {
        ImmutableList.Builder<Identifier> builder = ImmutableList.builder();
        for (String name : names) {
            // These identifiers get no offset, and the builder's offset starts at 0.
            builder.add(Identifiers.newIdentifier(name));
        }

        return new TypeRefBuilder(0, builder.build());
    }

    public static TypeRefBuilder withNames(int start, String... names) {
        ImmutableList.Builder<Identifier> builder = ImmutableList.builder();
        int index = start;
        for (String name : names) {
            builder.add(JadtTester.identifier(index, name));
            // With start 0 and names "java" and "lang", java goes at 0 and lang at 5, and the
            // final offset is 10.
            index += 1 + name.length(); // Skip the name and one separator character
        }

        return new TypeRefBuilder(index, builder.build());
    }

    public static TypeRef list(TypeRef element) {
        // Uses an unlocated "List" name, and the element type is passed in already built.
        return TypeRefBuilder.withNames("List").withArgumentTypes(element).build();
    }

    public TypeRef build() {
        if (isJavaType) {
            // The assertion only runs when assertions are enabled. The Java branch passes only the
            // names, so any argument types are not included in the result.
            assert argumentTypes.isEmpty() : "java types cannot have type arguments";
            return TypeRefs.newJavaTypeRef(names);
        }

        return TypeRefs.newClassTypeRef(names, argumentTypes);
    }

    public TypeRefBuilder asJavaRef() {
        this.isJavaType = true;
        return this;
    }

    public TypeRefBuilder withArgumentTypes(String... argumentTypes) {
        ImmutableList.Builder<TypeRef> builder = ImmutableList.builder();
        for (String argumentType : argumentTypes) {
            builder.add(TypeRefBuilder.type(index, argumentType));
            // Continuing the example above, withArgumentTypes("String") places String at offset 10
            // and moves the offset to 17.
            index += 1 + argumentType.length(); // Skip the name and one separator character
        }

        this.argumentTypes = builder.build();
        return this;
    }

    public TypeRefBuilder withArgumentTypes(TypeRef... argumentTypes) {
        // Already-built types keep their own locations, and the offset is left unchanged.
        this.argumentTypes = MoreLists.asImmutableList(argumentTypes);
        return this;
    }
}
