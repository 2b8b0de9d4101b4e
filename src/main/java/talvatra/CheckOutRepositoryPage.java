/*
 * Wizard page showing a repository location panel filled with the initial location. On OK it
 * passes the chosen target to the owning panel and advances it.
 */
package talvatra;

import com.miratra.app.gui.Composites;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CheckOutRepositoryPage extends LocationDialogBase {

    private final OperationPanel owner;
    private LocationModel panel;

    public CheckOutRepositoryPage(@NotNull OperationPanel owner, @NotNull RepositoryContext appContext) {
        super(appContext, owner);
        this.owner = owner;
    }

    @Override
    @Nullable
    public String getDescription() {
        return "Select from which repository you want to check out.";
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = Composites.create(parent);

        // The panel is created only here, so performOk depends on createControl having run.
        panel = createLocationPanel(composite, true);
        panel.setLocation(this.getInitialLocation());

        BindingContext bindingContext = BindingContext.create();

        panel.bindListener(bindingContext);

        bindingContext.apply();
        GridBuilder.layoutPanelWithSpacing(panel.getEditor());

        return composite;
    }

    @Override
    public void performOk() {
        // The location is set before proceed so the next step sees the chosen repository.
        owner.setLocation(panel.getTarget());
        owner.proceed();
    }

}
