/*
 * Wizard page where the user picks the local directory to import. The file field's editor is bound
 * to this page as its validator, so validate rejects any path that FileTypeUtil does not report as
 * a real directory. finish checks the page again. If the check passes, it hands the directory to
 * ProjectWizard.setTargetFile, which also pre-fills the project name from it.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.PanelFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ProjectFilePage extends WizardPage implements DialogListener2 {
    private final DialogHost owner;
    private FileFieldEditor panel;

    public ProjectFilePage(DialogHost owner, ProjectWizard wizard) {
        super(ImportTexts.getLocalDirectoryLabel(), wizard);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (wizard == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        this.owner = owner;
    }

    public void validate(AbstractEditor iz) throws DialogException {
        if (iz == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only the directory field is checked; any other editor passed in returns without a check.
        if (iz == panel.getEditor()) {
            if (!FileTypeUtil.isRealDirectory(panel.getFile(), true)) {
                throw new DialogException();
            }
        }
    }

    @Override
    public String getTitle() {
        return ImportTexts.getSelectionHint();
    }

    @Override
    public void finish() {
        // verify is given the invalid-directory message. When it returns false, finish stops
        // before the target is set, and the base finish is skipped.
        if (!verify(ImportTexts.getInvalidDirectoryMessage())) {
            return;
        }

        ((ProjectWizard)getWizard()).setTargetFile(getSelectedFile());
        super.finish();
    }

    @Override
    public void refreshPanel() {
        super.refreshPanel();

        if (Platform2.isMacOs() && !panel.isEmpty()) {
            panel.setPath(SystemProperties.userHome);
        }
    }

    @Override
    public Control createControl(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite content = PanelFactory.createPanel(composite);
        // The panel is created here, and validate and getSelectedFile both read it, so they depend
        // on createControl having run.
        panel = FileFieldEditor.createTextField(ImportTexts.getDirectoryLabel(), true, ImportTexts.getSelectionHint(), owner, content);
        GridBuilder.layoutPanel(panel);

        getBindings().bind(panel.getEditor(), this);

        BindingContext lt1 = BindingContext.createSimple();
        panel.bind(lt1);
        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return content;
    }

    private File getSelectedFile() {
        return panel.getFile();
    }
}
