/*
 * An immutable holder for a link's title, description and URL.
 */
package talvatra;

import java.net.URL;

class RepositoryLink {
	private final String name;
	private final String description;
	private final URL url;

	/**
	 * All three arguments are checked for null and stored in final fields. For any instance built
	 * here, the getters' null checks therefore cannot fail.
	 */
	public RepositoryLink(String title, String description, URL url) {
		if (title == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (description == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (url == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.name = title;
		this.description = description;
		this.url = url;
	}

	/**
	 * Returns the value that was passed to the constructor as title.
	 */
	public String getName() {
		String result = this.name;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public String getDescription() {
		String result = this.description;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public URL getUrl() {
		URL result = this.url;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

}
