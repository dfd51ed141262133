/*
 * Represents a generic type applied to type arguments, such as a list, set or map of given element
 * types, together with the generic type it was reified from. The builder has three endings: build
 * decides resolution from the argument count and nesting depth, buildResolved asserts those rules
 * instead, and buildUnresolved always marks the result unresolved. When an unreified type is
 * given, names come from its root type plus the arguments, metadata is copied from it, and fields,
 * parents and methods are computed lazily by memoized initializers. The and/or helpers apply a
 * boolean visitor across the arguments with short-circuit logic.
 */
package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializers;
import apex.jorje.semantic.symbol.type.common.CollectionTypeInfoUtil;
import apex.jorje.semantic.symbol.type.common.GenericTypeInfoUtil;
import apex.jorje.semantic.symbol.type.naming.TypeNameProvider;
import apex.jorje.semantic.symbol.type.naming.TypeNameUtil;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.MoreLists;

import java.util.List;

/**
 * Represents the most common generic type info such as List<Account>, List<List<Account>>, Map<String, List<List<Object<Map<Id, List<Object>>>>>>, etc.
 */
public class GenericTypeInfo extends AbstractTypeInfo {
  /**
   * Deepest nesting of type arguments that build still accepts as resolved; compared against
   * GenericTypeInfoDepthCalculator results.
   */
  static final Integer MAX_SIZE = 8;
  private final List<TypeInfo> typeArguments;
  private final TypeInfo unreifiedType;
  private final TypeInfo rootUnreifiedType;
  /**
   * True only when setQueryResultList was called on the builder.
   */
  private final boolean isQueryResultList;

