/*
 * Joins RequestHandler and RunnableScheduler and adds no members of its own.
 */
package talvatra;

public interface RunnableContext extends RequestHandler, RunnableScheduler {
}
