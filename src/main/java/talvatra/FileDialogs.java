package talvatra;

import java.io.File;

import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a file is chosen: an open or save dialog with an optional file type filter and title.
 */
public class FileDialogs {
    private final TokenizedPath filter;
    private final FileDialogTitle title;
    private final String text;
    private final int style;

    /**
     * Without a title, the text is the dialog's title; without either, the platform's open title.
     */
    public static FileDialogs create(@Nullable TokenizedPath filter, @Nullable FileDialogTitle title, @Nullable String text) {
        return new FileDialogs(filter, title, text, SWT.OPEN);
    }

    public static FileDialogs createSave(@Nullable TokenizedPath filter, @Nullable FileDialogTitle title, @Nullable String text) {
        return new FileDialogs(filter, title, text, SWT.SAVE);
    }

    public static FileDialogs createOpenChooser(@Nullable TokenizedPath filter, @Nullable FileDialogTitle title, @Nullable String text) {
        return create(filter, title, text);
    }

    public static FileDialogs createSaveChooser(@Nullable TokenizedPath filter, @Nullable FileDialogTitle title, @Nullable String text) {
        return createSave(filter, title, text);
    }

    /**
     * An open dialog that hands the chosen file on.
     */
    public static ForSelect open(@Nullable TokenizedPath filter, @Nullable FileDialogTitle title, @Nullable String text) {
        return new ForSelect(filter, title, text);
    }

    /**
     * Package-private, so instances come from the factories or ForSelect.
     */
    FileDialogs(TokenizedPath filter, FileDialogTitle title, String text, int style) {
        this.filter = filter;
        this.title = title;
        this.text = text;
        this.style = style;
    }

    /**
     * Opens the dialog at the given file or directory; null when it is cancelled.
     */
    @Nullable
    public File open(@NotNull Shell parent, @Nullable File initial) {
        FileDialog dialog = new FileDialog(parent, style);
        dialog.setText(getDialogText());
        if (filter != null) {
            // One filter only; the names and extensions arrays must have equal length, here one
            // each.
            dialog.setFilterNames(new String[]{filter.getName()});
            dialog.setFilterExtensions(new String[]{filter.getValue()});
        }
        if (initial != null) {
            // With a directory, the dialog starts inside it and proposes no file name.
            if (initial.isDirectory()) {
                dialog.setFilterPath(initial.getPath());
            } else {
                File directory = initial.getParentFile();
                // A bare name like "a.txt" has no parent, so only the file name is preset.
                if (directory != null) {
                    dialog.setFilterPath(directory.getPath());
                }
                dialog.setFileName(initial.getName());
            }
        }
        String path = dialog.open();
        // A cancelled dialog returns null, which gives null here.
        return path != null ? new File(path) : null;
    }

    private String getDialogText() {
        // A title whose text is null falls through to the plain text.
        if (title != null && title.getText() != null) {
            return title.getText();
        }
        if (text != null) {
            return text;
        }
        // The last fallback depends on the style: SWT.SAVE gets the save title, anything else the
        // open title.
        return style == SWT.SAVE ? UiStrings2.getSaveFileTitle() : UiStrings2.getOpenFileTitle();
    }

    public static final class ForSelect extends FileDialogs {
        ForSelect(TokenizedPath filter, FileDialogTitle title, String text) {
            super(filter, title, text, SWT.OPEN);
        }

        /**
         * Opens the dialog over the host's shell at the given file; a chosen file goes to the sink,
         * a cancelled dialog gives nothing.
         */
        public void show(@Nullable File initial, @NotNull IShellProvider host, @NotNull ObjectSink sink) {
            // Always an open dialog, over the host's shell.
            File file = open(host.getShell(), initial);
            if (file != null) {
                sink.accept(file);
            }
        }
    }
}
