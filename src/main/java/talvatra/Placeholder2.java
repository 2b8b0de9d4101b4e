/*
 * An empty package-private class with only a no-argument constructor.
 */
package talvatra;

class Placeholder2 {
    Placeholder2() {
    }
}
