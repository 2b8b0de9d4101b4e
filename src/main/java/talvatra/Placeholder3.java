/*
 * Package-private class with no members and no behavior.
 */
package talvatra;

class Placeholder3 {
}
