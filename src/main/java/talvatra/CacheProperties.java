/*
 * Keeps a cache's settings as key/value pairs in a Java properties file named "control" inside the
 * cache directory. The file is read once, on the first get or set, and later reads are answered
 * from the loaded Properties object in memory. Every setter rewrites the whole file at once. All
 * public methods are synchronized on the instance, and the private helpers are called only from
 * them, so that lock guards the lazily filled properties field. Typed getters convert the stored
 * strings and return null or a default when a key is absent.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;


/** The control properties of a repository cache. */
final class CacheProperties {

	// Data

	private final File controlFile;
	/**
	 * Null until the first getProperty call and never reloaded after that, so later changes made
	 * to the file by anything else are not seen.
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
		// The parent of the control file, which is the directory given to the constructor.
		return controlFile.getParentFile();
	}

	// Property accessing

	public synchronized String getVersion() throws IOException {
		return getProperty("version");
	}

	public synchronized void setVersion(String version) throws IOException {
		storeProperty("version", version);
	}

	public synchronized String getUuid() throws IOException {
		return getProperty("uuid");
	}

	public synchronized void setUuid(String uuid) throws IOException {
		storeProperty("uuid", uuid);
	}

	public synchronized String getCachePath() throws IOException {
		return getProperty("cachePath");
	}

	public synchronized void setCachePath(String rootPath) throws IOException {
		storeProperty("cachePath", rootPath);
	}

	public synchronized void setLastUpdateTime(Date time) throws IOException {
		// Stored as milliseconds since the epoch; a null time removes the key.
		storeProperty("lastUpdateTime", time != null ? String.valueOf(time.getTime()) : null);
	}
	
	public synchronized long getLastUpdateRevision() throws IOException {
		String revision = getProperty("lastUpdateRevision");
		try {
			// -1 means no revision has been recorded, and a stored value that is not a number
			// comes out as an IOException.
			return revision != null ? Long.parseLong(revision) : -1;
		} catch (NumberFormatException e) {
			throw new IOException(e.getMessage());
		}
	}

	public synchronized void setLastUpdateRevision(long lastUpdateRevision) throws IOException {
		storeProperty("lastUpdateRevision", String.valueOf(lastUpdateRevision));
	}

	public synchronized boolean exists() {
		return controlFile.isFile();
	}

	public synchronized boolean hasBeenIndexed() throws IOException {
		return "true".equals(getProperty("hasBeenIndexed"));
	}

	public synchronized void setHasBeenIndexed(boolean hasBeenIndexed) throws IOException {
		storeProperty("hasBeenIndexed", hasBeenIndexed ? "true" : "false");
	}

	public synchronized Boolean hasNonMonotonicRevisionDates() throws IOException {
		String attributeValue = getProperty("hasNonMonotonicRevisionDates");
		// Three states: null when nothing has been recorded yet, which is the only case in which
		// LogSyncer still checks the dates.
		if (attributeValue == null) return null;
		return new Boolean("true".equals(attributeValue));
	}

	public synchronized void setHasNonMonotonicRevisionDates(boolean value) throws IOException {
		storeProperty("hasNonMonotonicRevisionDates", value ? "true" : "false");
	}

	public synchronized void setMergeInfoCached(boolean mergeInfoCached) throws IOException {
		storeProperty("mergeInfoCached", mergeInfoCached ? "true" : "false");
	}

	public synchronized boolean migrateMergeInfoFlag() throws IOException {
		final String oldValue = getProperty("mergeInfoCapable");
		// An old "mergeInfoCapable" value of "true" is moved to "mergeInfoCached" with two
		// separate file writes; any other old value is left in the file.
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

	private String getProperty(String key) throws IOException {
		if (properties == null) {
			properties = new Properties();
			// With no file, lookups are answered from the empty Properties object, and the first
			// store creates the file.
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

	private void storeProperty(String key, String value) throws IOException {
		// Forces the lazy load, so the keys already in the file are written back with the new one.
		getProperty(key);
		if (value != null) {
			properties.setProperty(key, value);
		} else {
			properties.remove(key);
		}
		FileOutputStream out = new FileOutputStream(controlFile);
		try {
			properties.store(out, "Control properties");
		} finally {
			out.close();
		}
	}

}
