/*
 * Lets the user pick a URL relative to a target URL. The choices are the target itself, one URL
 * built from the selected path's ancestors resolved against the target, or, unless single source
 * is set, a third option that yields null. chooseUrl computes the candidates and a proposed URL,
 * returns the target at once when there is nothing to choose, and otherwise runs the dialog
 * through UrlSelectDialogBuilder. createContent builds the radio options and picks the active one,
 * and cancel2 turns the active option into resultUrl, which chooseUrl reads afterwards.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.SVNCancelException;

final class UrlSelectDialog extends ExtendedDialog
{
  private final List urls;
  /**
   * Holds the proposed URL from resolveUrl, which is preselected only when it is among the items.
   */
  private final RepositoryUrl selectedUrl;
  private final RepositoryUrl baseUrl;
  private final RepositoryUrl targetUrl;
  private final boolean includeCache;
  private final boolean singleSource;
  /**
   * True when the target equals the limit URL; it is one of the conditions for showing the
   * revision hint.
   */
  private final boolean sameUrls;
  private CheckBoxField2 urlList;
  private CheckBoxField2 revisionList;
  private UrlChooser urlField;
  /**
   * Set by cancel2 and read by chooseUrl; null means the third option was active.
   */
  private RepositoryUrl resultUrl;

  public static RepositoryUrl chooseUrl(RepositoryUrl selectedUrl, RepositoryUrl baseUrl, RepositoryUrl limitUrl, RepositoryUrl targetUrl, boolean includeCache, boolean singleSource, DialogHost dialogHost) throws SVNCancelException
  {
    if(limitUrl == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    // checkNotNull requires selectedUrl to have a path relative to targetUrl, and the next check
    // requires the target to be an ancestor of the limit URL.
    RepoPath selectedPath = Diagnostics.checkNotNull(selectedUrl.getRelativePath(targetUrl));
    Diagnostics.check(targetUrl.isAncestorOf(limitUrl));
    List urls = collectUrls(selectedPath, targetUrl);
    // Computed before the early return, so an inconsistent base URL raises an AssertionFailure
    // even when no dialog opens.
    RepositoryUrl proposedUrl = resolveUrl(baseUrl, targetUrl, selectedPath, limitUrl);
    // Nothing to choose from: use the target URL directly.
    if(urls.isEmpty() && singleSource && !includeCache)
      return targetUrl;
    // A null handle is reported to the caller as SVNCancelException; when the list is empty but
    // the cache notice or third option applies, the dialog still opens.
    UrlSelectDialog urlSelectDialog = (UrlSelectDialog)(new UrlSelectDialogBuilder(urls, proposedUrl, baseUrl, limitUrl, targetUrl, includeCache, singleSource, dialogHost)).getHandle();
    if(urlSelectDialog == null)
      throw new SVNCancelException();
    else
      return urlSelectDialog.resultUrl;
  }

  UrlSelectDialog(List list, RepositoryUrl proposedUrl, RepositoryUrl base, RepositoryUrl limitUrl, RepositoryUrl target, boolean cacheNotice, 
          boolean singleSourceOnly, DialogHost dialogHost)
  {
 
    super(2160, LogCacheMessages.getTitle(), LogCacheMessages.getHelpText(singleSourceOnly), dialogHost);
    if(list == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(limitUrl == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if(target == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if(dialogHost == null)
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    // Computed once here; createContent reads it when deciding on the revision hint.
    sameUrls = target.equals(limitUrl);
    urls = list;
    selectedUrl = proposedUrl;
    baseUrl = base;
    targetUrl = target;
    includeCache = cacheNotice;
    singleSource = singleSourceOnly;
    setDescription(LogCacheMessages.getDescription());
    getHeader().setTitle(LogCacheMessages.getHeaderTitle());
  }

  @Override
  protected Control createContent(Composite parent)
  {
    if(parent == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Composite content = Composites.wrapInComposite(parent);
    // One radio group joins the two or three options, so only one is active at a time.
    RadioGroup radioGroup = new RadioGroup();
    urlList = new CheckBoxField2(LogCacheMessages.getUrlLabel(), radioGroup, content);
    SingleLineTextField targetField = SingleLineTextField.create(null, content);
    // The target field shows the decoded target URL and belongs to the urlList option.
    targetField.setText(targetUrl.getDecodedUrl());
    // Stays null unless the cache flag is set; the row and grid code below add it only when it
    // exists.
    Object cacheNotice = null;
    if(includeCache)
    {
      cacheNotice = Labels.createLabel(LogCacheMessages.getCacheNotice(), SwtThreads.getResources().getFont(), 400, content);
    }
    revisionList = new CheckBoxField2(LogCacheMessages.getRevisionLabel(), radioGroup, content);
    // With no candidate URLs the revision option cannot be chosen.
    revisionList.setEnabled(urls.size() > 0);
    urlField = new UrlComboBox(this, null, content);
    urlField.setItems(urls);
    // The proposed URL is selected only if it is one of the items; otherwise no selection is set
    // here.
    if(urls.size() > 0)
    {
      if(urls.contains(selectedUrl))
        urlField.setSelected(selectedUrl);
    }
    Object revisionHint = null;
    // The hint needs a base URL, no cache notice and a target equal to the limit URL.
    if(baseUrl != null && !includeCache && sameUrls)
      revisionHint = Labels.createLabel(LogCacheMessages.getRevisionHint(), SwtThreads.getResources().getFont(), 400, content);
    // Activation below falls back in order: revisionList, then rangeOption when the cache flag is
    // set and this option exists, then urlList. For example, with the cache flag set, single
    // source off and revisionList unchecked, rangeOption starts active.
    CheckBoxField2 rangeOption = singleSource ? null : new CheckBoxField2(LogCacheMessages.getRangeLabel(), radioGroup, content);
    // Chooses which option starts active. With the cache flag off, an unchecked URL option makes
    // revisionList active when it is enabled.
    if(urls.size() > 0 && (includeCache && revisionList.isChecked() || !includeCache && !urlList.isChecked()))
      revisionList.activate();
    else
    if(includeCache && rangeOption != null)
      rangeOption.activate();
    else
      urlList.activate();
    // Each addRow attaches controls to an option: the target field and cache notice to urlList,
    // and the chooser field and hint to revisionList.
    LayoutHelper.addRow(urlList, new EnabledControl[] {
        LayoutHelper.fieldEntry(targetField)
    });
    if(cacheNotice != null)
      LayoutHelper.addRow(urlList, new EnabledControl[] {
          LayoutHelper.controlEntry(((org.eclipse.swt.widgets.Control) (cacheNotice)))
      });
    LayoutHelper.addRow(revisionList, new EnabledControl[] {
        LayoutHelper.fieldEntry(urlField.getField())
    });
    if(revisionHint != null)
      LayoutHelper.addRow(revisionList, new EnabledControl[] {
          LayoutHelper.controlEntry(((org.eclipse.swt.widgets.Control) (revisionHint)))
      });
    // All existing options are bound in one context, which is applied once.
    BindingContext bindingContext = BindingContext.create();
    urlList.bind(bindingContext);
    revisionList.bind(bindingContext);
    if(rangeOption != null)
      rangeOption.bind(bindingContext);
    bindingContext.apply();
    // Rows are added in the same order as the options and their controls, with optional rows only
    // when their control exists; options are placed from column 0 and their controls in column 1.
    GridBuilder gridBuilder = new GridBuilder(content);
    gridBuilder.addDefaultColumnFlexible();
    gridBuilder.addColumnResizable();
    gridBuilder.placeControl(urlList.getControl(), gridBuilder.addRowFixed(), 0, 1, 2, true, true, true, false);
    gridBuilder.addDefaultRowGap();
    gridBuilder.placeControl(targetField.getControl(), gridBuilder.addRowFixed(), 1);
    if(cacheNotice != null)
    {
      gridBuilder.addDefaultRowGap();
      gridBuilder.placeControl(((org.eclipse.swt.widgets.Control) (cacheNotice)), gridBuilder.addRowFixed(), 1);
    }
    gridBuilder.addDefaultRowPadding();
    gridBuilder.placeControl(revisionList.getControl(), gridBuilder.addRowFixed(), 0, 1, 2, true, true, true, false);
    gridBuilder.addDefaultRowGap();
    gridBuilder.placeControl(urlField.getControl(), gridBuilder.addRowFixed(), 1);
    if(revisionHint != null)
    {
      gridBuilder.addDefaultRowGap();
      gridBuilder.placeControl(((org.eclipse.swt.widgets.Control) (revisionHint)), gridBuilder.addRowFixed(), 1);
    }
    if(rangeOption != null)
    {
      gridBuilder.addDefaultRowPadding();
      gridBuilder.placeControl(rangeOption.getControl(), gridBuilder.addRowFixed(), 0, 1, 2, true, true, true, false);
    }
    if(content == null)
      throw new IllegalStateException("@NotNull method must not return null");
    else
      return content;
  }

  @Override
  protected void cancel2()
  {
    // The radio state is read before the base class handles the close; for example, with
    // revisionList active, the chosen combo item becomes the URL chooseUrl returns.
    if(urlList.isActive())
      resultUrl = targetUrl;
    else
    if(revisionList.isActive())
      resultUrl = (RepositoryUrl)urlField.getSelected();
    else
      resultUrl = null;
    super.cancel2();
  }

  // Maps the base URL onto the target URL's path; falls back to the limit URL if the result lies outside it.
  private static RepositoryUrl resolveUrl(RepositoryUrl baseUrl, RepositoryUrl targetUrl, RepoPath selectedPath, RepositoryUrl limitUrl)
  {
    if(limitUrl == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    Object path;
    // Without a base URL the proposal is the target resolved by the selected path.
    if(baseUrl == null)
    {
      path = selectedPath;
    } else
    {
      // baseUrl must have a path relative to targetUrl, or an AssertionFailure lists all four
      // inputs, and that path must lie under selectedPath.
      RepoPath basePath = baseUrl.getRelativePath(targetUrl);
      if(basePath == null)
        throw new AssertionFailure((new StringBuilder()).append(baseUrl).append(" ").append(targetUrl).append(" ").append(selectedPath).append(" ").append(limitUrl).toString());
      path = Diagnostics.checkNotNull(basePath);
      Diagnostics.check(selectedPath.isAncestorOf(((RepoPath) (path))));
    }
    RepositoryUrl resolvedUrl = targetUrl.resolve(((RepoPath) (path)));
    // For example, if the resolved URL is trunk/a/b and the limit is trunk/x, the limit URL is
    // returned instead.
    if(limitUrl.isAncestorOf(resolvedUrl))
      return resolvedUrl;
    else
      return limitUrl;
  }

  private static List collectUrls(RepoPath path, RepositoryUrl targetUrl)
  {
    // ROOT is dropped before resolving, so it never yields a candidate, and the result keeps the
    // order of PathUtils.ancestorsOf; an empty result disables revisionList and may let chooseUrl
    // skip the dialog.
    List ancestors = PathUtils.ancestorsOf(path);
    ancestors.remove(RepoPath.ROOT);
    List urls = new ArrayList();
    for(Iterator iterator = ancestors.iterator(); iterator.hasNext(); urls.add(targetUrl.resolve((RepoPath)iterator.next())));
    return urls;
  }
}
