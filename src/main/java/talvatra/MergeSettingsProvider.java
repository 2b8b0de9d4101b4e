package talvatra;

/**
 * Gives merge code the persisted merge settings alongside the patch options.
 */
public interface MergeSettingsProvider extends PatchOptionsOwner {
   MergeSettings getMergeSettings();

   LicenseType getMergeHistory();

   DialogBuilderFactory createFactory();
}
