/*
 * Settings page titled "Revision Graph" with a root-selection check box, normal and selected
 * colors for four merge states, and a button built from ResetGraphColorsAction. createControl must
 * run before setState or saveState, because it creates the controls those methods use. setState
 * copies a GraphViewSettings into the controls. saveState copies the controls back, writing colors
 * into the pairs the settings already hold.
 */
package talvatra;

import com.miratra.app.gui.LabelledComposite;
import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class RevisionGraphPanel implements SettingsPage {
   /**
    * This field and the four groups below stay null until createControl runs.
    */
   private CheckBoxField rootSelectionCheck;
   private MergeStatusGroup mergeSourceGroup;
   private MergeStatusGroup mergedGroup;
   private MergeStatusGroup mergedNowGroup;
   private MergeStatusGroup notYetMergedGroup;
   /**
    * Creates the label and both color selectors of each MergeStatusGroup.
    */
   final ControlFactory context;

   public RevisionGraphPanel(ControlFactory context) {
      this.context = context;
   }

   public String getTitle() {
      return "Revision Graph";
   }

   public Control createControl(Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         Composite container = Widgets.createComposite(parent);
         this.rootSelectionCheck = new CheckBoxField("Show dialog to allow root selection", container);
         this.mergeSourceGroup = new MergeStatusGroup("Merge Source/Target", this.context, container);
         this.mergedGroup = new MergeStatusGroup("Merged", this.context, container);
         this.mergedNowGroup = new MergeStatusGroup("Merged Now", this.context, container);
         this.notYetMergedGroup = new MergeStatusGroup("Not Yet Merged", this.context, container);
         Action refreshCommand = new ResetGraphColorsAction(this, RefreshTexts.getRefreshLabel());
         refreshCommand.refresh();
         Button refreshButton = ButtonFactory.createButton(refreshCommand, container);
         BindingContext bindingContext = BindingContext.create();
         this.rootSelectionCheck.addToLayout(bindingContext);
         this.mergeSourceGroup.addToLayout(bindingContext);
         this.mergedGroup.addToLayout(bindingContext);
         this.mergedNowGroup.addToLayout(bindingContext);
         this.notYetMergedGroup.addToLayout(bindingContext);
         bindingContext.add(refreshButton);
         // bind runs only after the check box, every group label and the button have been added.
         bindingContext.bind();
         // Columns 2 and 4, which hold the Normal and Selected selectors, are both given this
         // track group.
         TrackGroup bottomGroup = new TrackGroup();
         GridBuilder layoutBuilder = new GridBuilder(container);
         // Five columns: labels (0), padding, Normal (2), padding, Selected (4). Fifteen rows:
         // check box (0), padding, Colors heading (2), gap, captions (4), then the group rows 6,
         // 8, 10 and 12 with gaps between, a resizable row 13 and the button at row 14.
         layoutBuilder.addColumnFixed();
         layoutBuilder.addDefaultColumnPadding();
         layoutBuilder.addColumnFixed(0, bottomGroup);
         layoutBuilder.addDefaultColumnPadding();
         layoutBuilder.addColumnFixed(0, bottomGroup);
         layoutBuilder.addRowFixed();
         layoutBuilder.addDefaultRowPadding();
         layoutBuilder.addRowFixed();
         layoutBuilder.addDefaultRowGap();
         layoutBuilder.addRowFixed();
         layoutBuilder.addDefaultRowGap();
         layoutBuilder.addRowFixed();
         layoutBuilder.addDefaultRowGap();
         layoutBuilder.addRowFixed();
         layoutBuilder.addDefaultRowGap();
         layoutBuilder.addRowFixed();
         layoutBuilder.addDefaultRowGap();
         layoutBuilder.addRowFixed();
         layoutBuilder.addRowResizable(LayoutMetrics.getDefault().getColumnWidth());
         layoutBuilder.addRowFixed();
         // The check box spans all five columns.
         layoutBuilder.placeControl(this.rootSelectionCheck.getControl(), 0, 0, 1, 5, true, true, true, false);
         layoutBuilder.placeControl(new LabelledComposite("Colors", container), 2, 0, 1, 5);
         // The captions sit above columns 2 and 4, where each group's left (normal) and right
         // (selected) selectors go.
         layoutBuilder.placeControl(Widgets.createLabel("Normal", container), 4, 2, 1, 1, true, false, true, false);
         layoutBuilder.placeControl(Widgets.createLabel("Selected", container), 4, 4, 1, 1, true, false, true, false);
         // Groups occupy rows 6 to 12 in the order merge source, merged, merged now, not yet
         // merged.
         layoutBuilder.placeControl(this.mergeSourceGroup.label, 6, 0, false, true, false, true);
         layoutBuilder.placeControl(this.mergeSourceGroup.leftList.getControl(), 6, 2);
         layoutBuilder.placeControl(this.mergeSourceGroup.rightList.getControl(), 6, 4);
         layoutBuilder.placeControl(this.mergedGroup.label, 8, 0, false, true, false, true);
         layoutBuilder.placeControl(this.mergedGroup.leftList.getControl(), 8, 2);
         layoutBuilder.placeControl(this.mergedGroup.rightList.getControl(), 8, 4);
         layoutBuilder.placeControl(this.mergedNowGroup.label, 10, 0, false, true, false, true);
         layoutBuilder.placeControl(this.mergedNowGroup.leftList.getControl(), 10, 2);
         layoutBuilder.placeControl(this.mergedNowGroup.rightList.getControl(), 10, 4);
         layoutBuilder.placeControl(this.notYetMergedGroup.label, 12, 0, false, true, false, true);
         layoutBuilder.placeControl(this.notYetMergedGroup.leftList.getControl(), 12, 2);
         layoutBuilder.placeControl(this.notYetMergedGroup.rightList.getControl(), 12, 4);
         // The button spans all five columns in the last row, below the resizable spacer row.
         layoutBuilder.placeControl(refreshButton, 14, 0, 1, 5, true, true, true, false);
         if(container==null)
        	 throw new IllegalStateException("@NotNull method must not return null");
         return container;
      }
   }

   /**
    * Requires createControl to have run; it reads the root-selection flag and the four color pairs
    * from settings.
    */
   public void setState(GraphViewSettings settings) {
      this.rootSelectionCheck.setChecked(settings.isAllowRootSelection());
      this.applyState(settings.getColors());
   }

   private void applyState(RevisionGraphColors settings) {
      // The "Merge Source/Target" group shows the pair returned by getMergeTarget.
      this.mergeSourceGroup.setData(settings.getMergeTarget());
      this.mergedGroup.setData(settings.getMerged());
      this.mergedNowGroup.setData(settings.getMergedNow());
      this.notYetMergedGroup.setData(settings.getNotYetMerged());
   }

   /**
    * Mirror of setState: the same four groups and getters, with getData filling each pair in
    * place.
    */
   public void saveState(GraphViewSettings settings) {
      settings.setAllowRootSelection(this.rootSelectionCheck.isChecked());
      RevisionGraphColors colors = settings.getColors();
      this.mergeSourceGroup.getData(colors.getMergeTarget());
      this.mergedGroup.getData(colors.getMerged());
      this.mergedNowGroup.getData(colors.getMergedNow());
      this.notYetMergedGroup.getData(colors.getNotYetMerged());
   }

   // Lets the reset action in this package apply colors to the panel.
   static void applyColors(RevisionGraphPanel panel, RevisionGraphColors colors) {
      // Only the four color groups are updated; the root-selection check box keeps its value.
      panel.applyState(colors);
   }
}
