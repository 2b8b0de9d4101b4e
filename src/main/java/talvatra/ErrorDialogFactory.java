/*
 * Carries the values needed to build an SVN error dialog into a BlockingResultTask, whose
 * createHandle builds the dialog via CommandErrorHandler.createErrorDialog.
 */
package talvatra;

import java.util.Properties;

import org.tmatesoft.svn.core.SVNException;

final class ErrorDialogFactory extends BlockingResultTask
{
    final Properties properties;
    final SVNException exception;
    final DialogHost parent;

    ErrorDialogFactory(final Properties p0, final SVNException p1, final DialogHost p2)
    {

        properties = p0;
        exception = p1;
        parent = p2;
    }

    @Override
    protected ShellDialog createHandle()
    {
        ShellDialog dlg = CommandErrorHandler.createErrorDialog(properties,
                exception, parent);
        // A null dialog is reported as IllegalStateException rather than being returned.
        if (dlg == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return dlg;
    }
}
