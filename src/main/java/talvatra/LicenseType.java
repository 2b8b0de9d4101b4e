/*
 * Fixed license kinds, licensed and demo, as shared constants; the private constructor blocks
 * further instances and toString returns the label.
 */
package talvatra;

public class LicenseType {
    /** Licensed. */
    public static final LicenseType LICENSED = new LicenseType("licensed");
    /** Demo. */
    public static final LicenseType DEMO = new LicenseType("demo");

    private final String label;

    private LicenseType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
