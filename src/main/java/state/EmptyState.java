/*
 * Provides one shared State built with a null argument through a private constructor.
 */
package state;

public final class EmptyState extends State {
   public static final EmptyState instance = new EmptyState();

   private EmptyState() {
      super(null);
   }
}
