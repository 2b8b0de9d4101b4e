package talvatra;

/**
 * Closed set of change kinds, compared by identity; the label only serves toString.
 */
public class ChangeKind2 {
	public static final ChangeKind2 MODIFY = new ChangeKind2("modify");
	public static final ChangeKind2 DELETE = new ChangeKind2("delete");
	private final String label;

	private ChangeKind2(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
