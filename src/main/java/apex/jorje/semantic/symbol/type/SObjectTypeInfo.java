/*
 * Describes one database object type, made through builder(): the Builder's constructor fixes
 * basic type SOBJECT and the SObject parent, the inherited setters fill names and tables, and
 * build() hands the Builder to the constructor, which copies out the set of refused DML
 * operations. After that the set is only read, by isDmlOperationAllowed.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.bcl.DmlOperation;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.type.visitor.TypeInfoVisitor;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * A database object type. Its parent is SObject and its fields are SObjectFieldInfos. A namespaced
 * one is named "ns__Name".
 */
public class SObjectTypeInfo extends AbstractTypeInfo {
    /**
     * Holds the operations rejected for this type; an operation absent from it is allowed.
     */
    private final Set<DmlOperation> dmlOperationsNotAllowed;

    private SObjectTypeInfo(Builder builder) {
        super(builder);
        this.dmlOperationsNotAllowed = builder.dmlOperationsNotAllowed;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getApexNameSansNamespace() {
        // With namespace "acme" and Apex name "ACME__Invoice__c", the prefix "acme__" matches
        // case-insensitively and the result is "Invoice__c". When the namespace counts as empty
        // the prefix is "", which always matches, and substring(0) returns the whole name.
        String prefix = Namespace.isEmptyOrNull(getNamespace()) ? "" : getNamespace() + "__";
        return getApexName().regionMatches(true, 0, prefix, 0, prefix.length())
                ? getApexName().substring(prefix.length())
                : getApexName();
    }

    public boolean isDmlOperationAllowed(DmlOperation operation) {
        return !dmlOperationsNotAllowed.contains(operation);
    }

    @Override
    public <T> T accept(TypeInfoVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public static class Builder extends AbstractTypeInfo.Builder<Builder, SObjectTypeInfo> {
        /**
         * Starts empty, so a type built without calling the setter allows every operation.
         */
        private Set<DmlOperation> dmlOperationsNotAllowed = ImmutableSet.of();

        private Builder() {
            setBasicType(BasicType.SOBJECT);
            setParents(TypeInfos.SOBJECT);
        }

        public Builder setDmlOperationsNotAllowed(DmlOperation... operations) {
            // Each call replaces the earlier set instead of adding to it, and duplicates collapse.
            // Guava's copyOf throws on a null element.
            this.dmlOperationsNotAllowed = ImmutableSet.copyOf(operations);
            return this;
        }

        @Override
        public SObjectTypeInfo build() {
            return new SObjectTypeInfo(this);
        }
    }
}
