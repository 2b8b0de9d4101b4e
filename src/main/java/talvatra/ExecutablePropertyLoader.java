/*
 * Command that reads svn:executable at the WORKING revision for each file, with cancellation
 * checked before each read. The folded value goes to ExecutablePropertyApplier as is, so null
 * (mixed values or too many files) reaches the dialog.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class ExecutablePropertyLoader implements Command
{
  final List files;
  final WindowServiceContext context;

  public ExecutablePropertyLoader(@NotNull List files, @NotNull ViewContext context)
  {
    if(files == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if(context == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    this.files = files;
    this.context = context;
  }

  public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions options)
  {
    Boolean executable = this.detectExecutable(repository, log, options);
    return new ExecutablePropertyApplier(this, executable);
  }

  // Returns the value shared by all files, or null if they differ or too many files were queried.
  private Boolean detectExecutable(Repository repository, ProgressLog log, ApplyOptions options)
  {
    ExecutablePropertyCollector executablePropertyCollector = new ExecutablePropertyCollector();
    // Same cap as the EOL loader: 101 files pass, and a 102nd file is read and then returns null.
    int remaining = 100;

    ProgressIterator iterator = new ProgressIterator(this.files, log, "Querying {0}");
    while(iterator.hasNext())
    {
      Preconditions.checkCancelled(options);

      executablePropertyCollector.accept(PropertyReader.read(iterator.advance(), "svn:executable", SVNRevision.WORKING, (CancelToken)repository));
      if(!executablePropertyCollector.advance())
        return null;

      if(remaining < 0)
        return null;

      --remaining;
    }

    return executablePropertyCollector.getResult();
  }
}
