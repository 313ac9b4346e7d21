/*
 * Checked exception with no message or cause, visible only inside the config package.
 */
package config;

final class Failure extends Exception {
   public Failure() {
   }
}
