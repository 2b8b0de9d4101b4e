/*
 * Immutable record of one entry, holding a number, name, URL, title, description and UrlSpan
 * exactly as given.
 */
package talvatra;

import java.net.URL;

final class NodeChange
{

	private final int number;

	private final String name;

	private final URL url;

	private final String title;

	private final String description;

	private final UrlSpan format;

	public NodeChange(int number, String name, URL url, String title, String description, UrlSpan format)
	{
		this.number = number;
		this.name = name;
		this.url = url;
		this.title = title;
		this.description = description;
		this.format = format;
	}

	public int getNumber()
	{
		return number;
	}

	/**
	 * Name and URL may be stored as null, but their getters throw IllegalStateException instead of
	 * returning null; title, description and format can return null.
	 */
	public String getName()
	{
		String no = this.name;
		if (no == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return no;
	}

	public URL getUrl()
	{
		URL no = this.url;
		if (no == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return no;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public UrlSpan getFormat()
	{
		return format;
	}
}
