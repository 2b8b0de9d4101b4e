/*
 * Immutable holder for a release's name, date, URL, label and notes.
 */
package talvatra;

import java.net.URL;
import java.util.Date;

final class ReleaseInfo {
    private final String name;
    private final Date date;
    private final URL url;
    private final String label;
    private final String notes;

    /**
     * All five arguments must be non-null. The first null found, checked in parameter order,
     * throws IllegalArgumentException naming its index, so a null url is reported as Argument 2.
     */
    public ReleaseInfo(String name, Date date, URL url, String label, String notes) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (date == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (url == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (label == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (notes == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.name = name;
        this.date = date;
        this.url = url;
        this.label = label;
        this.notes = notes;
    }

    public String getName() {
        return this.name;
    }

    public URL getUrl() {
        return this.url;
    }

    public String getLabel() {
        return this.label;
    }

    public String getNotes() {
        return this.notes;
    }
}
