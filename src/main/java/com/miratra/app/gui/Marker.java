/*
 * Package-private class that declares no fields or methods.
 */
package com.miratra.app.gui;

class Marker {
}
