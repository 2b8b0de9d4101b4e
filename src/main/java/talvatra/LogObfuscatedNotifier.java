/*
 * Shows an error-style dialog telling the user where the exported log cache file was written,
 * naming the job's outputFile. The dialog is parented to the job's getErrorHandler() result, not
 * to the DialogHost passed in, which is only checked for null.
 */
package talvatra;

class LogObfuscatedNotifier
    implements ResourceConsumer
{
    final ObfuscatedLogCacheExportJob info;

    LogObfuscatedNotifier(ObfuscatedLogCacheExportJob obfuscatedLogCacheExportJob)
    {
        info = obfuscatedLogCacheExportJob;
    }

    public void accept(DialogHost dialogHost)
    {
        if (dialogHost == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            DialogHelper.showError("Log Cache obfuscated", (new StringBuilder()).append("The Log Cache has been successfully obfuscated to ").append(info.outputFile).append(".").toString(), "Please send this file now to support@helpdesk.example, including the description of your problem and the obfuscated paths necessary to reproduce your problem.", false, info.getErrorHandler());
            return;
        }
    }
}
