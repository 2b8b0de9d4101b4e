/*
 * Background thread that, once started, logs the command server's describe() summary at debug
 * level every 60 seconds, forever, and never returns.
 */
package talvatra;

class AliveCheckerThread extends Thread {
    AliveCheckerThread(final StatusCacheMain server, final String name, final Logger3 logger, final CommandServer commandServer) {
        super(name);
        this.server = server;
        this.logger = logger;
        this.commandServer = commandServer;
    }

    public void run() {
        while (true) {
            logger.debug(commandServer.describe());
            ThreadUtils.sleepSeconds(60.0);
        }
    }

    final StatusCacheMain server;
    final Logger3 logger;
    final CommandServer commandServer;
}
