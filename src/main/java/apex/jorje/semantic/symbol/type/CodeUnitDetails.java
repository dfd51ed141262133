/*
 * Gives the version that belongs to a type's code unit.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.services.Version;

public interface CodeUnitDetails {
    Version getVersion();
}
