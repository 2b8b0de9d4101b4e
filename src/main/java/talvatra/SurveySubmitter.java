/*
 * Sends survey answers to a server by HTTP POST and reports the outcome to a callback. execute
 * repeats a connect-write-read cycle until it succeeds or the user declines a retry. The request
 * body is a DataOutputStream record: the survey name, a parameter count, then name/value pairs.
 * The reply is one UTF string that is only logged. The callback receives null on success or the
 * final IOException.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class SurveySubmitter implements TaskRunner2 {

  private static final Logger3 log = LoggerFactory3.getLogger("q.survey");

  private final BundleDescriptor urlProvider;
  private final Map answers;
  private final String comments;
  private final SurveyCallback callback;
  private final ModuleContext licenseSettings;
  private final DialogHost dialogHost;

  public SurveySubmitter(
    @NotNull final BundleDescriptor urlProvider,
    @NotNull final Map answers,
    @NotNull final String comments,
    @NotNull final SurveyCallback callback,
    @NotNull final ModuleContext licenseSettings,
    @NotNull final DialogHost dialogHost) {
    this.urlProvider = urlProvider;
    this.answers = answers;
    this.comments = comments;
    this.callback = callback;
    this.licenseSettings = licenseSettings;
    this.dialogHost = dialogHost;
  }

  public ResourceConsumer execute(@NotNull final ProgressLog log, @NotNull final ApplyOptions changeMarks) {
    try {
      while(true) {
        // The URL and connection are obtained afresh on every retry.
        final URL url = urlProvider.getUrl();

        final HttpURLConnection httpConnection = (HttpURLConnection) ProxyConnector.openConnectionWithTimeouts(
          url,
          ProxyConnector.connectTimeout,
          ProxyConnector.readTimeout,
          licenseSettings.getSettings(),
          licenseSettings.resolve(dialogHost));

        httpConnection.setDoOutput(true);
        httpConnection.setRequestMethod("POST");

        try {
          final DataOutputStream out = new DataOutputStream(httpConnection.getOutputStream());
          try {
            out.writeUTF(urlProvider.getName());

            final List params = new ArrayList();

            for(Iterator iterator = urlProvider.getEntries().iterator(); iterator.hasNext(); ) {
              final ConfigEntry entry = (ConfigEntry) iterator.next();
              // answers must hold a Boolean for every entry; a missing one fails with a
              // NullPointerException on unboxing.
              final boolean answer = ((Boolean) answers.get(entry)).booleanValue();
              params.add(new Pair(entry.getKey(), String.valueOf(answer)));
            }

            // The fixed parameters follow the per-entry answers, in this order.
            final String version = licenseSettings.getConfig().getVersion();
            params.add(new Pair("version", version));
            params.add(new Pair("os", SystemProperties.osName + "-" + SystemProperties.osVersion));
            params.add(new Pair("license", TextUtil.nullToEmpty(licenseSettings.getName())));
            params.add(new Pair("comments", comments));

            // The count goes first so the reader knows how many writeUTF pairs follow; each
            // writeUTF string is length-prefixed and limited to 65535 encoded bytes.
            out.writeInt(params.size());
            for(Iterator iterator = params.iterator(); iterator.hasNext(); ) {
              final Pair pair = (Pair) iterator.next();
              out.writeUTF((String) pair.getFirst());
              out.writeUTF((String) pair.getSecond());
            }

            out.flush();
            // getInputStream is what sends the buffered request and waits for the reply.
            final InputStream in = httpConnection.getInputStream();
            final DataInputStream response = new DataInputStream(in);
            final String success = response.readUTF();
            // Qualified because the ProgressLog parameter named log hides the static logger.
            SurveySubmitter.log.info("Survey submitted: " + success);
            response.close();
          } finally {
            out.close();
          }
          break;
        } catch(IOException e) {
          // Any IOException, including one from close, lets the user choose to retry; declining
          // rethrows it to the outer handler.
          if(!ProxyConnector.promptRetry(
            e,
            "Could not connect to " + url.getProtocol() + "://" + url.getHost() + ".",
            AppInfo.getName(),
            licenseSettings.getSettings(),
            licenseSettings.resolve(dialogHost),
            dialogHost))
          {
            throw e;
          }
        }
      }
    } catch(IOException e) {
      SurveySubmitter.log.error(e.getMessage(), e);
      // The failure is logged and handed to the callback instead of propagating.
      return callback.complete(e);
    }
    return callback.complete(null);
  }

}
