/*
 * Empty package-private class with no fields, constructors or methods of its own.
 */
package talvatra;

class RelocatePlaceholder {
}
