/*
 * Describes a type with an arbitrary list of type arguments and precomputes a lookup name: the
 * Apex name lowercased and split on dots. The Apex name must be set on the builder before build,
 * since the constructor reads it.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.MoreLists;

import java.util.List;

public class InternalTypeInfo extends AbstractTypeInfo {

  private final List<String> lookupName;
  private final List<TypeInfo> typeArguments;

  private InternalTypeInfo(Builder builder) {
    super(builder);
    // Example: the Apex name System.Foo becomes [system, foo]; a name without dots yields a single
    // element.
    this.lookupName = ImmutableList.copyOf(Splitter.on(".").split(getApexName().toLowerCase()));
    this.typeArguments = builder.typeArguments;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public List<TypeInfo> getTypeArguments() {
    return typeArguments;
  }

  @Override
  public <T> T accept(TypeInfoVisitor<T> visitor) {
    return visitor.visit(this);
  }

  // Get the list of the local name
  // For Ex: a.b.c return {a,b,c}
  public List<String> getLookupName() {
    return lookupName;
  }

  public static class Builder extends AbstractTypeInfo.Builder<Builder, InternalTypeInfo> {
    private List<TypeInfo> typeArguments = ImmutableList.of();

    private Builder() {
    }

    public Builder setTypeArguments(List<TypeInfo> typeArguments) {
      // Stored as given, whereas the varargs overload passes through MoreLists.asImmutableList.
      this.typeArguments = typeArguments;
      return this;
    }

    public Builder setTypeArguments(TypeInfo... typeArguments) {
      return setTypeArguments(MoreLists.asImmutableList(typeArguments));
    }

    @Override
    public InternalTypeInfo build() {
      return new InternalTypeInfo(this);
    }
  }
}
