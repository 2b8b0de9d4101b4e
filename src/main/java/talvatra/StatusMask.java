package talvatra;

/**
 * The choice for each of the six svn:keywords flags, set, unset or left as each file has it.
 */
final class StatusMask
{
    private NeedsLockOption author;
    private NeedsLockOption date;
    private NeedsLockOption id;
    private NeedsLockOption revision;
    private NeedsLockOption url;
    private NeedsLockOption header;

    /**
     * All six choices start as DONT_CHANGE.
     */
    public StatusMask()
    {
        this(NeedsLockOption.DONT_CHANGE, NeedsLockOption.DONT_CHANGE, NeedsLockOption.DONT_CHANGE, NeedsLockOption.DONT_CHANGE, NeedsLockOption.DONT_CHANGE, NeedsLockOption.DONT_CHANGE);
    }

    public StatusMask(NeedsLockOption author, NeedsLockOption date, NeedsLockOption id, NeedsLockOption revision, NeedsLockOption url, NeedsLockOption header)
    {
        this.author = author;
        this.date = date;
        this.id = id;
        this.revision = revision;
        this.url = url;
        this.header = header;
    }

    /**
     * The getter names do not follow the fields. This one returns the author choice, and the five
     * below return date, id, revision, url and header in that order.
     */
    public NeedsLockOption getLocalState()
    {
        return author;
    }

    public NeedsLockOption getRemoteState()
    {
        return date;
    }

    public NeedsLockOption getPropertyState()
    {
        return id;
    }

    public NeedsLockOption getLockState()
    {
        return revision;
    }

    public NeedsLockOption getTreeState()
    {
        return url;
    }

    public NeedsLockOption getFileState()
    {
        return header;
    }

    /**
     * Takes each flag of the given set as it is.
     */
    public void update(KeywordFlags flags)
    {
        // Overwrites every choice, so this resets the mask from a single file before narrow is
        // called for the others.
        author = NeedsLockOption.fromBoolean(flags.hasAuthor());
        date = NeedsLockOption.fromBoolean(flags.hasDate());
        id = NeedsLockOption.fromBoolean(flags.hasId());
        revision = NeedsLockOption.fromBoolean(flags.hasRevision());
        url = NeedsLockOption.fromBoolean(flags.hasUrl());
        header = NeedsLockOption.fromBoolean(flags.hasHeader());
    }

    /**
     * Turns every flag that the given set has otherwise into DONT_CHANGE. Returns false once no
     * flag is left set or unset.
     */
    public boolean narrow(KeywordFlags flags)
    {
        // A choice survives only while each set narrowed in agrees with it. For example, author
        // set by update from one file and unset in the next becomes DONT_CHANGE.
        author = narrow(author, flags.hasAuthor());
        date = narrow(date, flags.hasDate());
        id = narrow(id, flags.hasId());
        revision = narrow(revision, flags.hasRevision());
        url = narrow(url, flags.hasUrl());
        header = narrow(header, flags.hasHeader());
        // False means all six choices are DONT_CHANGE.
        return author != NeedsLockOption.DONT_CHANGE || date != NeedsLockOption.DONT_CHANGE || id != NeedsLockOption.DONT_CHANGE
               || revision != NeedsLockOption.DONT_CHANGE || url != NeedsLockOption.DONT_CHANGE || header != NeedsLockOption.DONT_CHANGE;
    }

    /**
     * Each choice resolves against the same flag of the given set, in the same order that
     * KeywordFlags.of takes them.
     */
    public KeywordFlags apply(KeywordFlags flags)
    {
        return KeywordFlags.of(author.resolve(flags.hasAuthor()), date.resolve(flags.hasDate()), id.resolve(flags.hasId()),
                               revision.resolve(flags.hasRevision()), url.resolve(flags.hasUrl()), header.resolve(flags.hasHeader()));
    }

    private static NeedsLockOption narrow(NeedsLockOption option, boolean flag)
    {
        return option == NeedsLockOption.fromBoolean(flag) ? option : NeedsLockOption.DONT_CHANGE;
    }
}
