/*
 * Defines three named modes, each adding itself, in creation order, to a shared registry that is
 * exposed read-only as ALL.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExternalMode extends NamedEnum {
	private static final List REGISTRY = new ArrayList();
	public static final List ALL;
	public static final ExternalMode OFF;
	public static final ExternalMode COMMAND_LINE;
	public static final ExternalMode CUSTOM;
	private ExternalMode(String key) {
		super(key);
		REGISTRY.add(this);
	}
	
	static  {
		// ALL is a read-only view of the registry, so although it is built before the constants
		// exist it still lists OFF, COMMAND_LINE and CUSTOM once they are created.
		ALL = Collections.unmodifiableList(REGISTRY);
		OFF = new ExternalMode("off");
		COMMAND_LINE = new ExternalMode("command-line");
		CUSTOM = new ExternalMode("custom");
	}
}
