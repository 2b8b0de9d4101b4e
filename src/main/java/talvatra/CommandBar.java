/*
 * Entry list panel whose buttons begin with a move-down and a move-up action, placed ahead of any
 * commands passed in. Both actions share the panel's selection model and the control of the task
 * table's viewer.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class CommandBar extends EntryListPanelBase {

    // Alt+Down
    public static final KeyStroke primaryStroke = KeyStroke.getInstance( 65536, 16777218 );
    // Alt+Up
    public static final KeyStroke secondaryStroke = KeyStroke.getInstance( 65536, 16777217 );

    private final ChildAction firstAction2;
    private final ChildAction secondAction2;

    public CommandBar( EntryTable tasks, ItemList target ) {
        super( tasks, target );

        if ( tasks == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( target == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        Control targetControl = tasks.getViewer().getControl();
        // Fetched only after super() has returned, so both move actions are built on the selection
        // that the base panel owns.
        CommandSet selection = getSelectionModel();
        firstAction2 = new MoveDownAction( selection, this, targetControl );
        secondAction2 = new EntryMoveUpAction( selection, this, targetControl );

        TableConfigurer.configure( tasks );
    }

    @Override
    public Control createButtons( List commands, Composite parent ) {
        if ( parent == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        // The capacity is the given commands plus the two move actions. The list order is
        // move-down, then move-up, then the given commands.
        List allCommands = new ArrayList( commands.size() + 2 );
        allCommands.add( firstAction2);
        allCommands.add( secondAction2 );
        allCommands.addAll( commands );

        return super.createButtons(allCommands, parent);
    }
}
