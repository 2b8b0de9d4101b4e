package talvatra;

import java.net.URL;
import java.util.Date;

/**
 * Immutable description of a new major version, read from the update check's "major" element.
 */
final class ReleaseInfo2 {
    private final String version;
    private final Date releaseDate;
    private final URL downloadUrl;
    private final String message;
    private final String note;

    /**
     * No argument is checked, so any of them may be null here.
     */
    public ReleaseInfo2(String version, Date releaseDate, URL downloadUrl, String message, String note) {
        this.version = version;
        this.releaseDate = releaseDate;
        this.downloadUrl = downloadUrl;
        this.message = message;
        this.note = note;
    }

    /**
     * Same value as getVersion; both return the version string given at construction.
     */
    public String getName() {
        return this.version;
    }

    public String getVersion() {
        return this.version;
    }

    public Date getReleaseDate() {
        return this.releaseDate;
    }

    public URL getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getNote() {
        return this.note;
    }
}
