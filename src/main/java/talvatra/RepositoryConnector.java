/*
 * Extends SVNKit's SVNBasicDelegate only to expose its two protected createRepository methods to
 * this package. Both overrides call the superclass unchanged, and because they are declared here,
 * other classes in the package can call them. @SneakyThrows lets any SVNException they throw pass
 * without a throws clause.
 */
package talvatra;

import java.io.File;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc16.SVNBasicDelegate;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class RepositoryConnector extends SVNBasicDelegate {

	public RepositoryConnector(ISVNAuthenticationManager manager, ISVNOptions options) {
		super(manager, options);
	}

	@Override
	@SneakyThrows
	protected SVNRepository createRepository(SVNURL url, File localPath, SVNAdminArea existingLocation, SVNRevision pegRevision, SVNRevision revision, long[] actualRevision) {
		return super.createRepository(url, localPath, existingLocation, pegRevision, revision, actualRevision);
	}

	@Override
	@SneakyThrows
	protected SVNRepository createRepository(SVNURL url, String UUID, boolean doCheck) {
		return super.createRepository(url, UUID, doCheck);
	}

}
