/*
 * Orders status entries by the decoded repository URL mapped to each, using
 * CompareUtils.compareNullsLast; resolveMap sorts its match candidates with it.
 */
package talvatra;

import java.util.Comparator;
import java.util.Map;

final class UrlComparator
  implements Comparator
{
  final Map urlsByEntry;

  UrlComparator(Map urlsByEntry)
  {
    this.urlsByEntry = urlsByEntry;
  }

  public int compareEntries(AbstractStatus entry1, AbstractStatus entry2)
  {
    // Every compared entry needs a mapping because the URL is dereferenced; the map that
    // resolveMap passes in holds only non-null URLs.
    RepositoryUrl url1 = (RepositoryUrl)this.urlsByEntry.get(entry1);
    RepositoryUrl url2 = (RepositoryUrl)this.urlsByEntry.get(entry2);
    return CompareUtils.compareNullsLast(url1.getDecodedUrl(), url2.getDecodedUrl());
  }

  public int compare(Object o1, Object o2)
  {
    return compareEntries((AbstractStatus)o1, (AbstractStatus)o2);
  }
}
