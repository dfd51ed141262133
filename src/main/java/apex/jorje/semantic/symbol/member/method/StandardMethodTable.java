/*
 * Stores a type's methods keyed by signature equivalence, in insertion order. A single static,
 * parameterless method named clone (in any case) is kept in its own slot. Methods may be added or
 * removed until resolve() runs. resolve() then builds case-insensitive lookup maps, keyed by name
 * and then parameter count, from the static, instance, user-constructor and system-constructor
 * collections returned by the inherited getters. getApproximate asserts the table is resolved and
 * picks a map by lookup mode. It scores each candidate of matching arity with Distance and returns
 * the closest one, or an ambiguous-bind result on a tie.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.common.base.Initializer;
import apex.common.base.Initializers;
import apex.common.base.Result;
import apex.common.base.VoidResult;
import apex.common.collect.MoreCollections;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.member.method.signature.SignatureEquivalence;
import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.resolver.Distance;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.services.I18nSupport;

import com.google.common.base.Equivalence;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.MoreMaps;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class StandardMethodTable extends MemoizingMethodTable {
    /**
     * One shared, already resolved empty table; because it is resolved, adds and removes on it
     * fail their assertions.
     */
    public static final Initializer<MethodTable, TypeInfo> EMPTY =
            Initializers.ofInstance(new StandardMethodTable().resolve());

    /**
     * Keys wrap signatures with SignatureEquivalence, so equivalent signatures collide. The
     * LinkedHashMap keeps insertion order for all().
     */
    private final Map<Equivalence.Wrapper<Signature>, MethodInfo> methods = new LinkedHashMap<>();
    /**
     * These lookup maps start as empty immutable maps. A category with no methods keeps its empty
     * map after resolve(), and lookups in it return none.
     */
    private Map<String, Map<Integer, Collection<MethodInfo>>> staticMethodLookupMap;
    private Map<String, Map<Integer, Collection<MethodInfo>>> instanceMethodLookupMap;
    private Map<String, Map<Integer, Collection<MethodInfo>>> userConstructorLookupMap;
    private Map<String, Map<Integer, Collection<MethodInfo>>> systemConstructorLookupMap;
    /**
     * Kept out of the methods map; get and all() consult it separately.
     */
    private Optional<MethodInfo> staticCloneMethod = Optional.empty();

    private boolean resolved = false;

    public StandardMethodTable() {
        staticMethodLookupMap = ImmutableMap.of();
        instanceMethodLookupMap = ImmutableMap.of();
        userConstructorLookupMap = ImmutableMap.of();
        systemConstructorLookupMap = ImmutableMap.of();
    }

    @Override
    public Result<MethodInfo> getApproximate(
            TypeInfo referencingType,
            String methodName,
            List<TypeInfo> parameterTypes,
            MethodLookupMode mode) {
        assert resolved : "can't get methods until method table is resolved";

        switch (mode) {
            case CONSTRUCTORS:
                assert SignatureUtil.isConstructor(methodName)
                        : "Asked to look up a constructor for a signature that was not a constructor";
                // User constructors take precedence. System constructors are tried only when no
                // user constructor gives a result or an ambiguous bind.
                final Result<MethodInfo> result = getApproximate(referencingType, userConstructorLookupMap, methodName,
                        parameterTypes);
                // An ambiguous user-constructor bind comes back as errors and stops the fallback
                // to system constructors.
                if (result.hasResult() || result.hasErrors()) {
                    return result;
                }
                return getApproximate(referencingType, systemConstructorLookupMap, methodName, parameterTypes);
            case STATICS:
                return getApproximate(referencingType, staticMethodLookupMap, methodName, parameterTypes);
            case INSTANCE:
                return getApproximate(referencingType, instanceMethodLookupMap, methodName, parameterTypes);
            default:
                throw new UnsupportedOperationException("unexpected mode: " + mode);
        }
    }

    @Override
    public MethodInfo get(Signature signature) {
        // The clone slot is checked first; the map lookup is the fallback when the slot is empty
        // or its signature is not equivalent.
        return staticCloneMethod.filter(x -> SignatureEquivalence.isEquivalent(x.getSignature(), signature))
                .orElse(methods.get(SignatureEquivalence.get().wrap(signature)));
    }

    @Override
    public MethodInfo remove(Signature signature) {
        assert !resolved : "can't remove methods after method table is resolved";
        return methods.remove(SignatureEquivalence.get().wrap(signature));
    }

    @Override
    public Result<Void> addNoDuplicatesAllowed(MethodInfo method) {
        assert !resolved : "can't add methods after method table is resolved";

        // Only a static, parameterless method named clone in any case goes to the slot. A second
        // such method gets the method.already.exists error instead of replacing the first.
        if (method.getModifiers().has(ModifierTypeInfos.STATIC)
                && method.getParameters().isEmpty()
                && "clone".equalsIgnoreCase(method.getName())) {

            if (staticCloneMethod.isPresent()) {
                return createError(method);
            }

            staticCloneMethod = Optional.of(method);
            return VoidResult.of();
        }

        // The key comes from the unreified form of the method. A clash with an existing key is
        // reported as an error and the table keeps the earlier method.
        final Signature unreifiedSignature = MethodUtil.getUnreifiedMethod(method).getSignature();
        final Equivalence.Wrapper<Signature> equivalence = SignatureEquivalence.get().wrap(unreifiedSignature);
        if (methods.containsKey(equivalence)) {
            return createError(method);
        }

        methods.put(equivalence, method);
        return VoidResult.of();
    }

    @Override
    public Result<Void> addDuplicatesAllowed(MethodInfo method) {
        assert !resolved : "can't add methods after method table is resolved";
        // Unlike addNoDuplicatesAllowed, the key is the method's own signature. For example, if
        // the stored method returns String and the new one returns Integer, a method.types.clash
        // error is returned, but the new method still replaces the old entry.
        MethodInfo parent = methods.get(SignatureEquivalence.get().wrap(method.getSignature()));
        Result<Void> result = VoidResult.of();
        if (parent != null
                && !TypeInfoEquivalence.isEquivalent(parent.getReturnType(), method.getReturnType())) {
            result = VoidResult.error(
                    I18nSupport.getLabel(
                            "method.types.clash",
                            method.getReturnType(),
                            parent.getReturnType(),
                            method.getDefiningType()
                    )
            );
        }
        methods.put(SignatureEquivalence.get().wrap(method.getSignature()), method);
        return result;
    }

    @Override
    public MethodTable resolve() {
        // Calling resolve() again does nothing; the flag is set before the maps are built.
        if (resolved) {
            return this;
        }
        resolved = true;

        // A map is built only for categories that have methods, so empty ones stay on the shared
        // empty immutable map.
        if (!getStatics().isEmpty()) {
            staticMethodLookupMap = MoreMaps.newCaseInsensitiveMap();
            setupLookupHashMap(getStatics(), staticMethodLookupMap);
        }
        if (!getInstance().isEmpty()) {
            instanceMethodLookupMap = MoreMaps.newCaseInsensitiveMap();
            setupLookupHashMap(getInstance(), instanceMethodLookupMap);
        }
        if (!getUserConstructors().isEmpty()) {
            userConstructorLookupMap = MoreMaps.newCaseInsensitiveMap();
            setupLookupHashMap(getUserConstructors(), userConstructorLookupMap);
        }
        if (!getSystemConstructors().isEmpty()) {
            systemConstructorLookupMap = MoreMaps.newCaseInsensitiveMap();
            setupLookupHashMap(getSystemConstructors(), systemConstructorLookupMap);
        }
        return this;
    }

    @Override
    public boolean isResolved() {
        return resolved;
    }

    @Override
    public Collection<MethodInfo> all() {
        // The clone method, when present, comes first, followed by the other methods in insertion
        // order.
        return staticCloneMethod
                .map(methodInfo -> MoreCollections.prependCollection(methodInfo, methods.values()))
                .orElseGet(methods::values);
    }

    private Result<Void> createError(MethodInfo method) {
        return VoidResult.error(
                I18nSupport.getLabel(
                        "method.already.exists",
                        method.getSignature().getName(),
                        method.getSignature(),
                        method.getDefiningType()
                )
        );
    }

    private void setupLookupHashMap(Collection<MethodInfo> methods,
            Map<String, Map<Integer, Collection<MethodInfo>>> lookupMap) {
        for (final MethodInfo method : methods) {
            final Signature signature = method.getSignature();
            // The map handed in is case-insensitive, so foo and FOO share one name bucket.
            final Map<Integer, Collection<MethodInfo>> parameterCountMap = lookupMap.computeIfAbsent(
                    signature.getName(),
                    key -> new HashMap<>());
            // Methods are then grouped by parameter count. For example, foo(Integer) and
            // FOO(String) both land in the arity-1 collection under one name.
            Collection<MethodInfo> collection = parameterCountMap.get(signature.getParameterTypes().size());

            if (collection == null) {
                collection = new LinkedList<>();
                collection.add(method);
                parameterCountMap.put(signature.getParameterTypes().size(), collection);
            } else {
                collection.add(method);
            }
        }
    }

    private Result<MethodInfo> getApproximate(
            TypeInfo referencingType,
            Map<String, Map<Integer, Collection<MethodInfo>>> lookupMap,
            String methodName,
            List<TypeInfo> parameterTypes) {
        Result<MethodInfo> currentBest = Result.none();
        // Null means no candidate has been accepted yet; Distance.isCloser is called with this
        // null for the first candidate.
        int[] currentBestDistance = null;
        boolean hasAmbiguousBind = false;
        final Map<Integer, Collection<MethodInfo>> parameterCountMap = lookupMap.get(methodName);
        if (parameterCountMap == null) {
            return Result.none();
        }
        // Only methods with exactly as many parameters as arguments are considered.
        final Collection<MethodInfo> methods = parameterCountMap.get(parameterTypes.size());
        if (methods == null) {
            return Result.none();
        }
        for (final MethodInfo method : methods) {
            final int[] candidateDistance = Distance.get()
                    .getDistance(referencingType, parameterTypes, method.getParameterTypes());
            // A null distance means the argument types do not fit this candidate, so it is
            // skipped.
            if (candidateDistance == null) {
                continue;
            }
            // Negative means strictly closer, so the candidate becomes the best and clears any
            // earlier tie. Zero means a tie with the current best, which marks the bind ambiguous.
            // Positive is ignored. For example, a tie between A and B can still be cleared by a
            // strictly closer C later.
            final int distanceDiff = Distance.get().isCloser(candidateDistance, currentBestDistance);
            if (distanceDiff < 0) {
                currentBest = Result.of(method);
                currentBestDistance = candidateDistance;
                hasAmbiguousBind = false;
                continue;
            }

            if (distanceDiff == 0) {
                hasAmbiguousBind = true;
            }
        }
        // An unresolved tie produces the ambiguous-bind result; with no fitting candidate,
        // currentBest is still none.
        return hasAmbiguousBind
                ? MethodUtil.ambiguousBind(methodName, parameterTypes)
                : currentBest;
    }
}
