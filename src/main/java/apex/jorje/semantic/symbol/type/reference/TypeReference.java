package apex.jorje.semantic.symbol.type.reference;

import apex.jorje.semantic.symbol.type.TypeInfo;

/**
 * A type that may be worked out on first use.
 */
public interface TypeReference {
    TypeInfo get();
}
