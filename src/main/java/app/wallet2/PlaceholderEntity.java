/*
 * Declares an empty class with no fields or behaviour.
 */
package app.wallet2;

public class PlaceholderEntity {
}
