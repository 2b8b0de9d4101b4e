package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the branch/tag layouts of the repositories in use.
 */
public interface LayoutContext {
	/**
	 * Annotated not null, so callers use the registry without a null check.
	 */
	@NotNull
	LayoutRegistry getLayoutRegistry();
}
