/*
 * Describes the type of one Flow's interview: a builder collects the flow name, an optional id and
 * the usual type settings, and build derives the Apex and bytecode names from namespace plus flow
 * name and attaches a lazily built method table. The table extends the supertype's virtual methods
 * with one global constructor taking a String-to-Object map. The constructor asserts that the
 * supertype is equivalent to the internal FlowInterview type, so parents must be set on the
 * builder before build is called.
 */
package apex.jorje.semantic.symbol.type;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.common.SfdcCalled;
import apex.jorje.semantic.symbol.member.method.Generated;
import apex.jorje.semantic.symbol.member.method.MethodTable;
import apex.jorje.semantic.symbol.member.method.MethodTableFactory;
import apex.jorje.semantic.symbol.member.method.StandardMethodInfo;
import apex.jorje.semantic.symbol.member.variable.StandardFieldTable;
import apex.jorje.semantic.symbol.type.common.DynamicTypeNameFactory;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

/**
 * The user-facing FlowInterview type.
 * A flow interview is a class that represents a single execution of a Flow.
 * Its global constructor takes a Map<String, Object> of input values.
 */
public class FlowInterviewTypeInfo extends AbstractTypeInfo {
  /**
   * Holds whatever setId gave the builder; stays null when setId is never called.
   */
  private final String id;

  private FlowInterviewTypeInfo(Builder builder) {
    super(builder);
    assert TypeInfoEquivalence.isEquivalent(parents().superType(), InternalTypeInfos.FLOW_INTERVIEW);
    this.id = builder.id;
  }

  public static Builder builder() {
    return new Builder();
  }

  @SfdcCalled
  public String getId() {
    return id;
  }

  @Override
  public <T> T accept(TypeInfoVisitor<T> visitor) {
    return visitor.visit(this);
  }

  public static class Builder extends AbstractTypeInfo.Builder<Builder, FlowInterviewTypeInfo> {
    private String flowName;

    private String id;

    /**
     * Starts with an empty standard field table, so the type exposes no fields unless another
     * table is set later.
     */
    private Builder() {
      setFields(new StandardFieldTable());
    }

    public Builder setFlowName(String flowName) {
      this.flowName = flowName;
      return this;
    }

    @SfdcCalled
    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    @Override
    public FlowInterviewTypeInfo build() {
      // Both names below are built from the flow name, so it has to be set before build.
      assert (flowName != null) : "Flow name must be defined";
      // Callers don't set these names; they come from the builder's namespace combined with the
      // flow name.
      setApexName(DynamicTypeNameFactory.createFlowInterviewApexName(getNamespace(), flowName));
      setBytecodeName(DynamicTypeNameFactory.createFlowInterviewBytecodeName(getNamespace(), flowName));

      // Memoized, so the supertype table and constructor are created once, on first request, with
      // the finished type passed in as the defining type.
      Initializer<MethodTable, TypeInfo> methods = Initializers.memoize(
          type -> MethodTableFactory.newMethodTableWithSuperTypeVirtualMethodTable(
              type.parents().superType(),
              StandardMethodInfo.builder()
                  .setDefiningType(type)
                  .setName("<init>")
                  .setConstructor()
                  .setGenerated(Generated.BUILT_IN)
                  .setModifiers(ModifierGroups.ONLY_GLOBAL)
                  .setNamedParameterTypes(ReifiedTypeInfos.STRING_TO_OBJECT_MAP)
                  .build()));

      setBasicType(BasicType.FLOW_INTERVIEW);
      setUnitType(UnitType.CLASS);
      setModifiers(ModifierGroups.ONLY_GLOBAL);
      setMethods(methods);

      // The constructor checks the supertype here, so a builder without FlowInterview as its
      // parent fails the assertion.
      return new FlowInterviewTypeInfo(this);
    }

  }

}
