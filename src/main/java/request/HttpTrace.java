package request;

import java.net.URI;

public class HttpTrace extends HttpRequestBase {
   public HttpTrace(String uri) {
      super();
      // URI.create throws an unchecked IllegalArgumentException on a malformed string.
      this.setURI(URI.create(uri));
   }

   @Override
   public String getMethod() {
      return "TRACE";
   }
}
