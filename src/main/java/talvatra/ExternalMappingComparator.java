package talvatra;

import java.util.Comparator;

/**
 * Orders mappings by getRepositoryUrl alone, so mappings with equal paths compare as equal.
 */
final class ExternalMappingComparator implements Comparator {
	private final PathOrder urlOrder;

	public ExternalMappingComparator() {
		this.urlOrder = PathOrder.create();
	}

	public int compareUrls(ExternalMapping mapping0, ExternalMapping mapping1) {
		return this.urlOrder.compare(mapping0.getRepositoryUrl(), mapping1.getRepositoryUrl());
	}

	public int compare(Object object1, Object object2) {
		return compareUrls((ExternalMapping)object1, (ExternalMapping)object2);
	}
}
