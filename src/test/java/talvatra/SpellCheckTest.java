package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class SpellCheckTest {
    /**
     * A MySpell dictionary added on the Preferences' Spell Checker tab marks a misspelt word of a
     * text and no correct one.
     */
    @Test
    public void dictionaryAddedInPreferencesMarksTheMisspeltWord() throws Exception {
        final WindowFixture client = new WindowFixture();
        final File dic = new File(client.temp, "small.dic");
        // MySpell format: the first line gives the word count, here 3, followed by one word per
        // line. The .aff file has only a charset line.
        JobFixture.write(dic, "3\nthe\ngreen\nhouse\n");
        JobFixture.write(new File(client.temp, "small.aff"), "SET ISO8859-1\n");

        // The Add button is found on the Spell Checker tab by its label, with the mnemonic
        // ampersand removed.
        client.when("Recursive operations", prefs -> {
            final org.eclipse.swt.widgets.TabFolder tabs = (org.eclipse.swt.widgets.TabFolder) WindowFixture.controls(prefs).stream()
                    .filter(c -> c instanceof org.eclipse.swt.widgets.TabFolder).findFirst().get();
            org.eclipse.swt.widgets.Button addButton = null;
            for (int i = 0; i < tabs.getItemCount(); i++)
                if (tabs.getItem(i).getText().equals("Spell Checker"))
                    for (Control control : WindowFixture.controls((org.eclipse.swt.widgets.Composite) tabs.getItem(i).getControl()))
                        if (control instanceof org.eclipse.swt.widgets.Button && ((org.eclipse.swt.widgets.Button) control).getText().replace("&", "").startsWith("Add"))
                            addButton = (org.eclipse.swt.widgets.Button) control;
            final org.eclipse.swt.widgets.Button add = addButton;
            // Registered before Add is pressed, because that press opens this dialog. The first
            // Text takes the .dic path, the second the name.
            client.when("Specify the MySpell dictionary", dialog -> {
                final List<Control> texts = new ArrayList<>();
                for (Control control : WindowFixture.controls(dialog))
                    if (control instanceof Text)
                        texts.add(control);
                ((Text) texts.get(0)).setText(dic.getPath());
                ((Text) texts.get(1)).setText("small");
                WindowFixture.press(dialog, "Add Entry");
                // The preferences are confirmed only after the entry has been added.
                WindowFixture.press(prefs, "OK");
            });
            add.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
        });
        client.menu(client.frame, "Edit", "Preferences");
        final SpellCheckSettings settings = client.settingsManager.getSettings().getSpellCheckSettings();
        // Waits until the settings hold exactly the one dictionary.
        client.await(() -> settings.getWords().size() == 1 ? "" : null);

        final DictionarySpellChecker checker = settings.getChecker();
        // Loading is asynchronous and checkText finds nothing until it is done, so the check is
        // repeated until it marks something.
        checker.loadAsync(null, () -> { });
        final List marked = client.await(() -> {
            final List found = checker.checkText("the green teh house");
            return found.isEmpty() ? null : found;
        });
        final List words = new ArrayList();
        for (Iterator it = marked.iterator(); it.hasNext(); )
            words.add(((MisspelledRange) it.next()).getWord());
        // Only "teh" is marked; "the", "green" and "house" are in the dictionary.
        assertEquals(java.util.Collections.singletonList("teh"), words);
    }

    /** Removing every dictionary leaves no spell checker. */
    @Test
    public void noCheckerOnceEveryDictionaryIsRemoved() {
        final SpellCheckSettings settings = new SpellCheckSettings();
        settings.setWords(java.util.Collections.singleton(new SpellDictionary()));
        // A checker is made first, so the test shows it is dropped, not merely never created.
        settings.getChecker();
        settings.setWords(java.util.Collections.emptySet());
        assertNull(settings.getChecker());
    }
}
