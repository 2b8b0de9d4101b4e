/*
 * Reports a clean validation run by showing a fixed "No problems detected" dialog through the
 * given host.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class NoProblemsResult implements ResourceConsumer {
    @NotNull
    final WorkingCopyValidator validator;

    NoProblemsResult(final WorkingCopyValidator validator) {
        this.validator = validator;
    }

    public void accept(@NotNull final DialogHost dialogHost) {
        // The text suggests running SQLite's integrity check on wc.db, which the cleaner's checks
        // do not cover.
        DialogHelper.showError(ValidateTexts.getName(),
                "No problems detected.",
                "TalvaTra has performed a couple of integrity checks and couldn't detect any inconsistencies.\n\n"
                        +
                        "If you suspect a corruption of .svn/wc.db itself, you should invoke:\n\nsqlite3 wc.db \"PRAGMA integrity_check\"",
                false,
                dialogHost);
    }
}
