package apex.jorje.data;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Switches Locations to the index factory for a test, then puts back the factory it found, so
 * tests of interned positions pass in any run order.
 */
final class UseIndexFactory extends ExternalResource {
    private Field factory;
    private Object saved;

    @Override
    protected void before() throws ReflectiveOperationException {
        factory = Locations.class.getDeclaredField("FACTORY");
        factory.setAccessible(true);
        saved = factory.get(null);
        Locations.useIndexFactory();
    }

    @Override
    protected void after() {
        try {
            factory.set(null, saved);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
