package talvatra;

/**
 * The stored layout of the conflict solver dialog.
 */
public final class ConflictSolverBounds implements LayoutHistory, Visitor {
	private String layout;

	public static ConflictSolverBounds read(ReadableSettings settings, String key) {
		final Visitor node = settings.getNode(key, null);
		// Returns null both when nothing is stored under the key and when the stored node is of
		// another type.
		return node instanceof ConflictSolverBounds ? (ConflictSolverBounds) node : null;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void visit(WritableSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A null layout is written as given.
		settings.setString("layout", layout);
	}

	public void visit(ReadableSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A missing key leaves the layout null.
		layout = settings.getString("layout", null);
	}
}
