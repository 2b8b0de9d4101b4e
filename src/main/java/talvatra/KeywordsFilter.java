package talvatra;

import java.util.Collection;

/**
 * Rewrites each path's svn:keywords value by parsing it, applying the chosen mask and encoding the
 * result again.
 */
class KeywordsFilter extends PropertyTransformCommand
{
    final StatusMask keywords;
    final SetKeywordsTask task;

    KeywordsFilter(SetKeywordsTask setkeywordstask, Collection collection, String s, boolean flag, StatusMask statusmask)
    {
        super(collection, s, flag);
         task = setkeywordstask;
         keywords = statusmask;
    }

    @Override
    protected byte[] transform(byte[] abyte0)
    {
        String s = SvnProperty.decode(abyte0);
        final KeywordFlags keywordFlags = KeywordNames.parseKeywords(s);
        // Keywords the mask leaves undecided keep their value from each file, so files can end
        // with different sets.
        final KeywordFlags keywordFlags1 = keywords.apply( keywordFlags );
        String s1 = keywordFlags1.getKeywordString();
        byte[] abyte1 = SvnProperty.encode(s1);
        return abyte1;
    }
}
