/*
 * Implemented by objects that hand out a BranchComparatorSettings instance.
 */
package talvatra;

public interface HasBranchSettings {
    BranchComparatorSettings getBranchSettings();
}
