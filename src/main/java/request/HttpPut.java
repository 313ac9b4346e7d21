/*
 * Builds a PUT request that can carry a body, its target parsed by URI.create.
 */
package request;

import java.net.URI;

public class HttpPut extends EnclosingRequestBase {
   public HttpPut(String uri) {
      super();
      this.setURI(URI.create(uri));
   }

   @Override
   public String getMethod() {
      return "PUT";
   }
}
