/*
 * Thread registered as a JVM shutdown hook; when it runs, it only logs "Shutdown." to the
 * statuscache logger.
 */
package talvatra;

class ShutdownHookThread extends Thread {
    ShutdownHookThread(final StatusCacheMain server, final String name) {
        super(name);
        this.server = server;
    }

    public void run() {
        LoggerFactory3.getLogger("statuscache").info("Shutdown.");
    }

    final StatusCacheMain server;
}
