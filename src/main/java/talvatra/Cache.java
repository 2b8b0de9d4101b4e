package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the working-copy models of the open project.
 */
public interface Cache {

	/**
	 * Raw list, so the signature fixes no element type and callers cast.
	 */
	@NotNull
	List getModels();
}
