package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiFactory;

/**
 * The languages of syntax colouring, each with the file patterns that select it.
 */
final class LanguageSettings {
	private final DialogHost host;
	private TableController table;
	private Label tableLabel;

	LanguageSettings(@NotNull DialogHost host) {
		this.host = host;
	}

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(1, false));
		GuiFactory.createWrappingLabel(SyntaxLabels.getFilePatternDescription(), panel).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		this.tableLabel = new Label(panel, SWT.NONE);
		this.tableLabel.setText("Languages:");
		this.table = new TableController(false, panel);
		this.table.addColumn(new LanguageNameColumn());
		this.table.addColumn(new ValueTextConverter(this, SyntaxLabels.getFilePatternName()));
		this.table.createControl();
		this.table.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return panel;
	}

	/**
	 * Gives the table's label its mnemonic in the document.
	 */
	public void loadSettings(@NotNull BindingContext document) {
		document.add(this.tableLabel);
	}

	/**
	 * Lists the languages as the syntax colouring knows them; the patterns are not part of the
	 * colour settings.
	 */
	public void loadSettings(@NotNull SyntaxHighlightingSettings settings) {
		// The languages must be registered before they are listed.
		SyntaxHighlighter.registerLanguages();
		final List rows = new ArrayList();
		for (Iterator it = SyntaxHighlighter.getLanguages().iterator(); it.hasNext();) {
			// Each language is a pair of its name and its list of extensions.
			final Pair language = (Pair) it.next();
			// The unnamed language only holds the fallback lexers.
			if (language.getFirst() == null) {
				continue;
			}
			final StringBuilder patterns = new StringBuilder();
			for (Iterator ext = ((List) language.getSecond()).iterator(); ext.hasNext();) {
				// Extensions "htm" and "html" give "*.htm, *.html"; a language without extensions
				// gets empty pattern text.
				patterns.append("*.").append(ext.next());
				if (ext.hasNext()) {
					patterns.append(", ");
				}
			}
			rows.add(new LanguageItem((String) language.getFirst(), patterns.toString()));
		}
		// Replaces any rows shown before.
		this.table.setRows(rows);
	}

	private static final class LanguageNameColumn extends TextColumn {
		LanguageNameColumn() {
			super("Language");
		}

		@Override
		public String getText(Object item) {
			return ((LanguageItem) item).getName();
		}
	}
}
