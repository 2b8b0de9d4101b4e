package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import lombok.SneakyThrows;

/** The control properties of a repository cache. */
final class CacheProperties {

	// Data

	private final File controlFile;
	/**
	 * Loaded lazily on first access. Every setter rewrites the whole control file.
	 */
	private Properties properties;

	public CacheProperties(File directory) {
		this.controlFile = new File(directory, "control");
	}

	// Global accessing

	public synchronized File getControlFile() {
		return controlFile;
	}

	public synchronized File getDirectory() {
		return controlFile.getParentFile();
	}

	// Property accessing

	public synchronized String getVersion() {
		return getProperty("version");
	}

	public synchronized void setVersion(String version) {
		storeProperty("version", version);
	}

	public synchronized String getUuid() {
		return getProperty("uuid");
	}

	public synchronized void setUuid(String uuid) {
		storeProperty("uuid", uuid);
	}

	public synchronized String getCachePath() {
		return getProperty("cachePath");
	}

	public synchronized void setCachePath(String rootPath) {
		storeProperty("cachePath", rootPath);
	}

	public synchronized void setLastUpdateTime(Date time) {
		storeProperty("lastUpdateTime", time != null ? String.valueOf(time.getTime()) : null);
	}
	
	public synchronized long getLastUpdateRevision() throws IOException {
		String revision = getProperty("lastUpdateRevision");
		try {
			// -1 when never stored. A value that does not parse fails with an IOException.
			return revision != null ? Long.parseLong(revision) : -1;
		} catch (NumberFormatException e) {
			throw new IOException(e.getMessage());
		}
	}

	public synchronized void setLastUpdateRevision(long lastUpdateRevision) {
		storeProperty("lastUpdateRevision", String.valueOf(lastUpdateRevision));
	}

	public synchronized boolean exists() {
		return controlFile.isFile();
	}

	public synchronized boolean hasBeenIndexed() {
		return "true".equals(getProperty("hasBeenIndexed"));
	}

	public synchronized void setHasBeenIndexed(boolean hasBeenIndexed) {
		storeProperty("hasBeenIndexed", hasBeenIndexed ? "true" : "false");
	}

	/**
	 * Null means the check has not been made yet. False is returned only once false has been
	 * stored.
	 */
	public synchronized Boolean hasNonMonotonicRevisionDates() {
		String attributeValue = getProperty("hasNonMonotonicRevisionDates");
		if (attributeValue == null) return null;
		return new Boolean("true".equals(attributeValue));
	}

	public synchronized void setHasNonMonotonicRevisionDates(boolean value) {
		storeProperty("hasNonMonotonicRevisionDates", value ? "true" : "false");
	}

	public synchronized void setMergeInfoCached(boolean mergeInfoCached) {
		storeProperty("mergeInfoCached", mergeInfoCached ? "true" : "false");
	}

	/**
	 * An old mergeInfoCapable=true is replaced by mergeInfoCached=true, which writes the file
	 * twice. Any other old value is left as it is.
	 */
	public synchronized boolean migrateMergeInfoFlag() {
		final String oldValue = getProperty("mergeInfoCapable");
		if (oldValue != null && "true".equals(oldValue)) {
			storeProperty("mergeInfoCapable", null);
			storeProperty("mergeInfoCached", "true");
			return true;
		} else {
			final String newValue = getProperty("mergeInfoCached");
			return newValue != null && "true".equals(newValue);
		}
	}

	// Helpers

	@SneakyThrows
	private String getProperty(String key) {
		if (properties == null) {
			properties = new Properties();
			// A missing file leaves an empty table that is never reloaded; the first store creates
			// the file.
			if (!controlFile.exists()) return null;
			FileInputStream in = new FileInputStream(controlFile);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		}
		return properties.getProperty(key);
	}

	@SneakyThrows
	private void storeProperty(String key, String value) {
		// Loads the existing properties first, so rewriting the file keeps the other keys.
		getProperty(key);
		if (value != null) {
			properties.setProperty(key, value);
		} else {
			// A null value deletes the key.
			properties.remove(key);
		}
		FileOutputStream out = new FileOutputStream(controlFile);
		try {
			// Properties.store writes the comment and a timestamp line ahead of the entries.
			properties.store(out, "Control properties");
		} finally {
			out.close();
		}
	}

}
