package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class ObfuscateLogCacheAction extends ActionBase {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.actions.obfuscateLogCache");

  final LogCacheStore entrySource;
  final ViewContext context;

  public ObfuscateLogCacheAction(@NotNull ActionSelectionContext actionContext, @NotNull LogCacheStore entrySource, @NotNull ViewContext context) {
    super(actionContext);

    this.entrySource = entrySource;
    this.context = context;

    actionContext.addListener(this);
  }

  protected void perform(@NotNull ActionSelectionContext actionContext) {
    final DialogHost dialogHost = context.getDialogHost();

    final List<LogCacheListEntry> entries = new ArrayList<>();
    try {
      // A cache with several known URLs yields several entries that share the same LogCache.
      for (Iterator it = entrySource.getLogCaches().iterator(); it.hasNext(); ) {
        LogCache entry = (LogCache) it.next();
        for (Iterator it2 = entry.getKnownUrls().iterator(); it2.hasNext(); ) {
          SVNURL url = (SVNURL) it2.next();
          entries.add(new LogCacheListEntry(RepositoryUrl.fromUrlUnchecked(url), entry));
        }
      }
    } catch (SVNException e) {
      CommandErrorHandler.handleSvnErrorDialog(e, dialogHost, LOG);
      return;
    }

    // The page asserts a non-empty list, so this return must stay ahead of its construction.
    if (entries.isEmpty()) {
      DialogHelper.showWarning(LogCacheStrings.noLogCachesTitle(), LogCacheStrings.noLogCachesMessage(), null, false, dialogHost);
      return;
    }
    Collections.sort(entries, com.miratra.app.gui.Named.DEFAULT);

    // When findCacheEntry gives null, the page falls back to the first sorted entry.
    ObfuscateLogCachePage page = new ObfuscateLogCachePage(entries, ClearLogCacheAction.findCacheEntry(entries, context), dialogHost);
    page.open(new ObfuscateLogCacheFinish(this, page, dialogHost));
  }

  @Override
  protected void execute(Object subject) {
    perform((ActionSelectionContext) subject);
  }
}
