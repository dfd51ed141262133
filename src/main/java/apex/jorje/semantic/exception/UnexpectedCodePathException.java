package apex.jorje.semantic.exception;

/**
 * Thrown where the code meets a case it was not written for.
 */
public class UnexpectedCodePathException extends RuntimeException {

    public UnexpectedCodePathException() {
    }

    public UnexpectedCodePathException(String message) {
        super(message);
    }
}
