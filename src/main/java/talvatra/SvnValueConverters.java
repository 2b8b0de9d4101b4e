/*
 * Converts repository URLs, URL-plus-revision pairs and repository paths to and from the strings
 * kept in settings. An SVNException from URL parsing is rethrown as SettingsException.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

/**
 * Functions for converting SVN settings.
 */
public final class SvnValueConverters
{
    public static String urlToString(RepositoryUrl url)
    {
        return url != null ? url.getEncodedUrl() : null;
    }

    public static RepositoryUrl parseUrl(String urlText) throws SettingsException
    {
        try
        {
            return RepositoryUrl.parseEncoded(urlText);
        }
        catch (SVNException e)
        {
            throw new SettingsException(e);
        }
    }

    public static void setUrl(
            WritableSettings writer, String controllerKey, RepositoryUrl value)
    {
        writer.setString(controllerKey, urlToString(value));
    }

    public static RepositoryUrl getUrl(ReadableSettings reader,
                                       String key, RepositoryUrl defaults) throws SettingsException
    {
        // The default is encoded to a string and handed to the reader as the fallback; when the
        // reader yields null, null is returned without parsing.
        String urlText = reader.getString(key, urlToString(defaults));
        if (urlText == null)
        {
            return null;
        }

        try
        {
            return RepositoryUrl.parseEncoded(urlText);
        }
        catch (SVNException e)
        {
            throw new SettingsException(e);
        }
    }

    public static void setUrls(WritableSettings writer, String key, List urls)
    {
        List convertedUrls = new ArrayList();
        // Each URL is stored in encoded form, in list order.
        for (Iterator iterator = urls.iterator(); iterator.hasNext();)
        {
            RepositoryUrl url = (RepositoryUrl)iterator.next();
            convertedUrls.add(url.getEncodedUrl());
        }

        writer.setStringCollection(key, convertedUrls);
    }

    /**
     * Parsed URLs are appended to the caller's list; on the first unparsable entry,
     * SettingsException is thrown with the earlier entries already added.
     */
    public static void getUrls(ReadableSettings reader, String key, List urls) throws SettingsException
    {
        List values = new ArrayList();
        reader.getStringCollection(key, values);
        for (Iterator iterator = values.iterator(); iterator.hasNext();)
        {
            String urlString = (String)iterator.next();
            try
            {
                urls.add(RepositoryUrl.parseEncoded(urlString));
            }
            catch (SVNException e)
            {
                throw new SettingsException(e);
            }
        }
    }

    public static void setPegRevision(WritableSettings writer, String key, UrlRevision pegBase)
    {
        // A null peg writes null under the key.
        if (pegBase == null)
        {
            writer.setString(key, null);
        }
        else
        {
            writer.setString(key, pegToString(pegBase));
        }
    }

    private static String pegToString(UrlRevision pegBase)
    {
        if (pegBase == null)
        {
            return null;
        }

        StringBuilder b = new StringBuilder();

        // The format is the encoded URL, then a tab and the revision when there is one, so
        // revision 42 gives the encoded URL, a tab and 42.
        b.append(urlToString(pegBase.getUrl()));
        if (pegBase.getRevision() != null)
        {
            b.append("\t");
            b.append(pegBase.getRevision());
        }

        return b.toString();
    }

    public static UrlRevision getPegRevision(ReadableSettings reader, String key, UrlRevision defaults) throws SettingsException
    {
        String valueText = reader.getString(key, pegToString(defaults));
        if (valueText == null)
        {
            return null;
        }

        // Splits at the first tab; without one, the whole text is the URL and the revision is
        // null.
        int separatorIndex = valueText.indexOf('\t');
        String urlString = separatorIndex >= 0 ? valueText.substring(0, separatorIndex) : valueText;
        String revisionString = separatorIndex >= 0 ? valueText.substring(separatorIndex + 1) : null;

        try
        {
            // A non-numeric revision part raises NumberFormatException from the Long constructor,
            // which is not wrapped as SettingsException.
            return UrlRevision.ofNullable(RepositoryUrl.parseEncoded(urlString), revisionString != null ? new Long(revisionString) : null);
        }
        catch (SVNException e)
        {
            throw new SettingsException(e);
        }
    }

    public static void setPath(WritableSettings writer, String name, RepoPath path)
    {
        writer.setString(name, path != null ? path.getPathString() : null);
    }

    public static RepoPath getPath(ReadableSettings reader, String name, RepoPath defaultPath) throws SettingsException
    {
        String value = reader.getString(name, defaultPath != null ? defaultPath.getPathString() : null);
        if (value == null)
        {
            return null;
        }
        // The text is checked with isValid before parsing, so an invalid stored path surfaces as a
        // SettingsException naming the value.
        if (!RepoPath.isValid(value))
        {
            throw new SettingsException("Invalid path '" + value + "'");
        }
        return RepoPath.parse(value);
    }
}
