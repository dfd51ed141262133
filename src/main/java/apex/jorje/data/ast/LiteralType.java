/*
 * Kinds of parse-tree literal; true, false and null are each a separate kind.
 */
package apex.jorje.data.ast;

public enum LiteralType {
    INTEGER, LONG, DOUBLE, DECIMAL, STRING, TRUE, FALSE, NULL
}
