/*
 * Holds the persisted description of a Subversion repository profile: server, path, port, display
 * name, text encoding, last-use time, and accepted, kept and removed flags. Subclasses supply the
 * RepositoryUrl, and the displayed URL is formatted from it on each call. The two visit methods
 * write and read the stored fields through settings objects. The accessors for accepted and kept
 * are synchronized.
 */
package talvatra;

import java.util.Date;

import com.miratra.app.gui.ValueProvider;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public abstract class SvnLocation implements ValueProvider, Visitor {
	private final PasswordHolderStore store;

	private String server;
	private String path;
	private Integer port;
	private String name;
	private String textFileEncoding;
	/**
	 * Starts at -1; only a positive value is reported as a date by getLastUsedTime.
	 */
	private long lastUsedTime = -1L;
	private boolean accepted;
	private boolean kept;
	private boolean removed;

	protected abstract RepositoryUrl createRepository() throws SVNException;

	protected SvnLocation(PasswordHolderStore store)  {
		this.store = store;
	}

	protected SvnLocation(PasswordHolderStore store, String server, String path, Integer port) {
		this.store = store;

		this.server = server;
		// A leading slash is added when missing, so "repo" becomes "/repo". setPath stores its
		// argument without this step.
		this.path = path.startsWith("/") ? path : "/" + path;
		this.port = port;
	}

	public final String getValue() {
		// Falls back to the formatted URL when no display name is set.
		return this.name != null ? this.name : this.getUrl();
	}

	@Override
	public String toString() {
		return this.getUrl() + " (accepted=" + this.accepted + ")";
	}

	public final synchronized boolean isAccepted() {
		return this.accepted;
	}

	public final synchronized void setAccepted(boolean accepted) {
		// The hook runs before the field changes, so an override still finds the previous value in
		// the field.
		this.onAcceptedChanged(accepted);
		this.accepted = accepted;
	}

	public final synchronized void markKept() {
		this.kept = true;
	}

	public final synchronized boolean isKept() {
		return this.kept;
	}

	public Date getLastUsedTime() {
		if (this.lastUsedTime <= 0L) {
			return null;
		} else {
			return new Date(this.lastUsedTime);
		}
	}

	public final String getUrl() {
		return RepositoryLabels.INSTANCE.format(this.getRepository());
	}

	public final RepositoryUrl getRepository() {
		try {
			// createRepository is called on every access with nothing cached. Its SVNException
			// becomes an AssertionFailure, which must be unchecked because this method declares no
			// throws clause.
			return this.createRepository();
		} catch (SVNException e) {
			throw new AssertionFailure(e);
		}
	}

	public final String getServer() {
		return this.server;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final Integer getPort() {
		return this.port;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTextFileEncoding() {
		return this.textFileEncoding;
	}

	public final void setTextFileEncoding(String turboCharset) {
		this.textFileEncoding = turboCharset;
	}

	protected final PasswordHolderStore getStore() {
		return this.store;
	}

	protected void onAcceptedChanged(boolean accepted) {
	}

	void setRemoved(boolean removed) {
		this.removed = removed;
	}

	boolean isRemoved() {
		return this.removed;
	}

	/**
	 * Kept and removed flags are not written, so they do not survive a reload.
	 */
	public void visit(@NotNull WritableSettings settings) {
		settings.setString("server", this.server);
		settings.setString("path", this.path);
		settings.setInteger("port", this.port);
		settings.setString("name", this.name);
		settings.setString("textFileEncoding", this.textFileEncoding);
		// The raw value is written, so -1 reads back as never used.
		settings.setLong("lastUsedTime", this.lastUsedTime);
		settings.setBoolean("accepted", this.accepted);
	}

	public void visit(@NotNull ReadableSettings settings) throws SettingsException {
		this.server = settings.getString("server", this.server);
		this.path = settings.getString("path", this.path);
		this.port = settings.getInteger("port", this.port);
		this.name = settings.getString("name", this.name);
		this.textFileEncoding = settings.getString("textFileEncoding", this.textFileEncoding);
		this.lastUsedTime = settings.getLong("lastUsedTime", this.lastUsedTime);
		// Absent keys keep the current values, except accepted, which falls back to true rather
		// than to its current value.
		this.accepted = settings.getBoolean("accepted", true);
	}
}
