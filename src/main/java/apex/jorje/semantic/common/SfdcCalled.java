package apex.jorje.semantic.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a method that callers outside the compiler use, so it stays even when nothing here calls it.
 */
@Target(ElementType.METHOD)
public @interface SfdcCalled {
}
