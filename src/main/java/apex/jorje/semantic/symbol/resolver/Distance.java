package apex.jorje.semantic.symbol.resolver;

import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.BasicType;
import apex.jorje.semantic.symbol.type.ParentTable;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfoEquivalence;
import apex.jorje.semantic.symbol.type.TypeInfos;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * How far a value of one type is from another it is assigned to: 0 for the same type, one step per
 * numeric widening (Integer, Long, Double, then Decimal) or per parent level, 1 from null or from
 * an SObject to SObject, and a large distance to Object. -1 means not assignable.
 */
public final class Distance {
    private static final Distance INSTANCE = new Distance();
    private static final int OBJECT_DISTANCE = 100;
    private static final List<BasicType> NUMBERS =
            ImmutableList.of(BasicType.INTEGER, BasicType.LONG, BasicType.DOUBLE, BasicType.DECIMAL);

    private Distance() {
    }

    public static Distance get() {
        return INSTANCE;
    }

    /**
     * The distance of each argument to its parameter, or null when one is not assignable.
     */
    public int[] getDistance(TypeInfo referencingType, List<TypeInfo> argumentTypes, List<TypeInfo> parameterTypes) {
        if (argumentTypes.size() != parameterTypes.size()) {
            return null;
        }
        int[] distance = new int[argumentTypes.size()];
        for (int i = 0; i < distance.length; i++) {
            distance[i] = distance(argumentTypes.get(i), parameterTypes.get(i));
            if (distance[i] < 0) {
                return null;
            }
        }
        return distance;
    }

    /**
     * Below 0 when the candidate is no farther for any argument and closer for one (always when
     * there is no best yet), above 0 in the opposite case, 0 when neither wins.
     */
    public int isCloser(int[] candidate, int[] best) {
        if (best == null) {
            return -1;
        }
        boolean closer = false;
        boolean farther = false;
        for (int i = 0; i < candidate.length; i++) {
            closer |= candidate[i] < best[i];
            farther |= candidate[i] > best[i];
        }
        return closer == farther ? 0 : closer ? -1 : 1;
    }

    public boolean isAssignable(TypeInfo referencingType, TypeInfo from, TypeInfo to) {
        return distance(from, to) >= 0;
    }

    /**
     * The one of the two types the other is assignable to, or null. A void a (a cast operand,
     * allowed before version 17.4) stands for null.
     */
    public TypeInfo getCommonType(TypeInfo referencingType, TypeInfo a, TypeInfo b) {
        a = a.getBasicType() == BasicType.VOID ? TypeInfos.NULL : a;
        return isAssignable(referencingType, a, b) ? b : isAssignable(referencingType, b, a) ? a : null;
    }

    private int distance(TypeInfo from, TypeInfo to) {
        if (TypeInfoEquivalence.isEquivalent(from, to)) {
            return 0;
        }
        BasicType fromType = from.getBasicType();
        if (!from.isResolved() || !to.isResolved() || fromType == BasicType.VOID || to.getBasicType() == BasicType.VOID) {
            return -1;
        } else if (fromType == BasicType.NULL) {
            return SignatureUtil.isPrimitive(to) ? -1 : 1;
        }
        int widening = widening(fromType, to.getBasicType());
        if (widening > 0) {
            return widening;
        }
        int parent = parentDistance(from, to);
        if (parent > 0) {
            return parent;
        } else if (fromType == BasicType.SOBJECT && TypeInfoEquivalence.isEquivalent(to, TypeInfos.SOBJECT)) {
            return 1;
        }
        return TypeInfoEquivalence.isEquivalent(to, TypeInfos.OBJECT) ? OBJECT_DISTANCE : -1;
    }

    private static int widening(BasicType from, BasicType to) {
        int steps = NUMBERS.indexOf(to) - NUMBERS.indexOf(from);
        return NUMBERS.contains(from) && steps > 0 ? steps : -1;
    }

    /**
     * Levels up the supertype and interface graph until the target, or -1.
     */
    private static int parentDistance(TypeInfo from, TypeInfo to) {
        List<TypeInfo> level = List.of(from);
        for (int depth = 1; depth <= OBJECT_DISTANCE && !level.isEmpty(); depth++) {
            List<TypeInfo> next = new ArrayList<>();
            for (TypeInfo type : level) {
                ParentTable parents = type.parents();
                if (parents.superType() != null) {
                    next.add(parents.superType());
                }
                next.addAll(parents.interfaces());
            }
            for (TypeInfo type : next) {
                if (TypeInfoEquivalence.isEquivalent(type, to)) {
                    return depth;
                }
            }
            level = next;
        }
        return -1;
    }
}
