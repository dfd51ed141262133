// Stand-in for a class of the language runtime, a host this project does not hold; compiled only for the tests and the example.
package common.apex.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApexJavaBindingIgnore {
}
