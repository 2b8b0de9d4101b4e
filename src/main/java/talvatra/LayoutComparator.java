/*
 * Orders TagBranchLayout objects by their root's decoded URL, with null URLs last. The raw compare
 * casts both arguments, so only layouts may be compared.
 */
package talvatra;

import java.util.Comparator;

class LayoutComparator implements Comparator {
  final LayoutRegistry owner;

  LayoutComparator(LayoutRegistry owner) {
    this.owner = owner;
  }

  public int compareLayouts(TagBranchLayout layout1, TagBranchLayout layout2) {
    RepositoryUrl url1 = layout1.getRoot();
    RepositoryUrl url2 = layout2.getRoot();
    return CompareUtils.compareNullsLast((Comparable) url1.getDecodedUrl(), (Comparable) url2.getDecodedUrl());
  }

  public int compare(Object o1, Object o2) {
    return this.compareLayouts((TagBranchLayout)o1, (TagBranchLayout)o2);
  }
}
