/*
 * Adds a request body to the base HTTP request, so subclasses such as POST and PUT can carry an
 * entity. Cloning passes any body through DeepCopier, and the Expect header decides whether the
 * request expects a 100-continue reply.
 */
package request;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;

import util.DeepCopier;

public abstract class EnclosingRequestBase extends HttpRequestBase implements HttpEntityEnclosingRequest {
   private HttpEntity entity;

   @Override
   public HttpEntity getEntity() {
      return this.entity;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      EnclosingRequestBase clone = (EnclosingRequestBase)super.clone();
      // A null entity stays null in the clone; only a present body goes through DeepCopier.
      if (this.entity != null) {
         clone.entity = (HttpEntity)DeepCopier.copy(this.entity);
      }

      return clone;
   }

   @Override
   public void setEntity(HttpEntity entity) {
      this.entity = entity;
   }

   @Override
   public boolean expectContinue() {
      // True only when the header returned for "Expect" exists and its value equals "100-continue"
      // ignoring case, so "100-Continue" also counts.
      Header expect = this.u("Expect");
      return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
   }
}
