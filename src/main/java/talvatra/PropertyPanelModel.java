/*
 * Collects the properties seen on log entries and turns them into extra table columns for the log
 * tree. Handler columns registered in the constructor claim the properties they know. addProperty
 * records which handlers claimed something and which other names appeared, and writes each value
 * through the given PropertyWriter. showProperties builds a column list from those records and
 * posts a PropertyTableUpdater, which rebuilds the panel's column model as the fixed revision
 * columns followed by that list. reset clears the records before the next pass.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNPropertyValue;

public final class PropertyPanelModel {
	/**
	 * Limits how many custom property names showProperties turns into columns. Any names beyond
	 * the limit only cause a warning.
	 */
	private static final int MAX_CUSTOM_PROPERTIES = SystemProperties.getPrefixedInt("log.maximumCustomProperties", 0, 2147483647, 10);
	final LargeTreeView panel;
	private final List columns;
	/**
	 * Maps each column to itself, so showProperties can turn the used set back into column
	 * instances.
	 */
	private final Map columnMap;
	private final Set usedColumns;
	/**
	 * Names of properties that no handler column claimed.
	 */
	private final Set foundProperties;
	private final FormatSettingsSource settings;
	private final RepositoryUrlFormatter repository;
	private final LogWriterSource connector;

	public static List toPropertyProviders(final List columns) {
		if (columns == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		final ArrayList result = new ArrayList();
		for (final Object item : columns) {
			final com.miratra.app.gui.ColumnDescriptor column = (com.miratra.app.gui.ColumnDescriptor)item;
			// Each column is converted by the first kind it matches, checked in this order. Any
			// other type raises IllegalColumnException.
			if (column instanceof SortedColumn) {
				result.add(((SortedColumn)column).asRowSortColumn());
			} else if (column instanceof ExpansionAwareRenderer) {
				result.add(((ExpansionAwareRenderer)column).createRenderer());
			} else {
				if (!(column instanceof PlainColumn)) {
					throw new IllegalColumnException();
				}

				result.add(((PlainColumn)column).copy());
			}
		}

		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	public PropertyPanelModel(final RepositoryUrlFormatter repository, final LogWriterSource connector, final LargeTreeView panel, final FormatSettingsSource formatSettingsSource, final List additionalColumns) {
		this.columns = new ArrayList();
		this.columnMap = new HashMap();
		this.usedColumns = new HashSet();
		this.foundProperties = new HashSet();

		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (connector == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (panel == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if (formatSettingsSource == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (additionalColumns == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		} else {
			this.repository = repository;
			this.connector = connector;
			this.panel = panel;
			this.settings = formatSettingsSource;

			this.addColumn(new EolStyleHandler());
			this.addColumn(new ExecutableHandler());
			this.addColumn(new KeywordsHandler());
			this.addColumn(new NeedsLockHandler());
			this.addColumn(new MimeTypeHandler());

			// Columns from the additional providers are wrapped in adapters and registered in both
			// collections, the same way as the built-in handlers.
			for (final Object addColumn : additionalColumns) {
				final ISvnFileTableColumn columnProvider = (ISvnFileTableColumn)addColumn;
				final FileTableColumnAdapter column = new FileTableColumnAdapter(columnProvider);
				this.columns.add(column);
				this.columnMap.put(column, column);
			}

		}
	}

	public void reset() {
		this.foundProperties.clear();
		this.usedColumns.clear();
	}

	public void addProperty(final PropertyWriter writer, final String name, final SVNPropertyValue value) {
		boolean handled = false;
		for (final Object item : this.columns) {
			final StatusColumn column = (StatusColumn)item;
			// Only columns of the properties kind are offered the property. Every such column is
			// tried, so several columns can claim one name.
			if (column.getKind() != StatusProperty.properties) {
				continue;
			}
			final boolean columnHandled = column.applyProperty(writer, name, value);
			handled |= columnHandled;
			if (columnHandled) {
				this.usedColumns.add(column);
			}
		}

		// An unclaimed name is recorded for a custom column, and its value is written as text.
		if (!handled) {
			this.foundProperties.add(name);
			if (value == null) {
				writer.setValue(name, (Object)null);
			} else if (value.getString() != null) {
				writer.setValue(name, value.getString());
			} else if (value.isBinary()) {
				try {
					// Binary values are decoded as UTF-8. Every Java platform must support UTF-8,
					// so the catch branch is not expected to run.
					writer.setValue(name, new String(value.getBytes(), "UTF-8"));
				} catch (final UnsupportedEncodingException e) {
					writer.setValue(name, "<Binary>");
				}
			} else {
				// A value that is neither a string nor binary is stored as null.
				writer.setValue(name, (Object)null);
			}
		}

	}

	public void showProperties(final DialogHost hst) {
		final List columns = new ArrayList();
		// Used handler columns come first, in HashSet iteration order, followed by the custom
		// columns.
		for (final Object usedColumn : this.usedColumns) {
			final StatusColumn column = (StatusColumn)usedColumn;
			columns.add(this.columnMap.get(column));
		}

		final List categories = new ArrayList(this.foundProperties);
		// Custom names are sorted, so only the alphabetically first ones get columns. For example,
		// with a limit of 10 and 12 names, the last 2 names get no column.
		Collections.sort(categories);
		for (int i = 0; i < Math.min(categories.size(), MAX_CUSTOM_PROPERTIES); ++i) {
			final String category = (String)categories.get(i);
			columns.add(new PropertyColumn(category));
		}

		// If no handler was used and no custom name was found, an error dialog is shown and the
		// table is left unchanged.
		if (columns.isEmpty()) {
			DialogHelper.showError("Properties", "No properties have been found.", null, false, hst);
		} else {
			if (categories.size() > MAX_CUSTOM_PROPERTIES) {
				DialogHelper.showWarningAndWait("Properties", "Too many different properties; not all of them will be displayed.", null, false, hst);
			}

			// The column change is posted to the SWT thread.
			SwtThreads.runInSwtThread(new PropertyTableUpdater(this, columns));
		}
	}

	/**
	 * Builds the column state manager from six fixed revision columns followed by the given
	 * columns, each converted by toPropertyProviders.
	 */
	com.miratra.app.gui.ColumnStateManager createMenu(final List additionalColumns) {
		final List agents = new ArrayList();
		agents.add(new RevisionNumberColumn());
		agents.add(new RevisionAuthorColumn());
		agents.add(new CommitMessageColumn(this.connector.asWriter()));
		agents.add(new CommitTimeColumn(this.settings));
		agents.add(new FileCountColumn());
		agents.add(new AuthorColumn(this.repository));
		agents.addAll(additionalColumns);

		final com.miratra.app.gui.ColumnStateManager result = new com.miratra.app.gui.ColumnStateManager(toPropertyProviders(agents));
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}

	private void addColumn(final PropertyHandler column) {
		this.columns.add(column);
		this.columnMap.put(column, column);
	}
}
