/*
 * Wraps a Cause, using its error as the exception cause and keeping the Cause itself for
 * getSource.
 */
package wrapper;

import base.BaseException;

public class WrappedException extends BaseException {
   private final Cause source;

   public WrappedException(String msg, Cause source) {
      // A null source throws NullPointerException here, before the field is set.
      super(msg, source.getError());
      this.source = source;
   }

   public Cause getSource() {
      return this.source;
   }
}
