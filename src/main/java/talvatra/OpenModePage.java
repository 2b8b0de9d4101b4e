/*
 * Wizard page for choosing how a chosen working copy is opened: in a new project, added to the
 * current one, in an existing project, or unmanaged. A ProjectFormPanel builds and holds these
 * choices. The wizard pushes the selected directory in through setWorkingCopy and reads the mode,
 * project group, working copy and window flag back through the getters. apply commits the panel's
 * pending changes.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class OpenModePage extends WizardPage {

   private final ProjectFormPanel choiceGroup = new ProjectFormPanel();

   private final String title;
   private final boolean canAddToCurrent;
   private final TreeFlattener currentProject;
   private final ControlFactory environment;

   public OpenModePage( @NotNull String title, @NotNull OpenWorkingCopyWizard wizard, boolean canAddToCurrent, @NotNull TreeFlattener node, @NotNull ControlFactory environment ) {
      super( "Project", wizard );

      this.title = title;
      this.canAddToCurrent = canAddToCurrent;
      currentProject = node;
      this.environment = environment;
   }

   @Override
   public String getDescription() {
      return title;
   }

   @NotNull
   @Override
   public Control createControl( @NotNull Composite parentComposite ) {
      Control choiceComposite = choiceGroup.buildForm( "Open in new project", "Add to current project", "Open existing project", "Don't manage as project", environment, parentComposite );

      // Adding to the current project is offered only when the wizard allowed it and the
      // environment is enabled. For example, canAddToCurrent true with a disabled environment
      // gives false.
      boolean flag = canAddToCurrent && environment.isEnabled();
      choiceGroup.setGroupContext( flag, currentProject );
      // The panel first binds to the page's bindings. A fresh BindingContext is then registered as
      // a listener and bound.
      choiceGroup.bindTo( getBindings() );

      BindingContext document = BindingContext.create();
      choiceGroup.addListener( document );
      document.bind();

      if ( choiceComposite == null ) {
         throw new IllegalStateException( "@NotNull method must not return null" ); //$NON-NLS-1$
      } else {
         return choiceComposite;
      }
   }

   @Override
   public Control getControl() {
      final Control control = choiceGroup.getNameControl();
      // Falls back to the page's own control when the panel has no name control.
      return control != null ? control : super.getControl();
   }

   public String getMode() {
      return choiceGroup.getName();
   }

   public ProjectGroup getProject() {
      return choiceGroup.getGroupValue();
   }

   public WorkingCopyProject getWorkingCopy() {
      return choiceGroup.getSelectedRoot();
   }

   public boolean isInCurrentWindow() {
      return choiceGroup.isGroupShown();
   }

   public void setWorkingCopy( String s, WorkingCopyProject eb ) {
      // The wizard calls this from setDirectory with the directory's name and its node.
      choiceGroup.setSelection( s, eb );
   }

   public void apply() {
      choiceGroup.commitChanges();
   }
}
