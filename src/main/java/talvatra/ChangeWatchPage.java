/*
 * Builds a section page whose header is a toolbar and whose content hosts the transaction view
 * next to a tree-state control, storing every widget and model it creates on the owning
 * ProjectTransactionsView. createContent fills those owner fields in a fixed order: the
 * transaction view, then the add-location action and the tree-state control, then the revision
 * tree model, which is passed to owner.initViews. getFocusControls reads owner.transactionView, so
 * it works only after createContent has run.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.SectionPage;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class ChangeWatchPage extends SectionPage {
  /**
   * Focus manager from childFocus; it goes to the revision tree model, while parentFocus goes to
   * the superclass.
   */
  final FocusManager focus;
  final ProjectTransactionsView owner;

  ChangeWatchPage(ProjectTransactionsView watchModule, String groupName, String title, FocusManager parentFocus, FocusManager childFocus) {
    super(groupName, title, parentFocus);
    this.owner = watchModule;
    this.focus = childFocus;
  }

  @NotNull
  @Override
  protected Control createHeader(@NotNull Composite parent) {
    // Stored on the owner before being returned, so the owner field and the page header are the
    // same toolbar.
    owner.toolBar = WidgetFactory.createToolBar(parent);
    return owner.toolBar;
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    final Composite host = WidgetFactory.createComposite(parent);
    // The transaction view is built inside this panel's content area, while the panel's outer
    // control is what is placed in the grid.
    final PagePanel metrics = PagePanel.createBordered(host);

    // The transaction view has to exist before the selection action and the revision model below,
    // since each of them reads owner.transactionView. Its watched items come from owner.projectModel.
    owner.transactionView = new TransactionView(owner.projectModel, owner.actions, owner.toolbarState, owner, owner.svnContext, owner, owner.projectModel.getComparator(), null, owner.projectProvider.getLayoutRegistry(), owner.cacheStore, metrics.getContent());
    owner.projectTracker = AddWatchedLocationAction.create(owner.transactionView.getTreeViewer(), owner, owner.projectProvider, owner.svnContext.getDialogHost());

    final Control projectViewContent = owner.treeState.createControl(host);

    // The model registers itself with the transaction view's events, so the module binds a model
    // that already receives events.
    owner.workTree = new RevisionTreeModel(owner.transactionView, owner, focus, owner.svnContext, owner.treeState);
    owner.initViews(owner.workTree);

    // The grid gets two columns, the first resizable and the second at preferred width, and one
    // fixed row holding both controls.
    final GridBuilder layouter = new GridBuilder(host, true);
    layouter.addColumnResizable();
    layouter.addColumnPreferred();
    layouter.addRowFixed();
    layouter.placeControl(metrics.getControl(), 0, 0);
    layouter.placeControl(projectViewContent, 0, 1);

    // The preferred size is applied while the tree-state control is still visible; it is hidden
    // only on the next step.
    LayoutHelper.applyPreferredSize(host);

    projectViewContent.setVisible(false);
    return host;
  }

  @Override
  protected Set getFocusControls() {
    // Only the transaction view takes focus for this page; owner.transactionView stays null until
    // createContent has run.
    return Collections.singleton(owner.transactionView.getControl());
  }
}
