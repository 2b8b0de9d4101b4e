/*
 * Blocking task that checkProjectRoots runs when every scanned root is OBSTRUCTED. It builds a
 * two-button dialog with the joined invalid-root messages as details. The result of showAndWait
 * decides in checkProjectRoots whether opening goes on or ProjectRootAction runs.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProjectRootDialog extends BlockingResultTask
{
    final EntryList roots;
    final StringBuilder details;
    final ProjectOpener project;

    ProjectRootDialog(ProjectOpener project, EntryList roots, StringBuilder details)
    {
        this.project = project;
        this.roots = roots;
        this.details = details;
    }

    @Override
    @NotNull
    protected ShellDialog createHandle()
    {
        final ShellDialog dialog;
        //i18n
        if (this.roots.getPaths().size() == 1)
        {
            dialog = TwoChoiceDialog.create("Project", "The project root directory doesn't seem to be under Subversion control. What do you want to do?",
                    "Details: " + this.details.toString(), "Keep Open", "Remove Project",
                    true, false, this.project.viewContext.getDialogHost());
        }
        else
        {
            dialog = TwoChoiceDialog.create("Project", "None of the project root directories seems to be under Subversion control. What do you want to do?",
                    "Details: " + this.details.toString(), "Keep Open", "Remove Project",
                    true, false, this.project.viewContext.getDialogHost());
        }
        return dialog;
    }
}
