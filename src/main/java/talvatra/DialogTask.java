package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog that edits one object: opened empty it creates a new one, opened with a value it loads
 * that value into its fields and writes the fields back into it. The result goes to a sink once
 * the primary button is chosen.
 */
public abstract class DialogTask extends ExtendedDialog {
    private Object value;
    private ObjectSink sink;

    protected DialogTask( String title, String message, String positiveAction, @NotNull DialogHost parent ) {
        super( 67696, title, message, parent );
        setTitle( title );
        getPrimaryPanel().setLabel( positiveAction );
    }

    @NotNull
    protected abstract Control createControl( @NotNull Composite parent );

    protected abstract void focusFirstField();

    protected abstract void loadObject( Object item );

    protected abstract void saveObject( Object item, ObjectSink sink );

    /**
     * Opens the dialog without a value; the new object goes to the sink.
     */
    public final void requestValue( @NotNull ObjectSink sink ) {
        // A null value makes createContent skip loading and saveObject build a new object.
        this.value = null;
        this.sink = sink;
        open( DialogResultHandler.NO_OP );
    }

    /**
     * Opens the dialog for the given value, which is changed in place; the callback runs after.
     */
    public final void setValueAndRun( @NotNull Object value, @NotNull final Runnable callback ) {
        this.value = value;
        // The edited object is changed in place, so the sink ignores what it gets and only runs
        // the callback.
        this.sink = new ObjectSink() {
            public void accept( Object object ) {
                callback.run();
            }
        };
        open( DialogResultHandler.NO_OP );
    }

    @Override
    @NotNull
    protected final Control createContent( @NotNull Composite parent ) {
        // Fields are created first, so loadObject has controls to fill.
        Control control = createControl( parent );
        if ( value != null ) {
            loadObject( value );
        }
        return control;
    }

    @Override
    protected void setInitialFocus() {
        focusFirstField();
    }

    @Override
    protected final void cancel2() {
        // Final so every close passes through confirmVariables; an override that never calls super
        // keeps the dialog open.
        confirmVariables();
    }

    /**
     * Last step before the dialog closes; subclasses may ask the user first and call this later.
     */
    protected void confirmVariables() {
        super.cancel2();
    }

    /**
     * The value is saved once the entries are valid, so a new one is not checked against itself.
     */
    @Override
    protected void onFinish() {
        // Value is null for a new object and the edited one otherwise.
        saveObject( value, sink );
    }
}
