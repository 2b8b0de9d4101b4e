/*
 * Command that reads svn:eol-style at the WORKING revision for each file, with cancellation
 * checked before each read. If every file agrees, that style is handed to EolStyleApplier;
 * otherwise the default style is used. Both the file list and this context are kept so that
 * EolStyleApplyJob can apply the change later.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class EolStyleLoader implements Command
{
  final List files;
  final WindowServiceContext context;
  private final EolStyle defaultStyle;

  public EolStyleLoader(@NotNull List files, @NotNull ViewContext context, @NotNull EolStyle defaultStyle)
  {
    if(files == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    if(context == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    if(defaultStyle == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    this.files = files;
    this.context = context;
    this.defaultStyle = defaultStyle;
  }

  public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions options)
  {
    EolStyle style = this.detectStyle(repository, log, options);
    // Mixed styles or too many files both end here, so the dialog opens on the default style.
    if(style == null)
      style = this.defaultStyle;

    return new EolStyleApplier(this, style);
  }

  // Returns the style shared by all files, or null if they differ or too many files were queried.
  private EolStyle detectStyle(Repository repository, ProgressLog log, ApplyOptions options)
  {
    EolStyleCollector eolStylePropertyCollector = new EolStyleCollector();
    // Worked through: files 1 to 101 each pass the check and decrement the counter to -1. File 102
    // is still read and compared, and then returns null.
    int remaining = 100;

    ProgressIterator iterator = new ProgressIterator(this.files, log, "Querying {0}");
    while(iterator.hasNext())
    {
      // Checked once per file, so a cancel stops the loop before the next property read.
      Preconditions.checkCancelled(options);

      eolStylePropertyCollector.accept(PropertyReader.read(iterator.advance(), "svn:eol-style", SVNRevision.WORKING, (CancelToken)repository));
      if(!eolStylePropertyCollector.advance())
        return null;

      if(remaining < 0)
        return null;

      --remaining;
    }

    return eolStylePropertyCollector.getResult();
  }
}
