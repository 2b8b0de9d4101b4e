/*
 * Exports one repository file at a given revision into a temporary file and launches a matching
 * external tool on it. The run exports first, then looks up a tool by the file's name. If none is
 * found it returns a consumer that shows a warning. Otherwise it fills in path, URI and encoding
 * variables, starts the tool's command and returns null.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OpenFileOperation extends SvnTask {
  private final UrlRevision request;
  private final ExternalToolList toolRegistry;
  private final StringProvider stringProvider;
  private final Logger4 sessionOptions;

  public OpenFileOperation(@NotNull UrlRevision request, @NotNull SessionRepositoryProvider provider, @NotNull DialogHost host,
                           @NotNull StringProvider stringProvider, @NotNull ExternalToolList toolRegistry, @NotNull Logger4 sessionOptions) {
    super(provider, host);
    this.request = request;
    this.stringProvider = stringProvider;
    this.toolRegistry = toolRegistry;
    this.sessionOptions = sessionOptions;
  }

  @Override
  protected ResourceConsumer doRun(final Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
    // The URL's path must be non-null; it names the temp file and is the key for the tool lookup.
    final String name = Diagnostics.checkNotNull(request.getUrl().getPathOrNull());
    final File file;
    try {
      file = TempFiles.createTempFile("openfile", "", name);
    }
    catch (IOException e) {
      // Wraps the I/O failure so that the method only declares SVNException.
      throw new OfflineException(e);
    }


    // The export fills this list; it is read below to find the file's charset.
    final List contents = new ArrayList();

    ExportJob.export(request.getUrl(), request.getRevision(), file, true, true, repository, contents);

    final ExternalToolDefinition tool = toolRegistry.findTool(name, true);
    if (tool == null) {
      return new NoToolFoundAction(this, name);
    }

    final String text = VersionedFile.charsetFrom(contents, false);
    // Falls back to the provider's default encoding when the exported contents yield no charset.
    final String charset = text != null ? text : stringProvider.resolve(null).getEncodingName();
    final HashMap values = new HashMap();
    ExternalToolDefinition.FILE_PATH.putInto(file.getAbsolutePath(), values);
    ExternalToolDefinition.FILE_URI.putInto(file.toURI().toASCIIString(), values);
    ExternalToolDefinition.ENCODING.putInto(charset, values);
    tool.getFileStarter().runCommand(values, false, "File Type", getErrorHandler(), sessionOptions);
    // Null means there is nothing left to do once the tool has started.
    return null;
  }

}
