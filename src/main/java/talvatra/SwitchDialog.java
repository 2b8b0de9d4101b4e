/*
 * Collects the switch target, revision, depth and four options across a basic tab and an advanced
 * tab. createLocationPanel builds the location editor, the revision selector and the depth
 * selector, restores saved form state and fills the location history from SwitchSettings.
 * createOptionsPanel builds the checkboxes. cancel2 needs both panels to exist. It copies the
 * control values into fields, builds the target location, puts it first in the history and stores
 * the include-externals choice. The getters only return those copied fields, so they hold null or
 * false until cancel2 has run.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.GuiFactory;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.svn.status.RepositoryInfo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

final class SwitchDialog extends ExtendedDialog {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.command.switch");
  /**
   * Package-private because SwitchPathApplier reads it to check whether the model is loaded before
   * it validates.
   */
  final View switchModel;

  private final DepthSelector depthSelector;
  private final RepositoryUrl baseUrl;
  private final RepositoryInfo repositoryInfo;
  private final SwitchSettingsProvider settingsProvider;
  private final boolean readOnly;
  private final ViewContext viewContext;
  private final ServiceContext3 serviceContext;
  /**
   * Package-private because SwitchPathApplier uses it to name the relocate shortcut in its error
   * message.
   */
  final ShortcutLookup shortcutLookup;
  private final FormStateStore formStateStore;
  private RevisionSelector revisionSelector;

  private CheckBoxField depthCheckBox;
  private CheckBoxField forceCheckBox;
  private CheckBoxField externalsCheckBox;
  private CheckBoxField ancestryCheckBox;

  /**
   * These fields are written only in cancel2. branchSelected holds the force checkbox, tagSelected
   * the externals checkbox, trunkSelected the ancestry checkbox and pegged the depth checkbox.
   */
  private UrlRevision targetLocation;
  private Depth selectedDepth;
  private boolean branchSelected;
  private boolean tagSelected;
  private boolean trunkSelected;
  private Long revision;
  private boolean pegged;

  public SwitchDialog(@NotNull RepositoryUrl baseUrl,
                      RepositoryInfo repositoryInfo,
                      @NotNull SwitchSettingsProvider settingsProvider,
                      boolean readOnly,
                      ViewContext viewContext, ModeSourceHolder dsh,
                      ServiceContext3 serviceContext,
                      PathPanelFactory viewFactory,
                      ShortcutLookup shortcutLookup,
                      @NotNull DialogHost dialogHost,
                      @NotNull FormStateStore formStateStore) {
    super(2160,
          "Switch to other branch or tag",
          "Select where you want the working copy to be switched to.",
          Icons.getSwitchIcon(),
          dialogHost);

    this.baseUrl = baseUrl;
    this.repositoryInfo = repositoryInfo;
    this.settingsProvider = settingsProvider;
    this.readOnly = readOnly;
    this.viewContext = viewContext;
    this.serviceContext = serviceContext;
    this.shortcutLookup = shortcutLookup;
    this.formStateStore = formStateStore;
    this.depthSelector = new DepthSelector(dsh);

    switchModel = viewFactory.create(SwitchStrings.getSwitchToLabel(),
                                     SwitchStrings.getLocationLabel(),
                                     true,
                                     true);

    getHeader().setTitle(SwitchStrings.getTitleText());
    setShortName(SwitchStrings.getShortName());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    // The location panel goes on the first tab and the options panel on the second.
    // createLocationPanel assigns revisionSelector, which cancel2 reads later.
    final TabFolder composite = GuiFactory.createTabFolder(parent);

    createLocationPanel(GuiFactory.addTab(composite, UpdateStrings.getBasicTabTitle()));
    createOptionsPanel(GuiFactory.addTab(composite, UpdateStrings.getAdvancedTabTitle()));

    return composite;
  }

  @Override
  protected void cancel2() {
    // Values are copied before the target is built, so they are set even when buildModel throws.
    selectedDepth = depthSelector.getDepth();
    branchSelected = forceCheckBox.isSelected();
    tagSelected = externalsCheckBox.isSelected();
    trunkSelected = ancestryCheckBox.isSelected();
    revision = revisionSelector.getRevision();
    pegged = depthCheckBox.isSelected();

    try {
      targetLocation = switchModel.buildModel();

      final SwitchSettings switchSettings = settingsProvider.getSettings();
      // addLastSource moves the new target to the front of the history and drops any older entry
      // for the same location.
      switchSettings.addLastSource(SwitchSource.ofLocation(targetLocation));

      // The externals choice is stored only when its checkbox is enabled, and createOptionsPanel
      // enables it only when readOnly is true.
      if (externalsCheckBox.isEnabled()) {
        switchSettings.setIncludeExternals(tagSelected);
      }
    } catch (InvalidFieldException e) {
      // On an invalid field the error is logged and shown, and super.cancel2 is skipped.
      LOG.error(e.getMessage(), e);
      DialogHelper.showError("Processing Command", "An error occurred.\n\nDetails:\n" + e.getMessage(), null, false, getDialogHost());
      return;
    }

    super.cancel2();
  }

  public UrlRevision getTargetLocation() {
    return targetLocation;
  }

  public Depth getSelectedRevision() {
    return selectedDepth;
  }

  public boolean isBranchSelected() {
    return branchSelected;
  }

  public boolean isTagSelected() {
    return tagSelected;
  }

  public boolean isTrunkSelected() {
    return trunkSelected;
  }

  public Long getRevision() {
    return revision;
  }

  public boolean isPegged() {
    return pegged;
  }

  @Override
  protected void close(int result) {
    // Form state is saved on every close, before the superclass handles the result.
    // createLocationPanel restores it on the next open.
    formStateStore.saveState(this);
    super.close(result);
  }

  private void registerBindings(BindingRegistry bindingRegistry) {
    revisionSelector.bindTo(bindingRegistry);
    switchModel.refresh(bindingRegistry, new SwitchPathApplier(this));
  }

  private Control createLocationPanel(Composite page) {
    final Composite panel = GuiFactory.createPanel(page);
    final TrackGroup groupTracks = new TrackGroup();

    // groupTracks is shared by the view panel, the depth panel and the first grid column, which
    // keeps their label widths aligned.
    final Control viewPanel = switchModel.createControl(groupTracks, new TrackGroup(), panel, repositoryInfo);
    // The base URL can be edited only when readOnly is false.
    switchModel.setBaseUrl(baseUrl, !readOnly);

    final WorkingCopyInfoProvider provider = new WorkingCopyInfoProvider(switchModel, viewContext);

    revisionSelector = LogBrowser.createView(SwitchStrings.getAtLabel(), serviceContext, getDialogHost(), provider, panel, "revision");
    revisionSelector.clear();

    final Control depthPanel = depthSelector.createControl(groupTracks, panel);
    // Recursion follows readOnly, and the depth starts at the default before restoreState runs.
    depthSelector.setRecursive(readOnly);
    depthSelector.setDepth(Depth.DEFAULT);

    // Restoring runs once the controls exist and before the history is applied. When the history
    // is non-empty, its first entry is therefore the last model set on switchModel.
    formStateStore.restoreState(this);

    // Links the revision selector and the location view in both directions.
    BidirectionalBinder.link(new RevisionSettingsAdapter(revisionSelector), new ViewAdapter(switchModel), true);

    registerBindings(getFormContext());

    final SwitchSettings switchSettings = settingsProvider.getSettings();
    final List sources = switchSettings.getLastSources();
    // The entry at index 0 is the most recent one, because addLastSource inserts at the front.
    if (sources.size() > 0) {
      final SwitchSource s = (SwitchSource) sources.get(0);
      final UrlRevision revision = s.getLocation();
      switchModel.setModel(revision);
    }

    // Every stored history location becomes a choice in the location view, in history order.
    final List locations = new ArrayList();
    for (Iterator it = sources.iterator(); it.hasNext(); ) {
      final SwitchSource source = (SwitchSource) it.next();
      locations.add(source.getLocation());
    }
    switchModel.setItems(locations);

    // Filters and validators are attached first, then bound together in one call.
    final BindingContext bindingContext = BindingContext.create();
    switchModel.setFilter(bindingContext);
    revisionSelector.attachTo(bindingContext);
    depthSelector.bind(bindingContext);
    bindingContext.bind();

    final TrackGroup labelGroupTracks = new TrackGroup();

    // Column 0 is fixed and shares groupTracks, followed by padding and a resizable column.
    // Placement indices follow the order of the row calls: the view at row 0, the revision
    // selector at row 3 and the depth panel at row 5.
    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnFixed(0, groupTracks);
    builder.addDefaultColumnPadding();
    builder.addColumnResizable();
    builder.addRowFixed(0, labelGroupTracks);
    builder.addRowIfRequired();
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.addDefaultRowPadding();
    builder.addRowFixed();

    builder.placeControl(viewPanel, 0, 0, 2, 3);
    builder.placePanel(revisionSelector, 3, 0);
    builder.placeControl(depthPanel, 5, 0, 1, 3, true, true, true, false);

    return panel;
  }

  private Control createOptionsPanel(Composite page) {
    final Composite panel = GuiFactory.createPanel(page);

    depthCheckBox = new CheckBoxField(UpdateStrings.getSetDepthLabel(), panel);
    forceCheckBox = new CheckBoxField(SwitchStrings.getForceLabel(), panel);
    // Force and externals can be changed only when readOnly is true.
    forceCheckBox.setEnabled(readOnly);
    externalsCheckBox = new CheckBoxField(UpdateStrings.getIncludeExternalsLabel(), panel);
    externalsCheckBox.setEnabled(readOnly);
    // The saved externals setting is loaded only into an enabled checkbox. Otherwise the box stays
    // unselected, and cancel2 does not write it back.
    if (externalsCheckBox.isEnabled()) {
      externalsCheckBox.setSelected(settingsProvider.getSettings().isIncludeExternals());
    }
    ancestryCheckBox = new CheckBoxField(SwitchStrings.getAncestryLabel(), panel);

    final BindingContext bindingContext = BindingContext.create();
    depthCheckBox.attachTo(bindingContext);
    forceCheckBox.attachTo(bindingContext);
    externalsCheckBox.attachTo(bindingContext);
    ancestryCheckBox.attachTo(bindingContext);
    bindingContext.bind();

    final TrackGroup labelGroupTracks = new TrackGroup();

    // One column. The depth checkbox goes in row 0, its description in row 2, and force, externals
    // and ancestry in rows 4, 6 and 8, with the gap and padding rows between them.
    final GridBuilder builder = new GridBuilder(panel);
    builder.addColumnResizable();
    builder.addRowFixed(0, labelGroupTracks);
    builder.addDefaultRowGap();
    builder.addRowFixed();
    builder.addDefaultRowPadding();
    builder.addRowFixed();
    builder.addDefaultRowPadding();
    builder.addRowFixed();
    builder.addDefaultRowGap();
    builder.addRowFixed();

    builder.placeControl(depthCheckBox.getControl(), 0, 0, 1, 1, true, true, true, false);
    builder.placeControl(Labels.createLabel(UpdateStrings.getSetDepthDescription(), SwtThreads.getResources().getDefaultFont(), 400, panel), 2, 0);
    builder.placeControl(forceCheckBox.getControl(), 4, 0, 1, 1, true, true, true, false);
    builder.placeControl(externalsCheckBox.getControl(), 6, 0, 1, 1, true, true, true, false);
    builder.placeControl(ancestryCheckBox.getControl(), 8, 0, 1, 1, true, true, true, false);

    return panel;
  }

}
