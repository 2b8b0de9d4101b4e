package talvatra;

/**
 * Entry list panel over a ViewModel; it only adds null checks to the base constructor.
 */
public final class ViewPanel extends EntryListPanelBase {

    public ViewPanel( EntryTable tasks, ViewModel viewModel ) {
            super( tasks, viewModel );

        if ( tasks == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( viewModel == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }

}
