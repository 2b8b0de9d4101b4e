/*
 * Saves each named DockingLayout as a node under "layout-" plus its name, along with the name list
 * and the current name, and rebuilds the map from them when read. Its factory merges in the
 * DockingLayout registry so that the nested nodes can be created on read.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a set of layouts and keeps track of current one.
 */
public final class DockingLayouts implements Visitor {
	public static SettingsTypeRegistry createFactory() {
		DefaultRegistry factory = new DefaultRegistry();
		factory.registerClassCreator("DockingLayouts", DockingLayouts.class, new DockingLayoutsFactory()); //$NON-NLS-1$
		factory.mergeFrom(DockingLayout.createFactory());
		return factory;
	}

	public void visit(WritableSettings writer) {
		if(writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		List keys = new ArrayList(layouts.keySet());
		// Sorted so that the key list and the node order are the same on every save.
		Collections.sort(keys);
		writer.setStringCollection("layoutKeys", keys); //$NON-NLS-1$

		for(Iterator i = keys.iterator(); i.hasNext();) {
			String key = (String) i.next();
			DockingLayout layout = (DockingLayout) layouts.get(key);
			writer.setNode("layout-" + key, layout); //$NON-NLS-1$
		}

		writer.setString("currentLayout", currentLayout); //$NON-NLS-1$
	}

	public void visit(ReadableSettings reader) {
		if(reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		List keys = new ArrayList();
		reader.getStringCollection("layoutKeys", keys); //$NON-NLS-1$

		Map updatedLayouts = new HashMap();
		for(Iterator i = keys.iterator(); i.hasNext();) {
			String key = (String) i.next();

			DockingLayout defaultLayout = (DockingLayout) layouts.get(key);
			// For key "main" the node is "layout-main"; an existing layout with that key serves as
			// the default.
			DockingLayout layout = (DockingLayout) reader.getNode("layout-" + key, defaultLayout); //$NON-NLS-1$

			// Keys whose node comes back null are left out.
			if(layout != null) {
				updatedLayouts.put(key, layout);
			}
		}

		// Replaced only after every key is read, so the old layouts could serve as defaults above.
		layouts.clear();
		layouts.putAll(updatedLayouts);

		currentLayout = reader.getString("currentLayout", currentLayout); //$NON-NLS-1$
		// Checked against the stored key list, so a current name stays set even if its layout was
		// left out above.
		if(!keys.contains(currentLayout)) {
			currentLayout = null;
		}
	}

	private final Map unusedLayouts = new HashMap();
	private final Map layouts = new HashMap();
	private String currentLayout;
	private static final Logger3 dockingManager = LoggerFactory3.getLogger("sc.dockingManager"); //$NON-NLS-1$
}
