/*
 * Rewrites each path's svn:keywords value by parsing it into keyword flags, passing them through
 * the chosen mask, and writing the resulting keyword string back.
 */
package talvatra;

import java.util.Collection;

class KeywordsFilter extends PropertyTransformCommand
{
    final StatusMask keywords;
    final SetKeywordsTask task;

    KeywordsFilter(SetKeywordsTask task, Collection collection, String name, boolean force, StatusMask mask)
    {
        super(collection, name, force);
         this.task = task;
         keywords = mask;
    }

    @Override
    protected byte[] transform(byte[] value)
    {
        String text = SvnProperty.decode(value);
        final KeywordFlags keywordFlags = KeywordNames.parseKeywords(text);
        // Each file's own parsed flags go through the same mask, so the result depends on both the
        // file's current value and the user's choice.
        final KeywordFlags maskedFlags = keywords.apply( keywordFlags );
        String keywordString = maskedFlags.getKeywordString();
        return SvnProperty.encode(keywordString);
    }
}
