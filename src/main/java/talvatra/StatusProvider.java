/*
 * Contract for refreshing, then querying, the file status of entry nodes.
 */
package talvatra;

import java.util.List;

public interface StatusProvider {
  void refreshStatuses(List pathNodes);
  FileStatus getStatus(EntryNode pathNode);
  boolean isKnown(EntryNode pathNode);
}
