package apex.jorje.semantic.symbol.member.method;

import apex.common.base.Result;
import apex.jorje.semantic.symbol.member.method.signature.Signature;
import apex.jorje.semantic.symbol.type.TypeInfo;

import java.util.Collection;
import java.util.List;

/**
 * The methods of a type. Methods are added and removed until resolve(); lookups come after it.
 */
public interface MethodTable {
    /**
     * The closest applicable method for the argument types, none when nothing applies, or an
     * error when the call is ambiguous.
     */
    Result<MethodInfo> getApproximate(TypeInfo referencingType, String name, List<TypeInfo> argumentTypes,
            MethodLookupMode mode);

    MethodInfo get(Signature signature);

    MethodInfo remove(Signature signature);

    Result<Void> addNoDuplicatesAllowed(MethodInfo method);

    Result<Void> addDuplicatesAllowed(MethodInfo method);

    MethodTable resolve();

    boolean isResolved();

    Collection<MethodInfo> all();
}
