/*
 * Empty package-private class with no fields or methods.
 */
package talvatra;

class UpdateNamespace {
}
