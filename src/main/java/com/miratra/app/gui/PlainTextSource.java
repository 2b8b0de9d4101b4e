package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

/**
 * A text without styles; two sources with the same text are equal.
 */
public final class PlainTextSource implements StyledTextSource {
	/**
	 * One shared instance; the text can't change after construction.
	 */
	public static final PlainTextSource EMPTY = new PlainTextSource("");

	@NotNull
	private final String text;

	public PlainTextSource(@NotNull String text) {
		// The annotation alone doesn't stop a null, so the constructor checks at runtime.
		if (text == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.text = text;
	}

	@NotNull
	public String getText() {
		return text;
	}

	public void writeTo(StyleSink sink) {
		sink.append(text);
	}

	public boolean equals(Object obj) {
		// Equal only to another PlainTextSource, never to another kind of source with the same
		// text; hashCode matches this.
		return obj instanceof PlainTextSource && text.equals(((PlainTextSource) obj).text);
	}

	public int hashCode() {
		return text.hashCode();
	}
}
