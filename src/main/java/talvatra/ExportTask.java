/*
 * Writes the given revision nodes to a file as XML. When a style sheet URL is given, that XML is
 * instead run through an XSLT transform into the output file. execute returns null on success, or
 * a ResourceConsumer describing the failure that the caller can later show against a DialogHost.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

final class ExportTask implements TaskRunner2
{

	private static final Logger3 log = LoggerFactory3.getLogger("talvatra.log.export");
	private final List revisions;
	private final boolean includePaths;
	private final URL xsltUrl;
	final File outputFile;

	public ExportTask(List revisions, boolean includePaths, URL xsltUrl, File outputFile)
	{
		if (revisions == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (outputFile == null)
		{
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.revisions = revisions;
		this.includePaths = includePaths;
		this.xsltUrl = xsltUrl;
		this.outputFile = outputFile;
	}

	public ResourceConsumer execute(ProgressLog progressLog, ApplyOptions options)
	{
		if (progressLog == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (options == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		try
		{
			// Without a style sheet, the XML goes straight to the output file.
			if (this.xsltUrl == null)
			{
				writeXml(this.outputFile);
			}
			else
			{
				// The raw XML is staged in a temporary file so the transform can read it as its
				// source and only the transformed result reaches the output file.
				File tempFile = File.createTempFile("export", ".xml", TempFiles.getTempDirectory());
				try
				{
					writeXml(tempFile);

					TransformerFactory xslt = TransformerFactory.newInstance();
					InputStream xsltStream = this.xsltUrl.openStream();
					try
					{
						Transformer transformer = xslt.newTransformer(new StreamSource(xsltStream));
						transformer.transform(new StreamSource(tempFile), new StreamResult(this.outputFile));
					}
					finally
					{
						xsltStream.close();
					}

					return null;
				}
				catch (TransformerException e)
				{
					// Transform failures are logged and reported separately from I/O failures.
					log.error(e);
					return new TransformErrorResult(this, e);
				}
				finally
				{
					// The temporary file is deleted on every exit from this block, including after
					// a transform error.
					FileUtils2.forceDelete(tempFile);
				}
			}
		}
		catch (IOException e)
		{
			// I/O errors from creating, writing or reading files, including opening the style
			// sheet, become an IoErrorResult.
			return new IoErrorResult(this, e);
		}

		return null;
	}

	private void writeXml(File outputFile) throws IOException
	{
		OutputStream outputStream = new FileOutputStream(outputFile);
		LogXmlWriter writer = LogXmlWriter.create(outputStream, this.includePaths);
		try
		{
			for (Object revision : this.revisions)
			{
				LogNode node = (LogNode) revision;
				writer.writeEntry(node.getEntry());
			}
			// finish runs before the stream is closed, and the stream is closed even if writing
			// fails.
			writer.finish();
		}
		finally
		{
			outputStream.close();
		}
	}
}
