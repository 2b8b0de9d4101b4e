package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The license the transactions window was opened with, handed to the pages it opens.
 */
final class DescriptorHolder implements LicenseSource {
    /**
     * Never null, as the constructor requires.
     */
    private final License license;

    DescriptorHolder(@NotNull License license) {
        this.license = license;
    }

    public License getLicense() {
        return license;
    }
}
