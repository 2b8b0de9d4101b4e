/*
 * Wizard page where the user enters the repository location to import into. createControl builds
 * the location panel, ties it to the page bindings and lays its editor out on a grid. On finish,
 * the entered location goes to ProjectWizard.setSourceUrl, which also passes it to the repository
 * browser page as its input.
 */
package talvatra;

import com.miratra.app.gui.PanelFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ConflictOptionsPage extends LocationDialogBase {
    public ConflictOptionsPage(RepositoryContext repositoryContext, ProjectWizard wizard) {
        super(repositoryContext, wizard);
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (wizard == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
    }

    @Override
    public String getTitle() {
        return ImportTexts.getRepositoryHint();
    }

    @Override
    public Control createControl(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite content = PanelFactory.createPanel(composite);
        LocationModel model = createLocationPanel(content, false);
        // The model hands its fields to the page bindings first, and only then is its listener
        // context bound and applied.
        model.applyTo(getBindings());

        BindingContext lt1 = BindingContext.create();
        model.bindListener(lt1);
        lt1.apply();

        GridBuilder lr1 = new GridBuilder(content);
        // Three columns (fixed, resizable, fixed) with padding and a gap between them, and two
        // fixed rows separated by a gap; the editor is placed starting at the first row and
        // column.
        lr1.addColumnFixed();
        lr1.addDefaultColumnPadding();
        lr1.addColumnResizable();
        lr1.addDefaultColumnGap();
        lr1.addColumnFixed();
        lr1.addRowFixed();
        lr1.addDefaultRowGap();
        lr1.addRowFixed();

        lr1.placeControl(model.getEditor(), 0, 0, 1, 3);
        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return content;
    }

    @Override
    public void finish() {
        ((ProjectWizard)getWizard()).setSourceUrl(getLocation());
        super.finish();
    }
}
