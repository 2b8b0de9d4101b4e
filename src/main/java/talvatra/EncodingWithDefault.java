/*
 * Takes the encoding from a wrapped EncodingSource, and the project's TextFileSettings encoding
 * when the source is null or names none. The line separator comes only from the source.
 */
package talvatra;

class EncodingWithDefault implements EncodingSource {
    final EncodingSource settings;
    final TextFileSettings option;

    EncodingWithDefault(TextFileSettings encodingOption, EncodingSource encodingSource) {
        this.option = encodingOption;
        this.settings = encodingSource;
    }

    public String getEncodingName() {
        final String result = settings != null ? settings.getEncodingName() : null;
        // Example: a source with no encoding and settings holding an encoding give the settings'
        // encoding, which may itself be null.
        return result != null ? result : option.encoding;
    }

    public String getLineSeparator() {
        // The line separator has no default and may be null.
        return settings != null ? settings.getLineSeparator() : null;
    }
}
