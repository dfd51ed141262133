package apex.jorje.semantic.ast.expression;

import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.semantic.symbol.type.UnresolvedErrorCalculator;
import apex.jorje.semantic.symbol.visibility.Visibility;
import apex.jorje.services.I18nSupport;
import apex.jorje.services.Version;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/** Encapsulates validation logic for collection expressions such as Lists and Maps. */
class CollectionExpressionUtils {

    private CollectionExpressionUtils() {
    }

    /**
     * Validates a collection expression (list & map).
     *
     * @param referencingType - TypeInfo of where the expression is.
     * @param typesToCheck - List of TypeInfos of the collection arguments.
     * @param validationScope - Scope to get error and symbols from.
     * @param nodeToAddErrorsTo - Node to attach errors to if invalid.
     * @return True if valid, false otherwise.
     */
    static boolean validateCollection(
            TypeInfo referencingType,
            List<TypeInfo> typesToCheck,
            ValidationScope validationScope,
            AstNode nodeToAddErrorsTo) {
        // check arguments resolve successfully
        List<String> unresolvedErrors = UnresolvedErrorCalculator.getErrors(typesToCheck);
        // Called whether or not any name failed to resolve. Its outcome does not affect the return
        // value: only visibility failures make this method return false.
        validationScope.getErrors().markInvalid(nodeToAddErrorsTo, unresolvedErrors);

        // check the types are visible
        List<String> errors = new ArrayList<>();
        // Every type is checked, so all visibility errors are attached to the node in one call.
        for (TypeInfo type : typesToCheck) {
            if (!Visibility.isTypeVisible(
                    validationScope.getSymbols().getAccessEvaluator(),
                    referencingType,
                    type,
                    Visibility.ReferencedFromTestMethod.fromBoolean(validationScope.isTestMethod()),
                    Visibility.CheckGenericTypeArguments.YES)) {
                errors.add(I18nSupport.getLabel("type.not.visible", type.getApexName()));
            }
        }
        if (!errors.isEmpty()) {
            validationScope.getErrors().markInvalid(nodeToAddErrorsTo, errors);
            return false;
        }

        return true;
    }

    /**
     * Validates a map expression.
     *
     * @param referencingType - TypeInfo of where the expression is.
     * @param keyType - TypeInfo of the map keys.
     * @param valueType - TypeInfo of the map values.
     * @param validationScope - Scope to get error and symbols from.
     * @param nodeToAddErrorsTo - Node to attach errors to if invalid.
     * @return True if valid, false otherwise.
     */
    static boolean validateMap(
            TypeInfo referencingType,
            TypeInfo keyType,
            TypeInfo valueType,
            ValidationScope validationScope,
            AstNode nodeToAddErrorsTo) {
        // check arguments resolve successfully, visible, etc
        if (!validateCollection(
                referencingType,
                Lists.newArrayList(keyType, valueType),
                validationScope,
                nodeToAddErrorsTo)) {
            // When key or value fails the visibility check, the SObject version check is skipped.
            return false;
        }

        // validate val is not sobject for versions before v16.4
        return validateTypeIsNotSObjectBeforeV164(
                valueType,
                referencingType,
                validationScope,
                nodeToAddErrorsTo,
                I18nSupport.getLabel("invalid.sobject.map"));
    }

    /**
     * Validates a list expression.
     *
     * @param referencingType - TypeInfo of where the expression is.
     * @param elementType - TypeInfo of the list elements.
     * @param validationScope - Scope to get error and symbols from.
     * @param nodeToAddErrorsTo - Node to attach errors to if invalid.
     * @return True if valid, false otherwise.
     */
    static boolean validateList(
            TypeInfo referencingType,
            TypeInfo elementType,
            ValidationScope validationScope,
            AstNode nodeToAddErrorsTo) {
        // check arguments resolve successfully, visible, etc
        if (!validateCollection(
                referencingType,
                ImmutableList.of(elementType),
                validationScope,
                nodeToAddErrorsTo)) {
            // When the element type fails the visibility check, the SObject version check is
            // skipped.
            return false;
        }

        // validate elem is not sobject for versions before v16.4
        return validateTypeIsNotSObjectBeforeV164(
                elementType,
                referencingType,
                validationScope,
                nodeToAddErrorsTo,
                I18nSupport.getLabel("invalid.sobject.list"));
    }

    /**
     * Fails only for a type equivalent to SObject itself, and only when the referencing unit's
     * version is below 16.4. For maps only the value type is passed here, never the key.
     */
    private static boolean validateTypeIsNotSObjectBeforeV164(
            TypeInfo type,
            TypeInfo referencingType,
            ValidationScope errorsScope,
            AstNode nodeToAddErrorsTo,
            String errorMessage) {
        if (TypeInfoEquivalence.isEquivalent(type, TypeInfos.SOBJECT)
                && Version.V164.isGreaterThan(referencingType.getCodeUnitDetails().getVersion())) {
            errorsScope.getErrors().markInvalid(nodeToAddErrorsTo, errorMessage);
            return false;
        }
        return true;
    }
}
