/*
 * Immutable status record for one WorkingFile: its node kind, node status, property status,
 * optional external status, and lock and tree-conflict flags. fromStatus derives these from a
 * library status object, and create builds one from explicit values. write and read store and
 * restore every field except the file in a fixed six-byte layout. Because the file is not written,
 * the caller must supply it again when reading. Every field except the external status must be
 * non-null.
 */
package talvatra;

import com.miratra.svn.status.ConflictInfo;
import com.miratra.svn.status.EntryPresence;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.NodeRole;
import com.miratra.svn.status.ScheduleStatus;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.VersionedEntryStatus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public final class WorkingCopyStatus
{
	private final WorkingFile file;
	private final NodeKind kind;
	private final NodeStatus nodeStatus;
	private final PropertyStatus propertyStatus;
	/**
	 * May be null. write stores null as NORMAL, so after a write and read it comes back as NORMAL.
	 */
	private final ExternalStatus externalStatus;
	private final boolean locked;
	private final boolean treeConflicted;

	/**
	 * The caller's fallback external status only matters for ExternalEntryStatus input whose role
	 * is neither EXTERNAL nor NESTED. For a VersionedEntryStatus it is discarded, and the result's
	 * external status is null.
	 */
	public static WorkingCopyStatus fromStatus(StatusBase status, ExternalStatus externalStatusIfUnknown)
	{
		WorkingFile fileId = WorkingFile.of(status.getLocalFile());

		NodeKind kind;
	    // Any status that is not an ExternalEntryStatus is cast to VersionedEntryStatus, so
	    // another StatusBase subtype fails here with ClassCastException.
	    if (status instanceof ExternalEntryStatus)
	    {
		    kind = NodeKind.DIR;
	    }
		else
	    {
		    VersionedEntryStatus entryStatus = (VersionedEntryStatus) status;
		    if (entryStatus.isSymlink())
			    kind = NodeKind.SYMLINK;
		    else
			    kind = NodeKind.FILE;
	    }

		EntryPresence presence = status.getPresence();
		ScheduleStatus schedule = status.getSchedule();

		boolean locked = status.isLocked();

		boolean contentModified;
		// For versioned entries a null getContentModified counts as unmodified, since only
		// Boolean.TRUE passes.
		if (status instanceof VersionedEntryStatus)
		{
			VersionedEntryStatus versionedEntryStatus = (VersionedEntryStatus) status;
			contentModified = Boolean.TRUE.equals(versionedEntryStatus.getContentModified());
			externalStatusIfUnknown = null;
		}
		else
		{
			Diagnostics.check(status instanceof ExternalEntryStatus);
			// For external entries the property-conflict flag is used as contentModified, so a
			// NORMAL schedule with a property conflict can yield MODIFIED.
			contentModified = status.isPropertyConflicted();
			NodeRole role = ((ExternalEntryStatus) status).getRole();
			// The role decides first: EXTERNAL gives EXTERNAL and NESTED gives UNVERSIONED. For
			// other roles a value supplied by the caller is kept. Only when that value is null
			// does the role choose: NORMAL for NONE, EXTERNAL for anything else.
			if (role == NodeRole.EXTERNAL)
	            externalStatusIfUnknown = ExternalStatus.EXTERNAL;
			else if (role == NodeRole.NESTED)
			{
				externalStatusIfUnknown = ExternalStatus.UNVERSIONED;
			}
			else if (externalStatusIfUnknown == null)
				externalStatusIfUnknown = role != NodeRole.NONE ? ExternalStatus.EXTERNAL : ExternalStatus.NORMAL;
		}

		ConflictInfo conflictInfo = status.getConflictInfo();

		NodeStatus nodeStatus;

		// Example: an external directory with role EXTERNAL and a null schedule is reported NORMAL
		// whatever its presence or conflict info, skipping computeNodeStatus. Versioned entries
		// never take this branch because their external status is null.
		if (externalStatusIfUnknown == ExternalStatus.EXTERNAL && schedule == null) // ignore status for normal externals
			nodeStatus = NodeStatus.NORMAL;
		else
			nodeStatus = computeNodeStatus(presence, schedule, contentModified, conflictInfo);

		PropertyStatus propertyStatus;
		// Property status is CONFLICTED when the conflict info reports a conflict or the
		// property-conflict flag is set, and UNCHANGED otherwise. This path never produces
		// MODIFIED.
		if (conflictInfo != null && conflictInfo.isConflicted())
		{
			propertyStatus = PropertyStatus.CONFLICTED;
		}
		else if (status.isPropertyConflicted())
		{
			propertyStatus = PropertyStatus.CONFLICTED;
		}
		else
		{
			propertyStatus = PropertyStatus.UNCHANGED;
		}

		boolean treeConflicted = status.isTreeConflicted();

		return new WorkingCopyStatus(fileId, kind, nodeStatus, propertyStatus, locked, treeConflicted, externalStatusIfUnknown);
	}

	/**
	 * Unlike fromStatus, this takes every field as given and wraps the File with WorkingFile.of;
	 * externalStatus may be null.
	 */
	public static WorkingCopyStatus create(File file, NodeKind kind, NodeStatus nodeStatus, PropertyStatus propertyStatus, boolean locked, boolean treeConflicted, ExternalStatus externalStatus)
	{
		if (file == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (kind == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (nodeStatus == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (propertyStatus == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		return new WorkingCopyStatus(WorkingFile.of(file), kind, nodeStatus, propertyStatus, locked, treeConflicted, externalStatus);
	}

	/**
	 * Reads exactly the six bytes that write produced, in the same order, so the byte order of the
	 * two methods must change together. An unknown node-status byte raises IOException, while a
	 * bad kind, property or external byte raises the unchecked IllegalColumnException. A kind byte
	 * of 2 or 3 reads as FILE.
	 */
	public static WorkingCopyStatus read(WorkingFile fileId, DataInputStream in) throws IOException
	{
		NodeKind kind = NodeKind.fromCode(in.readByte());
		NodeStatus nodeStatus = NodeStatus.fromCode(in.readByte());
		PropertyStatus propertyStatus = PropertyStatus.fromCode(in.readByte());

		ExternalStatus externalStatus = ExternalStatus.fromCode(in.readByte());

		boolean locked = in.readBoolean();
		boolean treeConflicted = in.readBoolean();

		return new WorkingCopyStatus(fileId, kind, nodeStatus, propertyStatus, locked, treeConflicted, externalStatus);
	}

	/**
	 * Writes one byte each for kind, node status, property status and external status, then the
	 * locked and tree-conflict flags as one byte each. The file path is not written.
	 */
	public static void write(DataOutputStream out, NodeKind kind, NodeStatus nodeStatus, PropertyStatus propertyStatus, boolean locked, boolean treeConflicted, ExternalStatus externalStatus) throws IOException
	{
		if (out == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (kind == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (nodeStatus == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (propertyStatus == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		out.writeByte(NodeKind.toCode(kind));
		out.writeByte(NodeStatus.toCode(nodeStatus));
		out.writeByte(PropertyStatus.toCode(propertyStatus));
		out.writeByte(ExternalStatus.toCode(externalStatus != null ? externalStatus : ExternalStatus.NORMAL));

		out.writeBoolean(locked);
		out.writeBoolean(treeConflicted);
	}

	private WorkingCopyStatus(WorkingFile file, NodeKind kind, NodeStatus nodeStatus, PropertyStatus propertyStatus, boolean locked, boolean treeConflicted, ExternalStatus externalStatus)
	{
		if (file == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (kind == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (nodeStatus == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (propertyStatus == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		this.file = file;
		this.kind = kind;
		this.nodeStatus = nodeStatus;
		this.propertyStatus = propertyStatus;
		this.externalStatus = externalStatus;
		this.locked = locked;
		this.treeConflicted = treeConflicted;
	}

	@Override
	public String toString()
	{
		// Shows the file, then the numeric node-status code, then the external-status code, or a
		// dash when no external status is set. For example, a MODIFIED entry marked NORMAL shows 7
		// and then -1.
		return file + "=" + NodeStatus.toCode(nodeStatus) + " " + (externalStatus != null ? ExternalStatus.toCode(externalStatus) : "-");
	}

	public WorkingFile getFile()
	{
		WorkingFile file = this.file;
		if (file == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return file;
	}

	public NodeKind getKind()
	{
		NodeKind kind = this.kind;
		if (kind == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return kind;
	}

	public NodeStatus getNodeStatus()
	{
		NodeStatus nodeStatus = this.nodeStatus;
		if (nodeStatus == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return nodeStatus;
	}

	public PropertyStatus getPropertyStatus()
	{
		PropertyStatus propertyStatus = this.propertyStatus;
		if (propertyStatus == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return propertyStatus;
	}

	/**
	 * @return status, or null if not defined.
	 */
	public ExternalStatus getExternalStatus()
	{
		return externalStatus;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public boolean isTreeConflicted()
	{
		return treeConflicted;
	}

	/**
	 * Presence decides first: ABSENT gives MISSING and IGNORED gives IGNORED, regardless of
	 * schedule. Otherwise presence must be PRESENT, which is checked with Diagnostics.check.
	 */
	private static NodeStatus computeNodeStatus(EntryPresence presence, ScheduleStatus schedule, boolean contentModified, ConflictInfo conflictInfo)
	{
		if (presence == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (presence == EntryPresence.ABSENT)
		{
			NodeStatus status = NodeStatus.MISSING;
			if (status != null)
				return status;
		}
		else if (presence == EntryPresence.IGNORED)
		{
			NodeStatus status = NodeStatus.IGNORED;
			if (status != null)
				return status;
		}
		else
		{
			Diagnostics.check(presence == EntryPresence.PRESENT);
			// Any non-null conflict info yields CONFLICTED, even when its isConflicted is false,
			// and this takes precedence over the schedule.
			if (conflictInfo != null)
			{
				NodeStatus status = NodeStatus.CONFLICTED;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.NORMAL)
			{
				// A NORMAL schedule splits on contentModified: true gives MODIFIED, false gives
				// NORMAL.
				if (contentModified)
				{
					NodeStatus status = NodeStatus.MODIFIED;
					if (status != null)
						return status;
				}
				else
				{
					NodeStatus status = NodeStatus.NORMAL;
					if (status != null)
						return status;
				}
			}
			else if (schedule == ScheduleStatus.ADDED)
			{
				// ADDED, COPIED and MOVED schedules all collapse to ADDED, so those three cannot
				// be told apart afterwards.
				NodeStatus status = NodeStatus.ADDED;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.COPIED)
			{
				NodeStatus status = NodeStatus.ADDED;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.DELETED)
			{
				NodeStatus status = NodeStatus.DELETED;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.HISTORY_SCHEDULED)
			{
				// A HISTORY_SCHEDULED entry is reported as NORMAL without looking at
				// contentModified.
				NodeStatus status = NodeStatus.NORMAL;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.INCOMPLETE)
			{
				NodeStatus status = NodeStatus.INCOMPLETE;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.MOVED)
			{
				NodeStatus status = NodeStatus.ADDED;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.OBSTRUCTED)
			{
				NodeStatus status = NodeStatus.OBSTRUCTED;
				if (status != null)
					return status;
			}
			else if (schedule == ScheduleStatus.REPLACED)
			{
				NodeStatus status = NodeStatus.REPLACED;
				if (status != null)
					return status;
			}
			else if (schedule == null)
			{
				// A present entry with no schedule at all is UNVERSIONED, and any schedule not
				// listed here raises IllegalColumnException.
				NodeStatus status = NodeStatus.UNVERSIONED;
				if (status != null)
					return status;
			}
			else
				throw new IllegalColumnException();
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}
}
