/*
 * Update options dialog with Basic and Advanced tabs. Basic holds the revision form and depth
 * selector; Advanced holds the sticky-depth, force and externals checkboxes. createContent builds
 * both tabs and then loads the passed UpdateOptions into the widgets, and close writes the widget
 * values back into the same object. readOnly locks the sticky-depth and externals checkboxes and
 * goes to the depth selector's setRecursive.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetFactory;
import com.miratra.app.gui.WidgetUtils;

public final class UpdateDialog extends ExtendedDialog {
   private final RepositoryUrl selectedTargets;
   private final UpdateOptions options;
   /**
    * Current revision offered to the embedded log browser; createContent sets it from
    * selectedTargets.
    */
   private final CurrentRevisionHolder revisionModel;

   private final boolean readOnly;
   private final ServiceContext3 repositoryModel;
   private final DepthSelector revisionSelector;
   private final DialogHost context;

   /**
    * createBasicTab sets this and createAdvancedTab sets the checkboxes below, so all stay null
    * until createContent builds the tabs.
    */
   private RevisionSelector basicForm;
   private CheckBoxField depthCheckbox;
   private CheckBoxField forceCheckbox;
   private CheckBoxField externalsCheckbox;

   public UpdateDialog(RepositoryUrl selectedTargets, boolean readOnly, UpdateOptions options, ServiceContext3 repositoryModel,
                       ModeSourceHolder modeSource, DialogHost context) {
      super(268437616, UpdateStrings.getUpdateWorkingCopyTitle(), UpdateStrings.getUpdateDescriptionText(), Icons.getUpdateIcon(),
            context);

      this.selectedTargets = selectedTargets;
      this.readOnly = readOnly;
      this.options = options;
      this.repositoryModel = repositoryModel;
      this.context = context;
      revisionModel = new CurrentRevisionHolder(repositoryModel);
      revisionSelector = new DepthSelector(modeSource);

      initialize();

      setTitle(UpdateStrings.getUpdateTitle());
      getOkButton().setText(UpdateStrings.getUpdateActionName());
   }

   @Override
   protected Control createContent(Composite parent) {
      TabFolder tabFolder = WidgetFactory.createTabFolder(parent);
      createBasicTab(WidgetFactory.createTab(tabFolder, UpdateStrings.getBasicTabTitle()));
      createAdvancedTab(WidgetFactory.createTab(tabFolder, UpdateStrings.getAdvancedTabTitle()));

      // Binding and loading the options rely on the tabs having just been built, since these
      // fields are assigned there.
      basicForm.bindTo(getFormContext());

      revisionSelector.setDepth(options.getDepth());
      depthCheckbox.setChecked(options.isDepthSticky());
      forceCheckbox.setChecked(options.isForce());
      externalsCheckbox.setChecked(options.isIncludeExternals());

      // With no selected targets, the revision field is disabled and emptied and the current
      // revision is null. Otherwise the stored revision is prefilled.
      if (selectedTargets == null) {
         basicForm.setRevisionEnabled(false);
         basicForm.clear();
         revisionModel.setCurrentRevision((UrlRevision) null);
      } else {
         basicForm.setRevisionEnabled(true);
         revisionModel.setCurrentRevision(UrlRevision.ofNullable(selectedTargets, null));
         basicForm.setRevision(options.getRevision());
      }
      return tabFolder;
   }

   @Override
   protected void createContents(Shell shell) {
      super.createContents(shell);
      WidgetUtils.notifyAncestors(basicForm.getControl());
   }

   @Override
   protected void setInitialFocus() {
      WidgetUtils.focusFirstTarget(basicForm.getFocusControl());
   }

   @Override
   protected void close(int returnCode) {
      // Copies widget state into options whatever the returnCode, so the UpdateOptions passed to
      // the constructor holds the edits after any close.
      options.setRevision(basicForm.getRevision());
      options.setDepth(revisionSelector.getDepth());
      options.setDepthSticky(depthCheckbox.isChecked());
      options.setForce(forceCheckbox.isChecked());
      options.setIncludeExternals(externalsCheckbox.isChecked());

      super.close(returnCode);
   }

   private Control createBasicTab(Composite panel) {
      Composite control = WidgetFactory.createPanel(panel);

      // One TrackGroup is shared by the first grid column and the depth selector's control.
      TrackGroup trackGroup = new TrackGroup();

      LogBrowser revisionChooserFactory = LogBrowser.createEmbedded(revisionModel, repositoryModel, context, null);
      basicForm = RevisionSelector.create(UpdateStrings.getUpdateToTitle(), revisionChooserFactory, control, null);

      Control revisionControl = revisionSelector.createControl(trackGroup, control);
      revisionSelector.setRecursive(readOnly);

      // Each tab has its own BindingContext and tab order.
      BindingContext formContext = BindingContext.create();
      basicForm.attachTo(formContext);
      revisionSelector.bind(formContext);
      formContext.setTabOrder();

      // Three columns (fixed, padding, resizable) and three rows; basicForm fills the top-left
      // cell and the depth selector takes row 2 across all columns.
      GridBuilder builder = new GridBuilder(control);
      builder.addColumnFixed(0, trackGroup);
      builder.addDefaultColumnPadding();
      builder.addColumnResizable();

      builder.addRowFixed();
      builder.addDefaultRowPadding();
      builder.addRowFixed();

      builder.placePanel(basicForm, 0, 0);
      builder.placeControl(revisionControl, 2, 0, 1, 3, true, true, true, false);

      return control;
   }

   private Control createAdvancedTab(Composite panel) {
      Composite control = WidgetFactory.createPanel(panel);

      depthCheckbox = new CheckBoxField(UpdateStrings.getSetDepthLabel(), control);
      // Sticky depth and externals are locked when readOnly; force always stays editable.
      depthCheckbox.setReadOnly(readOnly);

      forceCheckbox = new CheckBoxField(UpdateStrings.getAllowUnversionedLabel(), control);

      externalsCheckbox = new CheckBoxField(UpdateStrings.getIncludeExternalsLabel(), control);
      externalsCheckbox.setReadOnly(readOnly);

      BindingContext formContext = BindingContext.create();
      depthCheckbox.attachTo(formContext);
      forceCheckbox.attachTo(formContext);
      externalsCheckbox.attachTo(formContext);
      formContext.setTabOrder();

      // One column with content rows 0, 2, 4 and 6 separated by a gap and paddings; the
      // sticky-depth description sits directly under its checkbox.
      GridBuilder builder = new GridBuilder(control);
      builder.addColumnResizable();
      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.addDefaultRowPadding();
      builder.addRowFixed();
      builder.addDefaultRowPadding();
      builder.addRowFixed();

      builder.placeControl(depthCheckbox.getControl(), 0, 0, 1, 1, true, true, true, false);
      builder.placeControl(Labels.createLabel(UpdateStrings.getSetDepthDescription(), SwtThreads.getResources().getDefaultFont(), 400, control), 2, 0);

      builder.placeControl(forceCheckbox.getControl(), 4, 0, 1, 1, true, true, true, false);
      builder.placeControl(externalsCheckbox.getControl(), 6, 0, 1, 1, true, true, true, false);

      return control;
   }
}
