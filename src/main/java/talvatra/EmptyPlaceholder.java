/*
 * Declares an empty class with no fields or methods.
 */
package talvatra;

class EmptyPlaceholder {
}
