/*
 * Declares a single getName method for types that expose a name.
 */
package app.ads;

public interface AdNamed {
    String getName();
}
