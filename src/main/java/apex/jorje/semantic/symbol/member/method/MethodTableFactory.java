/*
 * Builds method tables that are already resolved, so they are ready for lookups as soon as they
 * are returned. Every method goes in through addDuplicatesAllowed, and resolve() runs only after
 * all of them are in, which keeps the add-then-resolve order that MethodTable requires.
 */
package apex.jorje.semantic.symbol.member.method;

import apex.jorje.semantic.symbol.member.method.signature.SignatureUtil;
import apex.jorje.semantic.symbol.type.ModifierTypeInfos;
import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * Builds resolved method tables for built-in types.
 */
public final class MethodTableFactory {
    private MethodTableFactory() {
    }

    public static MethodTable newMethodTable(MethodInfo... methods) {
        return addAll(new StandardMethodTable(), methods).resolve();
    }

    /**
     * The instance, non-constructor methods of superType, then the given methods, which replace
     * any inherited method with an equivalent signature.
     */
    public static MethodTable newMethodTableWithSuperTypeVirtualMethodTable(TypeInfo superType, MethodInfo... methods) {
        final MethodTable table = new StandardMethodTable();
        // A null superType gives a table that holds only the given methods.
        if (superType != null) {
            for (MethodInfo method : superType.methods().all()) {
                // Static methods and "<init>" constructors are left out, so only the supertype's
                // inherited instance methods go in.
                if (!method.getModifiers().has(ModifierTypeInfos.STATIC)
                        && !SignatureUtil.isConstructor(method.getSignature().getName())) {
                    table.addDuplicatesAllowed(method);
                }
            }
        }
        // The given methods are added after the inherited ones, and the replacement described
        // above relies on that order.
        return addAll(table, methods).resolve();
    }

    /**
     * Adds the methods in argument order and returns the same table, so the caller can chain
     * resolve() onto it.
     */
    private static MethodTable addAll(MethodTable table, MethodInfo... methods) {
        for (MethodInfo method : methods) {
            table.addDuplicatesAllowed(method);
        }
        return table;
    }
}