  private GenericTypeInfo(Builder builder) {
    super(builder);
    this.typeArguments = builder.typeArguments;
    this.unreifiedType = builder.unreifiedType;
    // With no unreified type the instance is its own root; otherwise the root is found from the
    // unreified type through GenericTypeInfoUtil.
    this.rootUnreifiedType = unreifiedType == null ? this : GenericTypeInfoUtil.getRootType(unreifiedType);
    this.isQueryResultList = builder.isQueryResultList;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public List<TypeInfo> getTypeArguments() {
    return typeArguments;
  }

  @Override
  public String toString() {
    return getApexName();
  }

  public TypeInfo getRootUnreifiedType() {
    return rootUnreifiedType;
  }

  public TypeInfo getUnreifiedType() {
    return unreifiedType;
  }

  public boolean isQueryResultList() {
    return isQueryResultList;
  }

  /**
   * True only if the visitor accepts every argument. Lists and sets check just the element type
   * and maps the key then the value, via CollectionTypeInfoUtil; other types walk all arguments
   * and stop at the first false. Example: for a map whose value type fails, the key is visited,
   * then the value, and false is returned.
   */
  public boolean andArguments(TypeInfoVisitor<Boolean> visitor) {
    switch (getBasicType()) {
    case LIST:
    case SET:
      return CollectionTypeInfoUtil.getElementType(this).accept(visitor);
    case MAP:
      return CollectionTypeInfoUtil.getKeyType(this).accept(visitor)
          && CollectionTypeInfoUtil.getValueType(this).accept(visitor);
    default:
      for (TypeInfo type : getTypeArguments()) {
        if (!type.accept(visitor)) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Counterpart of andArguments: true as soon as one argument satisfies the visitor, so a map
   * whose key passes never visits its value. In the default branch an empty argument list gives
   * false.
   */
  public boolean orArguments(TypeInfoVisitor<Boolean> visitor) {
    switch (getBasicType()) {
    case LIST:
    case SET:
      return CollectionTypeInfoUtil.getElementType(this).accept(visitor);
    case MAP:
      return CollectionTypeInfoUtil.getKeyType(this).accept(visitor)
          || CollectionTypeInfoUtil.getValueType(this).accept(visitor);
    default:
      for (TypeInfo type : getTypeArguments()) {
        if (type.accept(visitor)) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public <T> T accept(TypeInfoVisitor<T> visitor) {
    return visitor.visit(this);
  }

  public static class Builder extends AbstractTypeInfo.Builder<Builder, GenericTypeInfo> {
    private TypeInfo unreifiedType;
    /**
     * Empty by default; build and buildResolved assert that at least one argument has been set.
     */
    private List<TypeInfo> typeArguments = ImmutableList.of();
    private boolean isQueryResultList;

    private Builder() {
    }

    public Builder setUnreifiedType(TypeInfo unreifiedType) {
      this.unreifiedType = unreifiedType;
      return this;
    }

    public Builder setTypeArguments(TypeInfo... typeArguments) {
      return setTypeArguments(MoreLists.asImmutableList(typeArguments));
    }

    public Builder setTypeArguments(List<TypeInfo> typeArguments) {
      this.typeArguments = MoreLists.toImmutableList(typeArguments);
      return this;
    }

    public Builder setQueryResultList() {
      this.isQueryResultList = true;
      return this;
    }

    /**
     * Creates a generic type that is marked unresolved. If an unreified type is set, its
     * metadata is cloned; otherwise the resolved defaults are used.
     */
    public GenericTypeInfo buildUnresolved() {
      // Names are derived and metadata copied only when an unreified type exists; without one, the
      // builder's own settings plus setResolvedDefaults stand.
      if (unreifiedType != null) {
        setApexBytecodeName();
        cloneUnreifiedType();
      } else {
        setResolvedDefaults();
      }

      // Set last, so the result is unresolved whatever the earlier steps left.
      setResolved(false);
      return new GenericTypeInfo(this);
    }

    /**
     * Creates a generic type. When an unreified type is set, the result is resolved only if the
     * number of type arguments matches and the nesting depth does not exceed MAX_SIZE.
     */
    @Override
    public GenericTypeInfo build() {
      assert getApexName() != null || unreifiedType != null : "you must set either apexName or unreifiedType";
      assert !typeArguments.isEmpty() : "generic types must have at least one type parameter";

      // Names are always recomputed from the type arguments; with no unreified type the builder
      // itself supplies the base name.
      setApexBytecodeName();
      // Maps and collections keep the builder's own bytecode method name; any other unreified type
      // lends its own.
      if (unreifiedType != null && !CollectionTypeInfoUtil.isMapOrCollection(unreifiedType)) {
        setBytecodeMethodName(unreifiedType.getBytecodeMethodName());
      }

      if (unreifiedType != null) {
        cloneUnreifiedType();

        // Resolved only when the argument count equals the unreified type's and nesting stays
        // within MAX_SIZE. Example: a map base given a single argument yields 1 != 2, so
        // unresolved. Without an unreified type the resolution state is left as the builder had
        // it.
        boolean isResolved = typeArguments.size() == unreifiedType.getTypeArguments().size()
            && GenericTypeInfoDepthCalculator.calculate(typeArguments) <= MAX_SIZE;
        setResolved(isResolved);
      }

      return new GenericTypeInfo(this);
    }

    @Override
    public GenericTypeInfo buildResolved() {
      assert getApexName() != null || unreifiedType != null : "you must set either apexName or unreifiedType";
      assert !typeArguments.isEmpty() : "generic types must have at least one type parameter";
      assert unreifiedType == null || typeArguments.size() == unreifiedType.getTypeArguments().size();

      setApexBytecodeName();

      if (unreifiedType != null) {
        cloneUnreifiedType();
        assert GenericTypeInfoDepthCalculator.calculate(typeArguments) <= MAX_SIZE : "max depth hit";
      } else {
        setResolvedDefaults();
      }

      return new GenericTypeInfo(this);
    }

    private void setApexBytecodeName() {
      // The root of the unreified type, or this builder when none is set, gives the base name to
      // which the arguments are added.
      TypeNameProvider type = unreifiedType == null ? this : GenericTypeInfoUtil.getRootType(unreifiedType);
      setApexName(TypeNameUtil.createApexName(type, typeArguments));
      setBytecodeName(TypeNameUtil.createBytecodeName(type, typeArguments));
    }

    /**
     * Copies descriptive metadata from the unreified type, but fields, parents and methods get
     * memoized reifying initializers computed on first use.
     */
    private void cloneUnreifiedType() {
      setCodeUnitDetails(unreifiedType.getCodeUnitDetails());
      setUnitType(unreifiedType.getUnitType());
      setBasicType(unreifiedType.getBasicType());
      setNamespace(unreifiedType.getNamespace());
      setModifiers(unreifiedType.getModifiers());
      setEnclosingType(unreifiedType.getEnclosingType());
      setFields(Initializers.memoize(new ReifiedFieldsInitializer()));
      setParents(Initializers.memoize(new ReifiedParentsInitializer()));
      setMethods(Initializers.memoize(new ReifiedMethodsInitializer()));
    }
  }
}
