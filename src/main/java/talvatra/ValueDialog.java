package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog that edits one value: shown without a value it creates a new one, shown with a value it
 * loads that value into its fields and writes the fields back into it. The result goes to a sink
 * once the primary button is chosen.
 */
public abstract class ValueDialog extends ExtendedDialog {
    private Object value;
    private ObjectSink sink;

    protected ValueDialog( String title, String message, String positiveAction, @NotNull DialogHost parent ) {
        super( 67696, title, message, parent );
        setTitle( title );
        getPrimaryPanel().setLabel( positiveAction );
    }

    protected abstract void buildContent();

    protected abstract void applyValue( Object value );

    protected abstract void setValue( Object value, ObjectSink sink );

    public final void show( @NotNull ObjectSink sink ) {
        // The value is cleared so that a value from an earlier show is not loaded into the fields
        // again.
        this.value = null;
        this.sink = sink;
        open( DialogResultHandler.NO_OP );
    }

    public final void show( @NotNull Object value, @NotNull final Runnable callback ) {
        this.value = value;
        // The sink ignores the object it receives and only runs the callback, since the value is
        // written back into the instance given.
        this.sink = new ObjectSink() {
            public void accept( Object object ) {
                callback.run();
            }
        };
        open( DialogResultHandler.NO_OP );
    }

    @Override
    protected void createContents( @NotNull Shell shell ) {
        super.createContents( shell );
        if ( value != null ) {
            // Only a dialog shown with a value loads it; a new one starts with its fields as
            // built.
            applyValue( value );
        }
    }

    @Override
    protected void setInitialFocus() {
        buildContent();
    }

    @Override
    protected void onFinish() {
        // value is null when the dialog was shown for a new one; setValue must then create it and
        // hand it to the sink.
        setValue( value, sink );
    }
}
