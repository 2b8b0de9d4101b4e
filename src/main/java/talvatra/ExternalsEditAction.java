/*
 * Opens the externals editor for one directory, first parsing the svn:externals value when exactly
 * one such property was read. A binary or unparsable value shows a warning, and the editor still
 * opens with an empty table so the user can overwrite the value. The dialog gets the services held
 * by ExternalsPropertyHandler and a URL resolver built from the node and the repository root.
 * SetExternalsTask, attached as listener, writes the edited entries back to target.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

class ExternalsEditAction implements ResourceConsumer {
	final ExternalsPropertyHandler property;
	/**
	 * Raw properties read for the node. Zero entries, several entries, or one entry with another
	 * name leave the editor empty.
	 */
	final List externals;
	final RepositoryUrl owner;
	final RepositoryLocation target;

	ExternalsEditAction(ExternalsPropertyHandler property, List properties, RepositoryUrl owner, RepositoryLocation location) {
		this.property = property;
		this.externals = properties;
		this.owner = owner;
		this.target = location;
	}

	public void accept(@NotNull DialogHost host) {
		final List mappings = new ArrayList();
		if (externals.size() == 1) {
			final SvnProperty m = (SvnProperty)externals.get(0);
			if (m.getName().equals("svn:externals")) {
				if (m.isBinary()) {
					DialogHelper.showWarningAndWait(ExternalsStrings.getEditTitle(), "Externals are binary.",
						"You will be able to edit the externals for the current directory anyway, to fix this problem.", false, host);
				} else {
					try {
						// Passing true skips the dummy-URL resolution in parseExternals, so
						// entries are read as written.
						mappings.addAll(ExternalsUtil.parseExternals(m.getTextValue(), true));
					} catch (SVNException e) {
						 DialogHelper.showWarningAndWait(ExternalsStrings.getEditTitle(), "Externals could not be parsed.",
							"You will be able to edit the externals for the current directory anyway, to fix this problem.", false, host);
					}
				}
			}
		}

		final ExternalsEditDialog editor = new ExternalsEditDialog(mappings, property.handler, property.properties, property.statusCache,
			new ExternalsUrlProvider(property.location, owner), property.propertyCache, host);
		editor.setListener(new SetExternalsTask(this, editor));
	}
}
