package com.miratra.app.gui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps the text of a styled text at most the given number of characters long: an insertion that
 * would go beyond it is cut short.
 */
public final class TextLengthLimit implements VerifyListener {
	private final StyledText text;
	private final int limit;

	public TextLengthLimit(@NotNull StyledText text, int limit) {
		this.text = text;
		this.limit = limit;
		text.addVerifyListener(this);
	}

	public void verifyText(VerifyEvent event) {
		// Characters still allowed after the replaced span is removed. Example: limit 10, 8 chars,
		// replacing 2 leaves 10 - 6 = 4.
		int remaining = limit - (text.getCharCount() - (event.end - event.start));
		if (event.text.length() > remaining) {
			// When the text already exceeds the limit, remaining is negative and the whole
			// insertion is dropped. Deletions, with empty text, always pass.
			event.text = event.text.substring(0, Math.max(0, remaining));
		}
	}
}
