/*
 * Connects the property read to the editor: PropertyReader fetches the value, and buildResult runs
 * with the read location and properties plus a repository adapter. The five stored services are
 * not used here; ExternalsEditAction forwards them to the dialog and the URL provider.
 */
package talvatra;

import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Reads svn:externals of the node's file and hands the values to ExternalsEditAction together with
 * the repository root.
 */
final class ExternalsPropertyHandler extends PropertyReader {
	/**
	 * Source of the file used for the root lookup, and the base directory for
	 * ExternalsUrlProvider.
	 */
	final @NotNull DirectoryNodeStatus location;
	final @NotNull ServiceContext2 properties;
	final @NotNull ServiceContext3 statusCache;
	final @NotNull SvnServices propertyCache;
	final @NotNull ViewContext handler;

	public ExternalsPropertyHandler(@NotNull DirectoryNodeStatus location, @NotNull ServiceContext2 properties, @NotNull ServiceContext3 statusCache, @NotNull SvnServices propertyCache, @NotNull ViewContext handler) {
		super(location.getNode(), "svn:externals");
		this.location = location;
		this.properties = properties;
		this.statusCache = statusCache;
		this.propertyCache = propertyCache;
		this.handler = handler;
	}

	@Override
	@SneakyThrows
	public ResourceConsumer buildResult(@NotNull RepositoryLocation location, @NotNull List properties, @NotNull Repository adapter) {
		// @SneakyThrows lets a checked failure of this root lookup escape undeclared.
		final RepositoryUrl owner = WorkingCopy.getRepositoryRoot(this.location.getFile(), adapter);

		return new ExternalsEditAction(this, properties, owner, location);
	}
}
