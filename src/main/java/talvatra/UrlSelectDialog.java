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
  private final RepositoryUrl selectedUrl;
  private final RepositoryUrl baseUrl;
  private final RepositoryUrl targetUrl;
  private final boolean includeCache;
  private final boolean singleSource;
  private final boolean sameUrls;
  private CheckBoxField2 urlList;
  private CheckBoxField2 revisionList;
  private UrlChooser urlField;
  private RepositoryUrl resultUrl;

  /**
   * Returns the chosen URL. It throws SVNCancelException when no dialog handle is returned, and it
   * may return the target URL without showing a dialog.
   */
  public static RepositoryUrl chooseUrl(RepositoryUrl repositoryurl, RepositoryUrl repositoryurl1, RepositoryUrl repositoryurl2, RepositoryUrl repositoryurl3, boolean flag, boolean flag1, DialogHost dialoghost) throws SVNCancelException
  {
    if(repositoryurl2 == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    // The selected URL must lie under the target URL, and the target must be an ancestor of the
    // limit URL; either failure aborts here.
    RepoPath repopath = Diagnostics.checkNotNull(repositoryurl.getRelativePath(repositoryurl3));
    Diagnostics.check(repositoryurl3.isAncestorOf(repositoryurl2));
    List list = collectUrls(repopath, repositoryurl3);
    RepositoryUrl repositoryurl4 = resolveUrl(repositoryurl1, repositoryurl3, repopath, repositoryurl2);
    // Nothing to choose from: use the target URL directly.
    if(list.isEmpty() && flag1 && !flag)
      return repositoryurl3;
    // The dialog is built through a blocking task; a null handle means the user cancelled.
    UrlSelectDialog urlselectdialog = (UrlSelectDialog)(new UrlSelectDialogBuilder(list, repositoryurl4, repositoryurl1, repositoryurl2, repositoryurl3, flag, flag1, dialoghost)).getHandle();
    if(urlselectdialog == null)
      throw new SVNCancelException();
    else
      return urlselectdialog.resultUrl;
  }

  /**
   * The first five constructor arguments are URLs. The first boolean adds the cache notice and the
   * second boolean hides the range checkbox.
   */
  UrlSelectDialog(List list, RepositoryUrl repositoryurl, RepositoryUrl repositoryurl1, RepositoryUrl repositoryurl2, RepositoryUrl repositoryurl3, boolean flag, 
          boolean flag1, DialogHost dialoghost)
  {
 
    super(2160, LogCacheMessages.getTitle(), LogCacheMessages.getHelpText(flag1), dialoghost);
    if(list == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(repositoryurl2 == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if(repositoryurl3 == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if(dialoghost == null)
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    // Controls whether the revision hint is shown, together with the base URL and the cache flag.
    sameUrls = repositoryurl3.equals(repositoryurl2);
    urls = list;
    selectedUrl = repositoryurl;
    baseUrl = repositoryurl1;
    targetUrl = repositoryurl3;
    includeCache = flag;
    singleSource = flag1;
    setDescription(LogCacheMessages.getDescription());
    getHeader().setTitle(LogCacheMessages.getHeaderTitle());
  }

  @Override
  protected Control createContent(Composite composite)
  {
    if(composite == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    Composite composite1 = Composites.wrapInComposite(composite);
    RadioGroup fieldmodel = new RadioGroup();
    urlList = new CheckBoxField2(LogCacheMessages.getUrlLabel(), fieldmodel, composite1);
    SingleLineTextField statefulfield = SingleLineTextField.create(null, composite1);
    statefulfield.setText(targetUrl.getDecodedUrl());
    Object obj = null;
    if(includeCache)
    {
      obj = Labels.createLabel(LogCacheMessages.getCacheNotice(), SwtThreads.getResources().getFont(), 400, composite1);
    }
    revisionList = new CheckBoxField2(LogCacheMessages.getRevisionLabel(), fieldmodel, composite1);
    // The revision choice is disabled when no ancestor URLs exist.
    revisionList.setEnabled(urls.size() > 0);
    urlField = new UrlComboBox(this, null, composite1);
    urlField.setItems(urls);
    if(urls.size() > 0)
    {
      // Preselects only when the proposed URL is among the offered items.
      if(urls.contains(selectedUrl))
        urlField.setSelected(selectedUrl);
    }
    Object obj1 = null;
    if(baseUrl != null && !includeCache && sameUrls)
      obj1 = Labels.createLabel(LogCacheMessages.getRevisionHint(), SwtThreads.getResources().getFont(), 400, composite1);
    CheckBoxField2 checkboxfield = singleSource ? null : new CheckBoxField2(LogCacheMessages.getRangeLabel(), fieldmodel, composite1);
    // Chooses which option starts active. With the cache flag off, an unchecked URL option makes
    // revisionList active when it is enabled.
    if(urls.size() > 0 && (includeCache && revisionList.isChecked() || !includeCache && !urlList.isChecked()))
      revisionList.activate();
    else
    if(includeCache && checkboxfield != null)
      checkboxfield.activate();
    else
      urlList.activate();
    LayoutHelper.addRow(urlList, new EnabledControl[] {
        LayoutHelper.fieldEntry(statefulfield)
    });
    if(obj != null)
      LayoutHelper.addRow(urlList, new EnabledControl[] {
          LayoutHelper.controlEntry(((org.eclipse.swt.widgets.Control) (obj)))
      });
    LayoutHelper.addRow(revisionList, new EnabledControl[] {
        LayoutHelper.fieldEntry(urlField.getField())
    });
    if(obj1 != null)
      LayoutHelper.addRow(revisionList, new EnabledControl[] {
          LayoutHelper.controlEntry(((org.eclipse.swt.widgets.Control) (obj1)))
      });
    BindingContext bindingcontext = BindingContext.create();
    urlList.bind(bindingcontext);
    revisionList.bind(bindingcontext);
    if(checkboxfield != null)
      checkboxfield.bind(bindingcontext);
    bindingcontext.apply();
    GridBuilder gridbuilder = new GridBuilder(composite1);
    gridbuilder.addDefaultColumnFlexible();
    gridbuilder.addColumnResizable();
    gridbuilder.placeControl(urlList.getControl(), gridbuilder.addRowFixed(), 0, 1, 2, true, true, true, false);
    gridbuilder.addDefaultRowGap();
    gridbuilder.placeControl(statefulfield.getControl(), gridbuilder.addRowFixed(), 1);
    if(obj != null)
    {
      gridbuilder.addDefaultRowGap();
      gridbuilder.placeControl(((org.eclipse.swt.widgets.Control) (obj)), gridbuilder.addRowFixed(), 1);
    }
    gridbuilder.addDefaultRowPadding();
    gridbuilder.placeControl(revisionList.getControl(), gridbuilder.addRowFixed(), 0, 1, 2, true, true, true, false);
    gridbuilder.addDefaultRowGap();
    gridbuilder.placeControl(urlField.getControl(), gridbuilder.addRowFixed(), 1);
    if(obj1 != null)
    {
      gridbuilder.addDefaultRowGap();
      gridbuilder.placeControl(((org.eclipse.swt.widgets.Control) (obj1)), gridbuilder.addRowFixed(), 1);
    }
    if(checkboxfield != null)
    {
      gridbuilder.addDefaultRowPadding();
      gridbuilder.placeControl(checkboxfield.getControl(), gridbuilder.addRowFixed(), 0, 1, 2, true, true, true, false);
    }
    if(composite1 == null)
      throw new IllegalStateException("@NotNull method must not return null");
    else
      return composite1;
  }

  @Override
  protected void cancel2()
  {
    // The result is null when neither choice is active.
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
  private static RepositoryUrl resolveUrl(RepositoryUrl repositoryurl, RepositoryUrl repositoryurl1, RepoPath repopath, RepositoryUrl repositoryurl2)
  {
    if(repositoryurl2 == null)
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    Object obj;
    if(repositoryurl == null)
    {
      obj = repopath;
    } else
    {
      RepoPath repopath2 = repositoryurl.getRelativePath(repositoryurl1);
      if(repopath2 == null)
        throw new AssertionFailure((new StringBuilder()).append(repositoryurl).append(" ").append(repositoryurl1).append(" ").append(repopath).append(" ").append(repositoryurl2).toString());
      obj = Diagnostics.checkNotNull(repopath2);
      // With a base URL, its path must sit under the selected path, or the check fails.
      Diagnostics.check(repopath.isAncestorOf(((RepoPath) (obj))));
    }
    RepositoryUrl repositoryurl3 = repositoryurl1.resolve(((RepoPath) (obj)));
    // Keeps the result inside the limit URL. For example, if the limit is /repo/trunk and the
    // resolved URL is /repo/branches/x, the limit is returned.
    if(repositoryurl2.isAncestorOf(repositoryurl3))
      return repositoryurl3;
    else
      return repositoryurl2;
  }

  private static List collectUrls(RepoPath repopath, RepositoryUrl repositoryurl)
  {
    List list = PathUtils.ancestorsOf(repopath);
    list.remove(RepoPath.ROOT);
    List list1 = new ArrayList();
    for(Iterator iterator = list.iterator(); iterator.hasNext(); list1.add(repositoryurl.resolve((RepoPath)iterator.next())));
    return list1;
  }
}
