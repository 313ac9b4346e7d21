/*
 * An IllegalArgumentException subtype for serializer errors, constructed with or without an
 * underlying cause.
 */
package serializer;

public class SerializerException extends IllegalArgumentException {
   public SerializerException(String msg) {
      super(msg);
   }

   public SerializerException(String msg, Throwable cause) {
      super(msg, cause);
   }
}
