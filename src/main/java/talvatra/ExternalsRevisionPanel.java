package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Panel to choose how the revisions of externals are handled.
 */
public final class ExternalsRevisionPanel {

  private final ControlFactory repositoryModel;

  /**
   * Options are compared by reference, so these instances must be the ones added to the combo.
   */
  private static final com.miratra.app.gui.Named OPTION_ONE = new com.miratra.app.gui.SimpleNamed(CopyTexts.getKeepExternalsOption());
  private static final com.miratra.app.gui.Named OPTION_TWO = new com.miratra.app.gui.SimpleNamed(CopyTexts.getFixExternalsOption());
  private static final com.miratra.app.gui.Named OPTION_THREE = new com.miratra.app.gui.SimpleNamed(CopyTexts.getFixExternalsOutsideOption());

  /**
   * Both are null until createControl runs, so the getters and selectPath need it first.
   */
  private ComboBoxField pathCombo;
  private UrlChooser pathTree;

  public ExternalsRevisionPanel(ControlFactory repositoryModel) {
    this.repositoryModel = repositoryModel;
  }

  public ComboBoxField getPathCombo() {
    return this.pathCombo;
  }

  public boolean isCustomOption() {
    // Any enabled choice other than the first asks for external revisions to be fixed.
    return this.pathCombo.isEnabled() && this.pathCombo.getSelectedItem() != OPTION_ONE;
  }

  /**
   * Returns the URL below which externals stay unpinned; null when the combo is disabled or the
   * third option is not chosen.
   */
  public RepositoryUrl getSelectedPath() {
    if (!this.pathCombo.isEnabled()) {
      return null;
    }
    if (this.pathCombo.getSelectedItem() != OPTION_THREE) {
      return null;
    }
    // The tree's items are the RepositoryUrl values that selectPath sets.
    return (RepositoryUrl) this.pathTree.getSelection();
  }

  public Control createControl(final TrackGroup parent, Composite panel) {
    Composite panel1 = com.miratra.app.gui.Composites.create(panel);
    this.pathCombo = this.repositoryModel.createComboBox((CopyTexts.getExternalsLabel()), panel1);
    this.pathCombo.addItem(OPTION_ONE);
    this.pathCombo.addItem(OPTION_TWO);
    this.pathCombo.addItem(OPTION_THREE);
    ChooserWidget dataSource = this.repositoryModel.createChooserWidget(null, panel1);
    // The chooser keeps a reference back to this panel.
    this.pathTree = new ExternalsUrlChooser(this, dataSource);
    // The path tree is enabled only while the third option is selected.
    LayoutHelper.enableOnSelection(this.pathCombo, OPTION_THREE, LayoutHelper.enabling(this.pathTree.getComponent()));
    GridBuilder GridBuilder = new GridBuilder(panel1);
    GridBuilder.addColumnFixed(0, parent);
    GridBuilder.addDefaultColumnPadding();
    GridBuilder.addColumnResizable();
    GridBuilder.addRowFixed();
    GridBuilder.addDefaultRowGap();
    GridBuilder.addRowFixed();
    GridBuilder.placeControl(this.pathCombo, 0, 0);
    Control treePanel = this.pathTree.getControl();
    // The tree sits in row 2 and column 2, the resizable column, below the combo; row 1 and column
    // 1 are gaps.
    GridBuilder.placeControl(treePanel, 2, 2);
    return panel1;
  }

  /**
   * Fills the tree with pathRoot and every parent of tag below it, root first, then selects tag.
   */
  public void selectPath(RepositoryUrl tag, RepositoryUrl pathRoot) {
    if (pathRoot == null || tag == null) {
      // With either URL missing the tree is emptied and nothing is selected.
      this.pathTree.setItems(Collections.emptyList());
    } else {
      // tag must lie below pathRoot; otherwise the parent walk would climb beyond the root.
      Diagnostics.check(pathRoot.isAncestorOf(tag));
      List pathList = new ArrayList();
      RepositoryUrl target = tag;
      // The null check stops the walk at the top of the URL if pathRoot is never reached.
      while (target != null && !target.equals(pathRoot)) {
        pathList.add(target);
        target = target.getParent();
      }
      // pathRoot is added even when the walk stopped at the top without reaching it.
      pathList.add(pathRoot);
      // Example: tag /r/tags/t1 with pathRoot /r gives /r, /r/tags, /r/tags/t1.
      Collections.reverse(pathList);
      this.pathTree.setItems(pathList);
      this.pathTree.select(tag);
    }
  }

  public void bindState(BindingContext bindingContext) {
    // Only the combo is bound; the tree's enabled state follows its selection.
    this.pathCombo.bind(bindingContext);
  }

}
