/*
 * Loads a spell checker's dictionaries once in the background, then runs the callback on the SWT
 * thread. The lock on the checker stops two tasks from both building a loader. An existing loader
 * returns early without the callback. An IOException or NumberFormatException is logged and shown
 * to the user, and an empty loader is installed without running the callback.
 */
package talvatra;

import lombok.SneakyThrows;

import java.io.IOException;
import java.util.Collections;

import com.miratra.app.gui.SwtThreads;

class DictionaryLoadTask extends BackgroundTask {
    final DictionarySpellChecker checker;
    final DialogHost monitor;
    final Runnable onLoaded;

    DictionaryLoadTask(DictionarySpellChecker spellChecker, DialogHost parent, Runnable callback) {
        checker = spellChecker;
        monitor = parent;
        onLoaded = callback;
    }

    @Override
    @SneakyThrows
    protected void loadDictionary() {
        try {
            synchronized (checker) {
                if (checker.dictionaries != null)
                    return;

                checker.dictionaries = new DictionaryLoader(checker.dictionaryLocales, checker.settings.getPersonalFile());
            }
        } catch (IOException e) {
            DictionarySpellChecker.LOG.error(e.getMessage(), e);
            DialogHelper.showWarning("Spell Check", "Could not read the dictionary file.", e.getMessage(), false, monitor);
            // Installs an empty loader so the dictionaries are no longer null and the early return
            // skips any later load attempt.
            checker.dictionaries = new DictionaryLoader(Collections.emptyList(), null);
            return;
        } catch (NumberFormatException e) {
            DictionarySpellChecker.LOG.error(e.getMessage(), e);
            DialogHelper.showWarning("Spell Check", "The file you are trying to access seems to be no valid dictionary file.", null, false, monitor);
            checker.dictionaries = new DictionaryLoader(Collections.emptyList(), null);
            return;
        }

        SwtThreads.runInSwtThread(onLoaded);
    }
}
