/*
 * Settings node holding one layout string, saved and read under the key "layoutString".
 * createFactory registers this class under the type name "DockingLayout" so a reader can create
 * it.
 */
package talvatra;

public class DockingLayout implements Visitor {
	public static SettingsTypeRegistry createFactory() {
		DefaultRegistry factory = new DefaultRegistry();
		factory.registerClassCreator("DockingLayout", DockingLayout.class, new DockingLayoutFactory()); //$NON-NLS-1$
		return factory;
	}

	public void visit(WritableSettings writer) {
		if(writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		writer.setString("layoutString", layoutString); //$NON-NLS-1$
	}

	public void visit(ReadableSettings reader) {
		if(reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		// The current string is the default, so a missing key leaves it unchanged.
		layoutString = reader.getString("layoutString", layoutString); //$NON-NLS-1$
	}

	private String layoutString;
}
