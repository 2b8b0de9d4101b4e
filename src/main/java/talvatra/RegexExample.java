package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Menu item that inserts a regular expression snippet into the field of its RegexHelper.
 */
final class RegexExample extends Command2 {
	final RegexHelper owner;
	private final String insertion;
	private final int selectionStart;
	private final int selectionEnd;

	RegexExample(@NotNull RegexHelper owner, String text, @NotNull String insertion) {
		// Without explicit bounds both ends sit at insertion.length(), an empty selection after
		// the text; for "(.*)" that is 4 to 4.
		this(owner, text, insertion, insertion.length(), insertion.length());
	}

	RegexExample(@NotNull RegexHelper owner, String text, @NotNull String insertion, int selectionStart, int selectionEnd) {
		super(text);
		this.owner = owner;
		this.insertion = insertion;
		this.selectionStart = selectionStart;
		this.selectionEnd = selectionEnd;
	}

	@Override
	protected void execute() {
		owner.examples.insert(insertion, selectionStart, selectionEnd);
	}
}
