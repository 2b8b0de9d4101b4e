/*
 * Lists the four scopes a completion callback can be tagged with.
 */
package talvatra;

enum ResourceScope {
	CACHE,
	LOCAL,
	REMOTE,
	LOCKS
}
