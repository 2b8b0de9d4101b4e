/*
 * Dialog page whose fields are tied to a Visitor through a Binding: bind creates the Binding and
 * calls saveData to fill the page, and cancel2 calls loadData, commits the Binding and then lets
 * the base class continue. bind must run before cancel2, because binding is assigned only there.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class BoundPage extends ButtonDialog {
    private Binding binding;

    protected abstract void loadData(@NotNull Visitor visitor) throws InvalidFieldException;

    protected abstract void saveData(@NotNull Visitor visitor);

    protected BoundPage(int style, @NotNull DialogHost owner) {
        super(style, owner);
    }

    protected void cancel2() {
        try {
            loadData(this.binding.getVisitor());
        } catch (InvalidFieldException ex) {
            ErrorReporter.report(ex, this.getOwner());
            return;
        }

        this.binding.commit();
        super.cancel2();
    }

    /**
     * The description is shown as the tooltip of the primary button.
     */
    protected final void setDescription(String description) {
        getPrimaryPanel().setDescription(description);
    }

    public final void bind(@NotNull Visitor visitor, @NotNull TypeIdMapper model) {
        this.binding = new Binding(visitor, model);

        saveData(this.binding.getVisitor());
    }
}
