package apex.jorje.data;

/**
 * Keeps line and column only; the index range reads as 0 to 0.
 */
final class PositionLocation implements Location {

    private final int line;
    private final int column;

    PositionLocation(final int line, final int column) {
        this.line = line;
        this.column = column;
    }

    @Override public int getLine() { return line; }

    @Override public int getColumn() { return column; }

    @Override public int getStartIndex() { return 0; }

    @Override public int getEndIndex() { return 0; }
}
