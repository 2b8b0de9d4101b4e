/*
 * Underlines misspelled words in a StyledText. install creates a throttled refresh task with delay
 * 200 and wires it to text modifications and caret moves, then installs the context menu. Each
 * refresh reruns the host's checker over the whole text, keeps the resulting ranges in misspelled,
 * and applies them as red error underlines. The menu later looks ranges up by offset through
 * findRangeAt, and both it and refresh synchronize on the annotator.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class SpellCheckAnnotator {
	private final List misspelled;
	private final StyleRange underlineStyle;
	final StyledText text;
	private final DialogHost context;
	private final SpellCheckHost host;

	public static void install(@NotNull final SpellCheckHost host, @NotNull final StyledText text, @NotNull final DialogHost context) {
		// The instance is not returned; the listeners registered on the text hold references to
		// it.
		new SpellCheckAnnotator(host, text, context);
	}

	private SpellCheckAnnotator(@NotNull final SpellCheckHost host, @NotNull final StyledText text, @NotNull final DialogHost context) {
		misspelled = new ArrayList();
		this.host = host;
		this.text = text;
		this.context = context;

		final Display display = text.getDisplay();
		// One StyleRange is shared by every marked word; setStyleRanges takes positions from the
		// separate int array, so its own zero start and length are not used.
		underlineStyle = new StyleRange(0, 0, null, null);
		underlineStyle.underline = true;
		underlineStyle.underlineStyle = SWT.UNDERLINE_ERROR;
		underlineStyle.underlineColor = display.getSystemColor(SWT.COLOR_RED);

		// The modify and caret listeners get the same task, so typing and caret moves feed one
		// throttle.
		final SpellCheckRefreshTask refreshTask = new SpellCheckRefreshTask(this, 200, true);

		text.addModifyListener(new TextModifyListener(this, refreshTask));
		text.addCaretListener(new CaretMoveListener(this, refreshTask));

		SpellCheckMenus.install(host, this, context);
	}

	/*package*/ synchronized MisspelledRange findRangeAt(final int offset) {
		for (final Iterator it = misspelled.iterator(); it.hasNext();) {
			final MisspelledRange next = (MisspelledRange)it.next();
			// The test is half-open: for a range from 10 to 13, offsets 10 to 12 match and 13 does
			// not.
			if (next.getOffset() <= offset && offset < next.getEnd())
				return next;
		}
		return null;
	}

	/*package*/ @NotNull StyledText getText() {
		return text;
	}

	public synchronized void refresh() {
		// The caret state must be read before misspelled is cleared, because hasRangeAt searches
		// the previous marks; the offset is clamped to 0 before the lookup.
		final int caret = text.getCaretOffset();
		final boolean caretInRange = hasRangeAt(Math.max(0, caret));

		misspelled.clear();
		final SpellChecker checker = host.getSpellChecker();
		if (checker == null)
			return;

		// Make sure the dictionary is loaded.
		final DictionarySpellChecker dictionary = checker.getDictionary();
		dictionary.loadAsync(context, new DisposeSafeRefresh(this));

		final String content = text.getText();
		final List ranges = checker.checkText(content);

		// Example: while "teh" at 10 to 13 is typed with the caret at 13, 10 < 13 <= 13 holds and
		// the word is skipped; with the caret at 10 the test fails and the word is marked.
		for (final Iterator it = ranges.iterator(); it.hasNext();) {
			final MisspelledRange range = (MisspelledRange)it.next();

			// A word touching the caret stays unmarked unless the caret already was inside a marked word.
			if (caretInRange || !(range.getOffset() < caret && caret <= range.getEnd()))
				misspelled.add(range);
		}

		applyStyleRanges();
	}

	private boolean hasRangeAt(final int offset) {
		return findRangeAt(offset) != null;
	}

	private void applyStyleRanges() {
		if (misspelled.isEmpty()) {
			// Passing null clears every style in the widget, removing the old underlines.
			text.setStyleRange(null);
			return;
		}
		// Start and length come in pairs: range i fills ranges[2i] and ranges[2i+1], so "teh" at
		// 10 gives 10 and 3.
		final int[] ranges = new int[misspelled.size() * 2];
		final StyleRange[] styles = new StyleRange[misspelled.size()];

		int index = 0;

		for (final Iterator it = misspelled.iterator(); it.hasNext(); index++) {
			final MisspelledRange next = (MisspelledRange)it.next();
			final int offset = next.getOffset();
			ranges[index * 2] = offset;
			ranges[index * 2 + 1] = next.getEnd() - offset;
			styles[index] = underlineStyle;
		}

		// Replaces all style ranges the widget had with this set.
		text.setStyleRanges(ranges, styles);
	}
}
