package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Offers the spellings of an external definition's URL and resolves it to an absolute URL.
 */
public interface ExternalDefinitionResolver {

	/**
	 * The spellings the given URL can be written in.
	 */
	List getExternals(@NotNull String url);

	/**
	 * The absolute form of url; the result is compared with url to tell whether it changed.
	 */
	String resolveUrl(@NotNull String url);
}
