/*
 * Builds a POST request that can carry a body, with its target parsed from a string by URI.create.
 */
package request;

import java.net.URI;

public class HttpPost extends EnclosingRequestBase {
   public HttpPost(String uri) {
      super();
      this.setURI(URI.create(uri));
   }

   @Override
   public String getMethod() {
      return "POST";
   }
}
