/*
 * Builds a HEAD request from a URI or a string; the string form goes through URI.create and throws
 * IllegalArgumentException if it is not a valid URI.
 */
package request;

import java.net.URI;

public class HttpHead extends HttpRequestBase {
   public HttpHead(URI uri) {
      super();
      this.setURI(uri);
   }

   @Override
   public String getMethod() {
      return "HEAD";
   }

   public HttpHead(String uri) {
      super();
      this.setURI(URI.create(uri));
   }
}
