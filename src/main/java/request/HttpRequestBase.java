/*
 * Forms the common base for HTTP method requests: it holds the target URI, derives the request
 * line and config from the params, and coordinates cancellation with the connection layer. A lock
 * guards the aborted flag and the two connection hooks, so abort and the hook setters see a
 * consistent state. Only one hook is held at a time, because setting either clears the other. Once
 * aborted, any later attempt to set a hook throws IOException, and abort acts only on its first
 * call.
 */
package request;

import message.AbstractMessage;
import message.ParamsHolder;
import message.RequestLineImpl;

import core.RequestConfig;
import params.RequestConfigFactory;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.RequestLine;
import org.apache.http.client.methods.AbortableHttpRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.params.HttpParams;

import util.DeepCopier;

public abstract class HttpRequestBase extends AbstractMessage implements HttpUriRequest, AbortableHttpRequest, Cloneable {
   /**
    * Guards aborted, connRequest and releaseTrigger; clones get their own lock so they never share
    * one with the original.
    */
   private Lock lock = new ReentrantLock();

   private ClientConnectionRequest connRequest;
   private ConnectionReleaseTrigger releaseTrigger;
   private URI uri;
   /**
    * Set by abort and never cleared on this instance; clones start with it false.
    */
   private boolean aborted;

   @Override
   public abstract String getMethod();

   @Override
   public RequestConfig getConfig() {
      // Derived from getParams() on every call rather than cached.
      return RequestConfigFactory.fromParams(this.getParams());
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // The clone starts unaborted with a fresh lock and no connection hooks, and its params and
      // paramsHolder are replaced with the results of DeepCopier.copy.
      HttpRequestBase clone = (HttpRequestBase)super.clone();
      clone.lock = new ReentrantLock();
      clone.aborted = false;
      clone.releaseTrigger = null;
      clone.connRequest = null;
      clone.paramsHolder = (ParamsHolder)DeepCopier.copy(this.paramsHolder);
      clone.params = (HttpParams)DeepCopier.copy(this.params);
      return clone;
   }

   @Override
   public RequestLine getRequestLine() {
      String method = this.getMethod();
      RequestConfig config = this.getConfig();
      // An absent URI, or one whose ASCII form is empty, falls back to "/"; for example, a GET
      // with no URI yields method GET with target "/".
      String uritext = null;
      URI uri = this.getURI();
      if (uri != null) {
         uritext = uri.toASCIIString();
      }

      if (uritext == null || uritext.length() == 0) {
         uritext = "/";
      }

      return new RequestLineImpl(method, uritext, config);
   }

   @Override
   public URI getURI() {
      return this.uri;
   }

   @Override
   public void setReleaseTrigger(ConnectionReleaseTrigger releaseTrigger) {
      // Once aborted this throws IOException through sneakyThrow, because the interface method
      // declares no checked exception; the finally block unlocks before the exception leaves.
      Lock __lock = this.lock;

      try {
         __lock.lock();

         try {
            if (this.aborted) {
               throw new IOException("Request already aborted");
            }

            // Clearing connRequest leaves the release trigger as the only hook that a later abort
            // acts on.
            this.connRequest = null;
            this.releaseTrigger = releaseTrigger;
         } finally {
            __lock.unlock();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void setConnectionRequest(ClientConnectionRequest connRequest) {
      Lock __lock = this.lock;

      try {
         __lock.lock();

         try {
            if (this.aborted) {
               throw new IOException("Request already aborted");
            }

            // Mirror of setReleaseTrigger: the pending connection request replaces any earlier
            // trigger.
            this.releaseTrigger = null;
            this.connRequest = connRequest;
         } finally {
            __lock.unlock();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Marks the request aborted under the lock and takes local copies of both hooks, then invokes
    * them after unlocking, so the callbacks never run while the lock is held.
    */
   public void abort() {
      this.lock.lock();

      ClientConnectionRequest localRequest;
      ConnectionReleaseTrigger localTrigger;
      try {
         if (!this.aborted) {
            this.aborted = true;
            localRequest = this.connRequest;
            localTrigger = this.releaseTrigger;
         } else {
            // A repeated call returns here, so the hooks are invoked at most once.
            return;
         }
      } finally {
         this.lock.unlock();
      }

      // At most one of the two is non-null, since each setter clears the other and clones start
      // with both null.
      if (localRequest != null) {
         localRequest.abortRequest();
      }

      if (localTrigger != null) {
         // An IOException from C is swallowed, so abort does not fail once the flag is set.
         try {
            localTrigger.C();
         } catch (IOException ignored) {
         }
      }

   }

   public void setURI(URI uri) {
      this.uri = uri;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
