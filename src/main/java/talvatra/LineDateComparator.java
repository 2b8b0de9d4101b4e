/*
 * Orders revisions by their date to sort the model's revision list, and leaves the handling of
 * missing dates to CompareUtils.
 */
package talvatra;

import java.util.Comparator;
import java.util.Date;

class LineDateComparator implements Comparator {
  final BlameModel model;

  LineDateComparator(
    final BlameModel model) {
    this.model = model;
  }

  public int compareByDate(BlameRevision rev1, BlameRevision rev2) {
    final Date date1 = rev1.getDate();
    final Date date2 = rev2.getDate();

    // Any null date goes to the nullity comparison; only two real dates reach the value
    // comparison.
    if(date1 == null || date2 == null) {
      return CompareUtils.compareNullity(date1, date2);
    } else {
      return CompareUtils.compareNullsLast(date1, date2);
    }
  }

  public int compare(Object o1, Object o2) {
    return compareByDate((BlameRevision)o1, (BlameRevision)o2);
  }

}
