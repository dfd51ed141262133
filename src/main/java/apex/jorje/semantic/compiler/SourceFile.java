/*
 * Value of one source file, made only through its Builder. Unset builder fields default to an
 * empty name, an empty body and Version.CURRENT, so a builder given only a body yields a file
 * written against the current version. Each build() reads the builder's values at that moment, so
 * one builder can produce several files.
 */
package apex.jorje.semantic.compiler;

import apex.jorje.services.Version;

/**
 * A source file to compile: the name it is known by, its text and the API version it is written
 * against.
 */
public final class SourceFile {

    private final String knownName;
    private final String body;
    private final Version version;

    private SourceFile(Builder builder) {
        this.knownName = builder.knownName;
        this.body = builder.body;
        this.version = builder.version;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getKnownName() {
        return knownName;
    }

    /**
     * ApexCompiler.attachSource parses this text to find the declared type or trigger.
     */
    public String getBody() {
        return body;
    }

    public Version getVersion() {
        return version;
    }

    public static final class Builder {
        private String knownName = "";
        private String body = "";
        private Version version = Version.CURRENT;

        private Builder() {
        }

        public Builder setKnownName(String knownName) {
            this.knownName = knownName;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setVersion(Version version) {
            this.version = version;
            return this;
        }

        public SourceFile build() {
            return new SourceFile(this);
        }
    }
}
