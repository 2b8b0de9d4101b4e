package talvatra;

import java.util.Set;

/**
 * The state of a phase: the packets it works on.
 */
public interface HistoryItem {
  Set getPackets();

  void setPackets(Set packets);
}
