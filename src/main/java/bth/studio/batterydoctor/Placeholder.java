/*
 * Declares an empty final class with no fields or methods.
 */
package bth.studio.batterydoctor;

public final class Placeholder {
}
