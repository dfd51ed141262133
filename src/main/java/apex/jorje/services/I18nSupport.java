package apex.jorje.services;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.Properties;

/**
 * User-facing message texts, read once from messages.properties on the classpath.
 */
public final class I18nSupport {

    private static final Properties LABELS = load();

    private I18nSupport() { }

    /**
     * Formats the text for key with MessageFormat, so {0} is the first argument.
     */
    public static String getLabel(final String key, final Object... args) {
        return MessageFormat.format(Objects.requireNonNull(LABELS.getProperty(key), key), args);
    }

    private static Properties load() {
        final Properties labels = new Properties();
        try (Reader in = new InputStreamReader(
                I18nSupport.class.getResourceAsStream("/messages.properties"), StandardCharsets.UTF_8)) {
            labels.load(in);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return labels;
    }
}
