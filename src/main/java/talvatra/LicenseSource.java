package talvatra;

/**
 * Supplies the license in force at the time of the call.
 */
public interface LicenseSource {
    /**
     * Ask at each use, since the license in force may change between calls.
     */
    License getLicense();
}
