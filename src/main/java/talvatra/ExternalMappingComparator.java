package talvatra;

import java.util.Comparator;

/**
 * Orders mappings by getLocalPath alone, so mappings with equal paths compare as equal.
 */
final class ExternalMappingComparator implements Comparator {
	private final PathOrder localPathOrder;

	public ExternalMappingComparator() {
		this.localPathOrder = PathOrder.create();
	}

	public int compareLocalPaths(ExternalMapping mapping0, ExternalMapping mapping1) {
		return this.localPathOrder.compare(mapping0.getLocalPath(), mapping1.getLocalPath());
	}

	public int compare(Object object1, Object object2) {
		return compareLocalPaths((ExternalMapping)object1, (ExternalMapping)object2);
	}
}
