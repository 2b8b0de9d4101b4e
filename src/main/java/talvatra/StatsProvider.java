package talvatra;

import java.util.List;

/**
 * Collects the entries shown below a root node and counts those that the filters hide.
 */
public interface StatsProvider {
	/**
	 * Fills matched with the shown entries and all with every listed entry; null without a root.
	 */
	FilterStats calculate(Object rootNode, List matched, List all);
}
