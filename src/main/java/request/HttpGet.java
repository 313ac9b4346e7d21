/*
 * Builds a GET request from a ready URI or from a string that URI.create parses, throwing
 * IllegalArgumentException on malformed text.
 */
package request;

import java.net.URI;

public class HttpGet extends HttpRequestBase {
   public HttpGet(URI uri) {
      super();
      this.setURI(uri);
   }

   @Override
   public String getMethod() {
      return "GET";
   }

   public HttpGet(String uri) {
      super();
      this.setURI(URI.create(uri));
   }
}
