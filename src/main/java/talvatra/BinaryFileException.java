package talvatra;

import java.io.IOException;

/**
 * The content of a file that was to be merged as text is binary.
 */
public class BinaryFileException extends IOException {
    private final String fileName;

    public BinaryFileException(String fileName) {
        // The message is built from the name, e.g. "a.txt is a binary file.".
        super(fileName + " is a binary file.");
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
