/*
 * Builds and drives the SWT panel of a diff dialog where the user picks a repository, a source
 * path and revision, and a target path and revision. buildControl must run first, because it
 * creates the history control, path choosers and revision selectors that every other public method
 * dereferences. applySelection pre-fills the fields from tree nodes, stores the options state and
 * rebuilds the History menu from that state's recent locations. createResult reads the fields back
 * into a PatchSpec and records the chosen locations in the stored state, so applySelection must
 * precede it. validate rejects a source and target only when they match in both URL and revision.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

public final class DiffPanel {

  /**
   * Repository tree from the service context, used to find the profile that owns a selected node's
   * URL.
   */
  private final RepositoryProfiles context;
  private final ServiceContext2 serviceContext;
  private final ServiceContext3 resolver;
  private final DialogHost resources;

  private LocationModel historyPanel;
  private com.miratra.app.gui.DisposableMenuButton historyMenu;
  private Button historyButton;

  private LocalPathChooser fromPathChooser;
  private RevisionSelector fromRevisionChooser;

  private LocalPathChooser toPathChooser;
  private RevisionSelector toRevisionChooser;

  /**
   * Set only by applySelection; createResult appends to it, so it must not be called before a
   * selection was applied.
   */
  private PatchOptionsState actionState;

  public DiffPanel(ServiceContext2 ctx, ServiceContext3 resolver, DialogHost resources) {
    this.serviceContext = ctx;
    this.resolver = resolver;
    this.resources = resources;

    this.context = serviceContext.getContext().getTree();
  }

  /**
   * A single node fills both the source and the target side.
   */
  public void setSelection(AbstractStatus node, boolean isFolderSelected, PatchOptionsState models) {
    applySelection(node, node, isFolderSelected, models);
  }

  public void applySelection(AbstractStatus fromNode, AbstractStatus toNode, boolean isFolderSelected, PatchOptionsState state) {
    this.actionState = state;
    historyPanel.setTree(context);
    populateHistoryMenu(state);

    RepoPath fromPath = null;
    RepoPath toPath = null;

    RepositoryUrl fromUrl = fromNode != null ? fromNode.getLocation() : null;
    RepositoryUrl toUrl = toNode != null ? toNode.getLocation() : null;

    SvnLocation profile = null;

    // Each URL becomes a path relative to the repository root of its own profile; a node without a
    // location or without a matching profile leaves that path null.
    if (fromUrl != null) {
      profile = context.findProfile(fromUrl);
      if (profile != null) {
        fromPath = fromUrl.getRelativePath(profile.getRepository());
      }
    }

    // profile is overwritten here, so the repository shown follows toUrl when it is set. If toUrl
    // finds no profile, profile becomes null and the repository location is left untouched, even
    // if the source resolved.
    if (toUrl != null) {
      profile = context.findProfile(toUrl);
      if (profile != null) {
        toPath = toUrl.getRelativePath(profile.getRepository());
      }
    }

    if (profile != null) {
      historyPanel.setLocation(profile.getRepository());
    }

    // With no folder selected both flags are true. With a folder selected, the first flag is true
    // only for a DirectoryNodeStatus and the second only for a FileEntryStatus.
    this.fromPathChooser.setFlags(!isFolderSelected || fromNode instanceof DirectoryNodeStatus, !isFolderSelected || fromNode instanceof FileEntryStatus);
    this.fromPathChooser.setPath(fromPath);

    this.toPathChooser.setFlags(!isFolderSelected || toNode instanceof DirectoryNodeStatus, !isFolderSelected || toNode instanceof FileEntryStatus);
    this.toPathChooser.setPath(toPath);
  }

  public void applyRevision(BindingRegistry registry) {

    this.historyPanel.applyTo(registry);
    this.fromRevisionChooser.bindTo(registry);
    this.toRevisionChooser.bindTo(registry);
    this.fromPathChooser.registerWith(registry);
    this.toPathChooser.registerWith(registry);

  }

  /**
   * Rows alternate content and spacing: row 0 holds the repository and History button. Rows 2, 4
   * and 6 hold the source heading, path field and revision selector, and rows 8, 10 and 12 do the
   * same for the target. Column 1 holds the fields, column 5 the browse buttons, and the headings
   * and history span all six columns.
   */
  public Control buildControl(TrackGroup trackGroup, Composite parent) {

    Composite client = com.miratra.app.gui.CompositeFactory.createPanel(parent);

    // Must run before the choosers are created, since it assigns historyPanel, whose source they
    // take.
    Control history = createHistoryControl(client);

    SingleLineTextField fromPathField = SingleLineTextField.createSingleLine(PatchDialogTexts.getFromPathLabel(), client);
    AbstractEditor.setEditorId(fromPathField, "from-path");

    this.fromPathChooser = LocalPathChooser.create(fromPathField, serviceContext, this.historyPanel.getSource(), resources, false);
    this.fromRevisionChooser = LogBrowser.createView(PatchDialogTexts.getFromRevisionLabel(), this.fromPathChooser, fromPathField, resolver, resources, client, "from");

    SingleLineTextField toPathField = SingleLineTextField.createSingleLine(PatchDialogTexts.getToPathLabel(), client);
    this.toPathChooser = LocalPathChooser.create(toPathField, serviceContext, this.historyPanel.getSource(), resources, false);
    AbstractEditor.setEditorId(toPathField, "to-path");
    // The target revision selector embeds a log browser fed by a ResolvedPathSource over the
    // target chooser, unlike the source selector built by LogBrowser.createView.
    this.toRevisionChooser = createRevisionChooser(this.fromPathChooser,this.toPathChooser,resolver,resources,client);

    GridBuilder grid = new GridBuilder(client);
    grid.addDefaultColumnFlexible();

    grid.addColumnIfRequired(0, trackGroup);
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();
    grid.addDefaultColumnPadding();
    grid.addColumnFixed();

    // main row
    grid.addRowFixed();
    grid.addDefaultRowPadding();

    // source row
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();

    // target
    grid.addDefaultRowPadding();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed();

    grid.placeControl(history, 0, 0, 1, 6);

    grid.placeControl(new com.miratra.app.gui.LabelledComposite(PatchDialogTexts.getFromFieldLabel(), client), 2, 0, 1, 6);
    grid.placeControl(fromPathField, 4, 1);
    grid.placeControl(fromPathChooser.createBrowseButton(client), 4, 5);
    grid.placePanel(fromRevisionChooser, 6, 1, 1, 3);

    grid.placeControl(new com.miratra.app.gui.LabelledComposite(PatchDialogTexts.getToFieldLabel(), client), 8, 0, 1, 6);
    grid.placeControl(toPathField, 10, 1);
    grid.placeControl(toPathChooser.createBrowseButton(client), 10, 5);
    grid.placePanel(toRevisionChooser, 12, 1, 1, 3);

    return client;
  }

  public void applyOptions(BindingContext document) {
    this.historyPanel.bindListener(document);
    this.fromPathChooser.attachTo(document);
    this.fromRevisionChooser.attachTo(document);
    this.toPathChooser.attachTo(document);
    this.toRevisionChooser.attachTo(document);
  }

  /**
   * The repository, both resolved targets and their URLs go through Diagnostics.checkNotNull. The
   * revisions are read as boxed Long values without any check.
   */
  public PatchSpec createResult(boolean isDiffChecked, Depth depth) {
    RepositoryUrl repositoryUrl = Diagnostics.checkNotNull(this.historyPanel.tryResolve());

    UrlRevision fromValue = Diagnostics.checkNotNull(this.fromPathChooser.resolveTargetOrNull(false));
    UrlRevision toValue = Diagnostics.checkNotNull(this.toPathChooser.resolveTargetOrNull(false));

    RepositoryUrl fromURL =  Diagnostics.checkNotNull(fromValue.getUrl());
    Long fromRevision = this.fromRevisionChooser.getRevision();

    RepositoryUrl toURL =  Diagnostics.checkNotNull(toValue.getUrl());
    Long toRevision = this.toRevisionChooser.getRevision();

    PatchLocations patchLocations = PatchLocations.create(repositoryUrl, fromURL, toURL);
    // The locations are stored before the spec is returned, so they appear in the History menu the
    // next time applySelection runs.
    actionState.addLastSource(patchLocations);

    return new PatchSpec(fromURL, fromRevision, toURL, toRevision, depth, isDiffChecked);
  }

  /**
   * Passing false leaves both revision selectors untouched.
   */
  public void refreshRevisions(boolean isToFixed) {
    if (isToFixed) {
      fromRevisionChooser.clear();
      toRevisionChooser.clear();
    }
  }

  /**
   * Returns quietly when either side does not resolve, when the URLs differ, or when the revisions
   * differ. For example, the same URL at revisions 10 and 12 passes, while the same URL at 10 on
   * both sides throws.
   */
  public void validate() throws DialogException {
    UrlRevision fromValue = fromPathChooser.resolveTargetOrNull(false);
    UrlRevision toValue = toPathChooser.resolveTargetOrNull(false);

    if (fromValue == null || toValue == null) {
      return;
    }

    if (!CompareUtils.equal(fromValue.getUrl(), toValue.getUrl())) {
      return;
    }

    if (!CompareUtils.equal(fromRevisionChooser.getRevision(), toRevisionChooser.getRevision())) {
      return;
    }

    throw new DialogException("Please provide different source and target path and revision.");
  }

  /**
   * Assigns historyPanel, historyMenu and historyButton as a side effect. The editor sits in
   * column 0 and the button in column 4, with a resizable column between them.
   */
  private Control createHistoryControl(Composite parent) {
    Composite panel = com.miratra.app.gui.CompositeFactory.createPanel(parent);

    historyPanel = new LocationModel(PatchDialogTexts.getRepositoryLabel(), panel, false);
    historyMenu = new com.miratra.app.gui.DisposableMenuButton("History");
    historyButton = historyMenu.createButton(panel);

    GridBuilder grid = new GridBuilder(panel);
    grid.addColumnFixed();
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();
    grid.addDefaultColumnPadding();
    grid.addColumnFixed();
    grid.addRowFixed();

    grid.placeControl(historyPanel.getEditor(), 0, 0);
    grid.placeControl(historyButton, 0, 4);

    return panel;
  }

  /**
   * Builds the menu on the History button's shell, so it needs buildControl to have run. Stored
   * locations for which LocationHistoryAction.create returns null get no menu item.
   */
  private void populateHistoryMenu(PatchOptionsState state) {
    MenuBuilder menuBuilder = new MenuBuilder(false, historyButton.getShell());

    for (PatchLocations pair : (List<PatchLocations>) state.getLastSources()) {
      LocationHistoryAction item = LocationHistoryAction.create(pair, historyPanel, fromPathChooser, toPathChooser);
      if (item == null) {
        continue;
      }

      menuBuilder.add(item);
    }

    Menu menu = menuBuilder.build();
    historyMenu.setMenu(menu != null ? menu : null);
  }

  private RevisionSelector createRevisionChooser(LocalPathChooser currentNode,LocalPathChooser pathChooser, ServiceContext3 ctx, DialogHost host, Composite parent) {
    LayoutProvider repository = ctx.getRepository();
    // Labels come from the repository's tag and branch layouts when the context has a layout
    // provider, and from RepositoryLabels.INSTANCE otherwise.
    RepositoryUrlFormatter cacheRevision = repository != null ? new LayoutLabelProvider(repository.getTagBranchLayouts()) : RepositoryLabels.INSTANCE;
    LogBrowser selectPanel = LogBrowser.createEmbedded(new ResolvedPathSource(this, pathChooser, repository, cacheRevision,ctx), ctx, host, null);
    RevisionSelector revisionSelector = RevisionSelector.create(PatchDialogTexts.getToRevisionLabel(), selectPanel, parent, "to");
    // Links the revision selector with the target chooser's path input in both directions.
    BidirectionalBinder.link(new RevisionSettingsAdapter(revisionSelector),
        new RevisionSelectionAdapter(pathChooser,pathChooser.getPathInput()),true);
    return revisionSelector;
  }

  
}
