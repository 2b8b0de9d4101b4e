/*
 * Callback interface with one method for added file events and one for removed file events.
 */
package talvatra;

public interface FileEventListener
{
	void onAdd( FileEvent event );

	void onRemove( FileEvent event );
}
