package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;


/**
 * Single-line text field with a menu of regular expression snippets. Each menu item is a
 * RegexExample bound to this helper, and examples wraps the same Text widget so items can work on
 * its selection. Only create builds the menu, from the parent's shell; the constructors alone
 * leave the field without one.
 */
public final class RegexHelper extends MenuEditor {
	final TextSelectionHelper examples;

	public static RegexHelper create(String label, boolean supportsTab, Composite parent) {
		RegexHelper regexHelper = new RegexHelper(label, parent);
		regexHelper.addExamples(parent.getShell(), supportsTab);
		return regexHelper;
	}

	public RegexHelper(String label, Composite parent) {
		this(label, "Options", parent);
	}

	public RegexHelper(String label, String menuLabel, Composite parent) {
		this(new SingleLineTextField(label, false, parent), menuLabel, parent);
	}

	private RegexHelper(SingleLineTextField singleLineTextField, String menuLabel, Composite parent) {
		super(singleLineTextField, menuLabel, parent);
		// Uses the widget created by the SingleLineTextField passed to super, so the helper and
		// the field act on the same text.
		this.examples = new TextSelectionHelper(singleLineTextField.getSwtText());
	}

	/**
	 * Lets callers build extra items of the same kind for their own menus.
	 */
	public Command2 createExample(String text, String insertion) {
		return new RegexExample(this, text, insertion);
	}

	private void addExamples(Shell shell, boolean supportsTab) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		MenuBuilder menuBuilder = new MenuBuilder(false, shell);
		if (supportsTab) {
			// Java escapes apply here: the label shows \t Tab and the inserted text is the two
			// characters backslash and t. The Tab item appears only when supportsTab is true.
			menuBuilder.add(new RegexExample(this, "\\t Tab", "\\t"));
		}
		// "\\\\" in source is two backslash characters, which is a regex matching one literal
		// backslash.
		menuBuilder.add(new RegexExample(this, "\\\\ Backslash", "\\\\"));
		menuBuilder.add(new RegexExample(this, "\\( escaped opening brace", "\\("));
		menuBuilder.add(new RegexExample(this, "\\) escaped closing brace", "\\)"));
		// Separators split the menu into escapes, character classes, anchors and quantifiers.
		menuBuilder.addSeparator();
		menuBuilder.add(new RegexExample(this, ". any character", "."));
		menuBuilder.add(new RegexExample(this, "[abc] a, b or c", "[abc]", 1, 4));
		menuBuilder.add(new RegexExample(this, "[^abc] any character except a, b or c", "[^abc]", 2, 5));
		menuBuilder.add(new RegexExample(this, "[a-z] range", "[a-z]", 1, 4));
		menuBuilder.add(new RegexExample(this, "(foo|bar) foo or bar", "(foo|bar)", 1, 4));
		menuBuilder.add(new RegexExample(this, "\\d digit [0-9]", "\\d"));
		menuBuilder.add(new RegexExample(this, "\\D non-digit [^0-9]", "\\D"));
		menuBuilder.add(new RegexExample(this, "\\s whitespace", "\\s"));
		menuBuilder.add(new RegexExample(this, "\\S non-whitespace", "\\S"));
		menuBuilder.add(new RegexExample(this, "\\w word character [a-zA-Z_0-9]", "\\w"));
		menuBuilder.add(new RegexExample(this, "\\W non-word character [^\\w]", "\\W"));
		menuBuilder.addSeparator();
		menuBuilder.add(new RegexExample(this, "^ begin", "^"));
		menuBuilder.add(new RegexExample(this, "$ end", "$"));
		menuBuilder.addSeparator();
		menuBuilder.add(new RegexExample(this, "X? X once or not at all", "?"));
		menuBuilder.add(new RegexExample(this, "X* X zero or more times", "*"));
		menuBuilder.add(new RegexExample(this, "X+ X one or more times", "+"));
		menuBuilder.add(new RegexExample(this, "X{n} X exactly n times", "{n}", 1, 2));
		// setMenu disposes any earlier menu and shows the component now that a menu exists.
		setMenu(menuBuilder.build());
	}
}
