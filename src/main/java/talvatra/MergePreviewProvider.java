/*
 * Supplies a dry merge to DryMergeJob: its source URL and revision, the merge preparation step,
 * and the preview message.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public interface MergePreviewProvider {
	UrlRevision getSourceInfo();

	MergeOutcome prepareMerge(Repository repository, ResultSink sink, ProgressLog progress, ApplyOptions options) throws SVNException;

	String getMessage();
}
