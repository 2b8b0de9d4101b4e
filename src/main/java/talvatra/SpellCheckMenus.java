/*
 * Builds the spell-check context menu for a text offset, and install attaches a MenuDetectHandler
 * to the text. When the offset lies in a marked word, the menu lists replacement suggestions, or a
 * disabled note when there are none. Once the dictionary is ready it also offers to add the word.
 * When the dictionary has more than one locale, a Language submenu offers best match, all, or one
 * dictionary.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

final class SpellCheckMenus {
	public static void install(final SpellCheckHost host, final SpellCheckAnnotator annotator, final DialogHost context) {
		final StyledText text = annotator.getText();
		final Display display = text.getDisplay();
		text.addMenuDetectListener(new MenuDetectHandler(display, text, annotator, host, context));
	}

	static Menu buildMenu(final int offset, final SpellCheckAnnotator annotator, final SpellCheckHost host, final Shell shell, final DialogHost context) {
		// A null range means the offset is on no marked word; the menu then holds only the
		// language items.
		final MisspelledRange range = annotator.findRangeAt(offset);

		final SpellChecker checker = host.getSpellChecker();
		// Without a checker no menu is built, and the handler shows nothing.
		if (checker == null)
			return null;

		final DictionarySpellChecker dictionary = checker.getDictionary();

		final MenuBuilder builder = new MenuBuilder(false, shell);

		if (range != null) {
			// The word is read from the widget's current text for the stored range, not from
			// range.getWord().
			final String word = annotator.getText().getTextRange(range.getOffset(), range.getEnd() - range.getOffset());
			final List suggestions = dictionary.getSuggestions(word);
			if (suggestions.size() > 0) {
				for (Iterator it = suggestions.iterator(); it.hasNext();) {
					final String replacement = (String)it.next();
					// Each suggestion replaces the whole range from its start to its exclusive
					// end.
					builder.add(new ReplaceTextAction(annotator.getText(), range.getOffset(), range.getEnd(), replacement));
				}
			}
			else
				builder.addDisabledItem("No suggestion for '" + word + "'");

			builder.addSeparator();

			// Until the dictionary is ready, the word section ends with the separator and has no
			// add item.
			if (dictionary.isReady())
				builder.add(new AddWordTask(dictionary, annotator, word, context));
		}

		final List languages = dictionary.getLocales();
		// With one locale or none there is nothing to choose, so no Language submenu is added.
		if (languages.size() > 1) {
			builder.addSeparator();
			final MenuBuilder languageMenu = builder.addSubmenu(SpellCheckStrings.getLanguageLabel());
			final SpellCheckSettings settings = dictionary.getSettings();
			languageMenu.add(new UseBestMatchingAction(settings, annotator));
			languageMenu.add(new UseAllAction(settings, annotator));
			languageMenu.addSeparator();
			for (Iterator it = languages.iterator(); it.hasNext();) {
				final SpellDictionary dict = (SpellDictionary)it.next();
				languageMenu.add(new SelectDictionaryAction(dict, settings, annotator));
			}
		}
		return builder.createMenu();
	}
}
