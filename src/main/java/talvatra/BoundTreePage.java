/*
 * Tree-style settings dialog whose fields are tied to a Visitor through a Binding built from the
 * model given at construction. bind creates the Binding and calls loadData to fill the pages.
 * cancel2 calls saveData, commits the Binding and then continues in the base class. bind must run
 * before cancel2.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public abstract class BoundTreePage extends TreePage {
    private final TypeIdMapper model;
    private Binding binding;

    protected abstract void loadData(@NotNull Visitor visitor);

    protected abstract void saveData(@NotNull Visitor visitor) throws InvalidFieldException;

    protected BoundTreePage(int style, @NotNull String title, @NotNull String[] selectedPage, @NotNull TypeIdMapper model, @NotNull DialogHost owner) {
        super(style, selectedPage, owner);

        setTitle(title);

        this.model = model;
    }

    protected void cancel2() {
        try {
            saveData(this.binding.getVisitor());
        } catch (InvalidFieldException ex) {
            ErrorReporter.report(ex, this.getOwner());
            return;
        }

        this.binding.commit();
        super.cancel2();
    }

    public final void bind(@NotNull Visitor visitor) {
        this.binding = new Binding(visitor, this.model);

        loadData(this.binding.getVisitor());
    }

    /**
     * Public entry to the protected addItem, letting outside code add a settings page under a
     * parent node.
     */
    public final SettingsPageNode addNode(SettingsPage page, SettingsPageNode parent, Composite parentComposite) {
        return addItem(page, parent, parentComposite);
    }
}
