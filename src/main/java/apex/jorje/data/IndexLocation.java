/*
 * A location that keeps an explicit start and end index into the source text as well as its line
 * and column. Each getter returns the stored value unchanged, with no check that start does not
 * exceed end.
 */
package apex.jorje.data;

final class IndexLocation implements Location {

    private final int startIndex;
    private final int endIndex;
    private final int line;
    private final int column;

    IndexLocation(final int startIndex, final int endIndex, final int line, final int column) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.line = line;
        this.column = column;
    }

    @Override public int getLine() { return line; }

    @Override public int getColumn() { return column; }

    @Override public int getStartIndex() { return startIndex; }

    @Override public int getEndIndex() { return endIndex; }
}
