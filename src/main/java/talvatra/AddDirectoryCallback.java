/*
 * Receives the directory picked in the relocation chooser and checks it before passing it on. A
 * path already among the project's roots, or one that fails the working-copy check in the owning
 * RelocationHandler, produces a warning dialog whose result handler reopens the chooser with the
 * same arguments. Only a path that passes both checks reaches the wrapped callback.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

class AddDirectoryCallback implements ObjectSink {
    final @NotNull RelocationHandler owner;
    final @NotNull RootList rootList;
    final @NotNull ViewContext viewContext;
    final @NotNull ObjectSink callback;
    final String title;
    final DialogHost shell;
    final File root;

    AddDirectoryCallback(final RelocationHandler handler, final RootList roots, final ViewContext viewContext, final ObjectSink callback, final String title, final DialogHost shell, final File root) {
        owner = handler;
        rootList = roots;
        this.viewContext = viewContext;
        this.callback = callback;
        this.title = title;
        this.shell = shell;
        this.root = root;
    }

    /**
     * Equality with an existing root is checked first, so a duplicate never reaches the repository
     * check.
     */
    public void addRoot(final @NotNull File relocationPath) {
        if (owner.containsFile(relocationPath, rootList)) {
            showError("This directory is already part of the project.", "Please select a different one.");
            return;
        }

        try {
            owner.relocateWorkingCopy(relocationPath, viewContext);
        } catch (SVNException ex) {
            showError("The directory '" + relocationPath.getAbsolutePath() + "' seems to be no valid SVN directory.",
                    "Details: " + ex.getMessage());
            return;
        }

        callback.accept(relocationPath);
    }

    /**
     * The attached result handler ignores which button was pressed and always reopens the chooser.
     */
    private void showError(String summary, String details) {
        CheckboxDialog.showWarning(title, summary, details, false, null, shell).addResultHandler(new RetryAfterErrorListener(this));
    }

    /**
     * The sink receives an Object; anything other than a File fails the cast.
     */
    public void accept(Object object) {
        addRoot((File) object);
    }
}
