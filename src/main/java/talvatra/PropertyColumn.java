/*
 * A text column that shows one named property of a LogNode, read from the node's property map
 * under the column's name.
 */
package talvatra;

final class PropertyColumn extends TextColumn {
	private final String propertyName;

	public PropertyColumn(final String propertyName) {
		super(propertyName);
		this.propertyName = propertyName;
	}

	public String getPropertyValue(final LogNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final Object value = node.getProperties().getValue(this.propertyName);
			// A missing property gives null text, not the string "null".
			return value != null ? value.toString() : null;
		}
	}

	@Override
	public String getText(final Object item) {
		return this.getPropertyValue((LogNode)item);
	}
}
