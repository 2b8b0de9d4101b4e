/*
 * Computation that returns the file currently chosen in one file field; the setup page runs it on
 * the SWT thread to read the widget's value.
 */
package talvatra;

import java.io.File;

class ExecutableFileProvider implements Computation
{
    final FileChooser field;

    final SvnServeSetupPage owner;

    ExecutableFileProvider( SvnServeSetupPage owner, FileChooser field )
    {
        this.owner = owner;
        this.field = field;
    }

    public File compute()
    {
        return field.getFile();
    }
}
