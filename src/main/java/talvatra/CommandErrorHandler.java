/*
 * Logs command failures and turns them into warning dialogs, with paired entry points for callers
 * off and on the SWT thread. The off-thread variants call showWarningAndWait or hand dialog
 * building to ErrorDialogFactory, while the on-thread ones show or open the dialog directly. SVN
 * errors go through createErrorDialog, which picks an offline notice, a hook-output dialog or a
 * keyed message from a properties resource reloaded on each call. Files that fail to read are
 * renamed aside and collected in the caller's set.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.app.gui.SwtThreads;

/**
 * Handles errors in commands to finally show the user an error message dialog.
 */
public final class CommandErrorHandler
{
    public static void handleIOError(IOException error, DialogHost parent, Logger3 logger)
    {
        SwtThreads.assertNotSwtThread();

        logger.error(error.getMessage(), error);

        DialogHelper.showWarningAndWait("Processing Command", "An I/O-error occurred.\n\nDetails:\n" + error.getMessage(), null, false, parent);
    }

    public static void handleIOErrorMessage(IOException error, DialogHost parent, Logger3 logger)
    {
        SwtThreads.assertSwtThread();

        logger.error(error.getMessage(), error);

        DialogHelper.showWarning("Processing Command", "An I/O-error occurred.\n\nDetails:\n" + error.getMessage(), null, false, parent);
    }

    /**
     * Renames the unreadable file to its .corrupt name before recording it, so the set holds a
     * File whose content has normally been moved away from that path.
     */
    public static void recordFailedFile(Exception e, File file, Logger3 logger, Set failedFiles)
    {
        quarantineCorruptFile(e, file, logger);
        failedFiles.add(file);
    }

    public static void handleSvnException(SVNException e, DialogHost parent, Logger3 logger)
    {
        SwtThreads.assertNotSwtThread();

        LogDispatcher.logFailure(e, logger, LogLevel.ERROR);

        // The error is already logged above, so a missing or unreadable resource ends here without
        // any dialog.
        Properties resource = loadErrorCodes(logger);
        if (resource == null)
        {
            return;
        }

        // Dialog construction is delegated to ErrorDialogFactory, whose createHandle calls
        // createErrorDialog with these three values.
        new ErrorDialogFactory(resource, e, parent).execute();
    }

    public static void handleSvnErrorDialog(SVNException e, DialogHost parent, Logger3 logger)
    {
        SwtThreads.assertSwtThread();

        LogDispatcher.logFailure(e, logger, LogLevel.ERROR);

        Properties resource = loadErrorCodes(logger);
        if (resource == null)
        {
            return;
        }

        createErrorDialog(resource, e, parent).open(DialogResultHandler.NO_OP);
    }

    public static void logMissingFile(FileNotFoundException e, File file, Logger3 logger)
    {
        logger.warn("File '" + file + "' not found. It will be created automatically. Details: " + e.getMessage());
    }

    static ShellDialog createErrorDialog(final Properties errorCodes, final SVNException e, final DialogHost parent)
    {
        // Offline mode is detected on the innermost cause, so an offline failure wrapped in other
        // exceptions still gets the offline notice instead of a keyed message.
        Throwable cause = rootCause(e);
        if (cause instanceof SVNException && OfflineException.isOffline((SVNException)cause))
        {
            return CheckboxDialog.showWarning("Offline Mode", "TalvaTra is in Offline mode.", "You have set TalvaTra to Offline mode, so " +
                    "it won't access the network. To perform SVN commands against the repository, switch to online again.", false, null, parent);
        }

        String info;
        String msg = null;
        SVNErrorMessage errorMessage = e.getErrorMessage();
        int errorCode = e.getErrorMessage().getErrorCode().getCode();
        // For these hook failure codes a hook-output dialog is tried first; if no message in the
        // chain contains the output marker, the keyed lookup below runs as for any other code.
        if (errorCode == SVNErrorCode.REPOS_HOOK_FAILURE.getCode() ||
                errorCode == SVNErrorCode.REPOS_POST_COMMIT_HOOK_FAILED.getCode() ||
                errorCode == SVNErrorCode.REPOS_POST_LOCK_HOOK_FAILED.getCode() ||
                errorCode == SVNErrorCode.REPOS_POST_UNLOCK_HOOK_FAILED.getCode())
        {
            ShellDialog dlg = createHookFailureDialog(errorMessage, parent);
            if (dlg != null)
            {
                return dlg;
            }
        }

        String error = ErrorMessageFormatter.describe(e);

        // Lookup is by numeric code: code 42 reads key 42.msg and, when that exists, 42.info; a
        // missing .info key leaves info null.
        msg = errorCodes.getProperty(errorCode + ".msg");
        if (msg != null)
        {
            info = formatMessage(errorCode + ".info", error, errorCodes);
        }
        else if (e instanceof OfflineException && ((OfflineException)e).getDetail() != null)
        {
            // With no related objects on an UNKNOWN code, the raw template is taken instead of the
            // formatted message.
            if (errorCode == SVNErrorCode.UNKNOWN.getCode() && errorMessage.getRelatedObjects().length == 0)
            {
                msg = errorMessage.getMessageTemplate();
            }
            else
            {
                msg = errorMessage.getMessage();
            }

            info = ((OfflineException)e).getDetail();
        }
        else
        {
            // Fallback for codes with no entry; either value is null when its default key is
            // absent.
            msg = formatMessage("default.msg", error, errorCodes);
            info = formatMessage("default.info", error, errorCodes);
        }

        return CheckboxDialog.showWarning("Processing Command", msg, info, false, null, parent);
    }

