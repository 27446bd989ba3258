/*
 * Final empty subclass of ListExtensions, adding no members of its own.
 */
package app.ads

class DefaultListHelpers : ListExtensions()
