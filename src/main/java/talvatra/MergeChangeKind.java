package talvatra;

/**
 * Closed set of change kinds, compared by identity; the label only serves toString.
 */
public class MergeChangeKind {
	public static final MergeChangeKind MODIFY = new MergeChangeKind("modify");
	public static final MergeChangeKind DELETE = new MergeChangeKind("delete");
	private final String label;

	/**
	 * Private, so MODIFY and DELETE stay the only instances and == is enough to compare them.
	 */
	private MergeChangeKind(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
