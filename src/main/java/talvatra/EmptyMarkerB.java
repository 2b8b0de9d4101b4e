/*
 * Package-private class with no fields, methods or explicit constructors.
 */
package talvatra;

class EmptyMarkerB {

}
