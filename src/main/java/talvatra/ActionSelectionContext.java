package talvatra;

import java.util.List;

/**
 * Selection state and listener hooks for one action context.
 */
public interface ActionSelectionContext extends RepositorySession
{
	ListSelection getListSelection();
	
	ItemSelection getItemSelection();
	
	ResourceSelection getTarget();
    
   /**
    * The boolean asks whether a selection is required.
    */
   ViewNode getItem( boolean selectionRequired );
    
   List getItems( boolean selectionRequired );
    
   void addListener( ActionObserver listener );
	
	void removeListener( ActionObserver listener );
	
	void setAction( BaseAction action );
	
	/**
	 * register and addAction are only aliases for setAction, so an implementation needs to
	 * override setAction alone.
	 */
	default void register( BaseAction action ) {
		setAction( action );
	}
	
	default void addAction( BaseAction action ) {
		setAction( action );
	}
	
	boolean isBusy();
}
