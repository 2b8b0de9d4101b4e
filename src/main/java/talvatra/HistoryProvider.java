/*
 * Exposes a RelocationHistory to callers through a single getter.
 */
package talvatra;

public interface HistoryProvider {
  RelocationHistory getHistory();
}
