/*
 * Writes the collected files into one deflate-compressed zip archive, naming entries by their path
 * relative to the base folder. export opens a buffered stream on the zip file, checks for an abort
 * before each entry and calls addToZip for every file. Folders become empty entries; for regular
 * files the size and CRC are set from a first read of the file, and a second read copies the bytes
 * in.
 */
package talvatra;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ZipExporter extends ExportWriter
{
	private final File zipFile;

	public ZipExporter(final File source, final File zipFile, final boolean includeIgnoredFiles, final boolean includeIgnoredDirectories)
	{
		super(source, includeIgnoredFiles, includeIgnoredDirectories);
		this.zipFile = zipFile;
	}

	@Override
	public void export(ProgressLog log, ApplyOptions options) throws IOException
	{
		log.update(0, 1);

		ZipOutputStream zipOutput = null;
		try
		{
			// The file stream gets a 1 << 17 = 131072 byte buffer before compression.
			zipOutput = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1 << 17));
			zipOutput.setMethod(ZipOutputStream.DEFLATED);

			final Iterator files = new LocationIterator(getFiles(), log);
			while (files.hasNext())
			{
				File file = (File)files.next();

				Preconditions.checkNotAborted(options);
				addToZip(file, zipOutput);
			}
			// Closed inside the try so errors from writing the central directory are thrown. On
			// other failures closeQuietly in the finally releases the file, leaving a partial
			// archive.
			zipOutput.close();
		}
		finally
		{
			FileUtils2.closeQuietly(zipOutput);
		}
	}

	private void addToZip(final File file, final ZipOutputStream zipOutput) throws IOException
	{
		final String path = relativePath(file);
		if (path == null)
		{
			return;
		}

		if (file.isDirectory())
		{
			// A folder entry has a name ending in a separator and no data.
			final String entryName = FileUtils2.addTrailingSeparator(path);
			zipOutput.putNextEntry(new ZipEntry(entryName));
			zipOutput.closeEntry();
		}
		else if (file.isFile())
		{
			final String entryName = FileUtils2.removeTrailingSeparator(path);

			final ZipEntry entry = new ZipEntry(entryName);
			// Size and CRC are set before the entry is written. ZipOutputStream compares them with
			// the bytes actually written when the entry is closed and throws a ZipException on a
			// mismatch, so a file that changes between the two reads fails the export.
			entry.setTime(file.lastModified());
			entry.setSize(file.length());
			entry.setCrc(computeCrc(file));

			zipOutput.putNextEntry(entry);
			try
			{
				copyFile(file, zipOutput);
			}
			finally
			{
				// The entry is closed even if copying fails, so the stream does not stay inside an
				// open entry.
				zipOutput.closeEntry();
			}
		}
	}

	/**
	 * Reads the whole file once more, just to compute its CRC-32, in chunks of 1 << 15 = 32768
	 * bytes.
	 */
	private static long computeCrc(File file) throws IOException
	{
		final byte[] buffer = new byte[1 << 15];
		final CRC32 crc = new CRC32();
		final InputStream input = new FileInputStream(file);
		try
		{
			int read = input.read(buffer);
			// The loop ends only at -1. A zero-byte read adds nothing to the checksum.
			while (read >= 0)
			{
				crc.update(buffer, 0, read);
				read = input.read(buffer);
			}
		}
		finally
		{
			input.close();
		}

		return crc.getValue();
	}
}