    private static void quarantineCorruptFile(Exception e, File file, Logger3 logger)
    {
        String path = file.getAbsolutePath();
        // For config.xml the target is config.xml.corrupt; FileRotator gets that name with a count
        // of 5 first, then whatever is left there is deleted so the rename has a free target.
        File corruptedFile = new File(path + ".corrupt");
        new FileRotator().rotate(corruptedFile, 5);
        corruptedFile.delete();
        new File(path).renameTo(corruptedFile);
        logger.error("Error reading file " + path, e);
    }

    private static String formatMessage(String key, String error, Properties errorCodes)
    {
        String msgTemplate = errorCodes.getProperty(key);
        if (msgTemplate == null)
        {
            return null;
        }

        // The described error fills placeholder {0}; apostrophes in the template follow
        // MessageFormat quoting rules.
        return MessageFormat.format(msgTemplate, error);
    }

    private static ShellDialog createHookFailureDialog(SVNErrorMessage errorMessage, DialogHost parent)
    {
        int outputIndex = -1;
        String text = null;
        // Walks from the top message down the child chain and stops at the first one whose text
        // contains the marker; text then holds that message.
        while (outputIndex == -1 && errorMessage != null)
        {
            text = errorMessage.getMessage();
            outputIndex = text.indexOf("with output:");
            errorMessage = errorMessage.getChildErrorMessage();
        }

        if (outputIndex == -1)
        {
            return null;
        }

        // For text "X with output: Y" the command part becomes "X with output:", marker included,
        // and the output becomes "Y", both trimmed.
        String hookCommand = text.substring(0, outputIndex + "with output:".length()).trim();
        String output = text.substring(outputIndex + "with output:".length()).trim();

        return new HookOutputDialog("Processing Command", "A server-side hook failed.", hookCommand, output, parent);
    }

    private static Properties loadErrorCodes(Logger3 logger)
    {
        Properties errorCodes = new Properties();
        String filename = ClassUtils.getResourcePath(CommandErrorHandler.class, "svnErrorCodes.properties");
        // The name built by ClassUtils is resolved through the system class loader; a null stream
        // means the resource was not found.
        InputStream stream = ClassLoader.getSystemResourceAsStream(filename);
        if (stream == null)
        {
            logger.error("Could not find " + filename);
            return null;
        }

        try
        {
            errorCodes.load(stream);
        }
        catch (IOException ex)
        {
            logger.error("error loading " + filename, ex);
            return null;
        }
        finally
        {
            // Once opened, the stream is closed on every path; a close failure is logged and also
            // makes the method return null.
            try
            {
                stream.close();
            }
            catch (IOException ex2)
            {
                logger.error(null, ex2);
                return null;
            }
        }

        return errorCodes;
    }

    private static Throwable rootCause(Throwable error)
    {
        // Follows getCause recursively and returns the deepest throwable, or the argument itself
        // when it has no cause.
        if (error.getCause() != null)
        {
            return rootCause(error.getCause());
        }
        else
        {
            return error;
        }
    }
}
