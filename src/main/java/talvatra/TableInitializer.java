package talvatra;

import org.eclipse.swt.widgets.Table;
import org.jetbrains.annotations.NotNull;

/**
 * A column that sets up the table widget once it has been created.
 */
public interface TableInitializer
{
	/**
	 * Receives the widget itself, so any change applies to it directly.
	 */
	void initialize( @NotNull Table table );
}
