/*
 * Kinds of code unit; setViaSource falls back to ANONYMOUS for other units.
 */
package apex.jorje.semantic.symbol.type;

public enum UnitType {
    CLASS, INTERFACE, ENUM, TRIGGER, ANONYMOUS
}
