/*
 * Abstract type over IntProgression that adds no members of its own.
 */
package range;

public abstract class IntRange extends IntProgression {
}
