package apex.jorje.data;

/**
 * A source position: 1-based line and column, and a 0-based index range in the source text.
 */
public interface Location {

    int getLine();

    int getColumn();

    int getStartIndex();

    int getEndIndex();
}
