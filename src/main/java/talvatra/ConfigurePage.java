/*
 * A page that edits the watched locations of a TransactionFrameStore through a
 * WatchedLocationsPanel. createContent builds the panel's control, binds the model with its XML
 * mapping, and applies and commits the panel's filter. saveData fills the panel from the store's
 * locations through readModel, and loadData copies the panel's locations back into the store
 * through writeModel.
 */
package talvatra;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ConfigurePage extends BoundPage implements HelpTopicProvider {

    private final WatchedLocationsPanel panel;
    private final TransactionFrameStore model;

    public ConfigurePage(TransactionFrameStore original, String subtitle, ServiceContext2 serviceSettings, @NotNull DialogHost frame)
    {
        super(2160, frame);
        this.model = original;

        setTitle("Configure");
        setDescription(subtitle);

        // The panel gets an empty set from here, so it starts with no preselected entries.
        this.panel = new WatchedLocationsPanel(serviceSettings, Collections.emptySet(), frame);
    }

    protected void writeModel(TransactionFrameStore target)
    {
        this.panel.saveLocations(target.getLocations());
    }

    protected void readModel(TransactionFrameStore source)
    {
        this.panel.loadLocations(source.getLocations());
    }

    public ProjectWorkingCopies getHelpTopic()
    {
        return null;
    }

    @Override
    protected @NotNull Control createContent(@NotNull Composite composite)
    {

        Control contentPanel = panel.createControl(composite);
        // The model is bound only after the panel control exists in the composite.
        bind(this.model, TransactionFrameStore.createXmlMapping());

        // The panel applies its filter into a fresh BindingContext, which is committed before the
        // control is returned.
        BindingContext state = BindingContext.create();
        this.panel.applyFilter(state);
        state.commit();

        return contentPanel;
    }

    @Override
    protected void saveData(Visitor dialog)
    {
        // Any Visitor that is not a TransactionFrameStore makes this cast throw
        // ClassCastException; the same holds in loadData.
        readModel((TransactionFrameStore)dialog);
    }

    @Override
    protected void loadData(Visitor dialog)
    {
        writeModel((TransactionFrameStore)dialog);
    }
}
