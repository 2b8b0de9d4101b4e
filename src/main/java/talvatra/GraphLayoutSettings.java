/*
 * Stores the graph view's layout string and a lazily created table column setting, written to and
 * read from settings storage through the two visit methods.
 */
package talvatra;

import com.miratra.app.gui.TableColumnSettings;

public final class GraphLayoutSettings implements com.miratra.app.gui.LayoutAccessor, Visitor {
	private String layout;
	private TableColumnSettings fileTable;

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		if (layout == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.layout = layout;
			return;
		}
	}

	public TableColumnSettings getState() {
		return getFileTable();
	}

	public TableColumnSettings getFileTable() {
		// Created on first request, so getState and getFileTable never hand out null.
		if (fileTable == null) {
			fileTable = new TableColumnSettings();
		}
		TableColumnSettings table = fileTable;
		if (table == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return table;
		}
	}

	public void visit(WritableSettings ce1) {
		if (ce1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ce1.setString("layout", layout);
		// Writes the field directly, so a table never requested through getFileTable is stored as
		// null.
		ce1.setNode("fileTable", fileTable);
	}

	public void visit(ReadableSettings cc1) {
		if (cc1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A missing layout key yields null here, although setLayout rejects null.
		layout = cc1.getString("layout", null);
		// When the key is absent, the current table, possibly null, is kept.
		fileTable = (TableColumnSettings) cc1.getNode("fileTable", fileTable);
	}
}
