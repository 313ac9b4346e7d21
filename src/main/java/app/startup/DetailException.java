/*
 * Abstract checked exception; the message constructor hands its text to Exception, then to
 * Preconditions.checkNotEmpty.
 */
package app.startup;

import common.Preconditions;

public abstract class DetailException extends Exception {
  protected DetailException() {}

  public DetailException(final String message) {
    super(message);
    Preconditions.checkNotEmpty(message, "Detail message must not be empty");
  }
}
