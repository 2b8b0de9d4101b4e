package talvatra;

/**
 * Gives merge code the persisted merge settings alongside the patch options.
 */
public interface MergeContext3 extends PatchOptionsOwner {
   MergeSettings getMergeSettings();

   LicenseType getMergeHistory();

   DialogBuilderFactory createFactory();
}
