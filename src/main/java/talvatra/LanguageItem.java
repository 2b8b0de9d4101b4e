package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A language of syntax colouring, with the file patterns that select it, such as "*.htm, *.html".
 */
final class LanguageItem {
	private final String name;
	/**
	 * Holds the whole pattern text, joined by a comma and a space.
	 */
	private final String value;

	LanguageItem(@NotNull String name, @NotNull String value) {
		this.name = name;
		this.value = value;
	}

	@NotNull
	public String getName() {
		return name;
	}

	@NotNull
	public String getValue() {
		return value;
	}
}
