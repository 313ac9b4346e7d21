/*
 * Abstract client built on d8.a_2. Its builder hands the superclass a parser built from the given
 * jsonFactory. k returns a c_2, the same type as that factory, read back from the parser through
 * d().b().
 */
package e8;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.c_2;
import com.google.api.client.json.e_2;

import f8.p_2;

import java.util.Arrays;
import java.util.Collections;

public abstract class a_2 extends d8.a_2 {

    protected a_2(a_2.a_3 builder) {
        super(builder);
    }

    public final c_2 k() {
        return d().b();
    }

    @Override
    public e_2 d() {
        // Narrows the superclass parser to e_2, the type that the builder constructs.
        return (e_2) super.d();
    }

    public abstract static class a_3 extends d8.a_2.a_3 {
        protected a_3(p_2 transport, c_2 jsonFactory, String rootUrl, String servicePath,
                HttpRequestInitializer httpRequestInitializer, boolean suppressPatternChecks) {
            // With the flag set, the parser unwraps the "data" and "error" keys
            super(transport, rootUrl, servicePath, new e_2.a_2(jsonFactory).b(
            suppressPatternChecks ? Arrays.asList(new String[]{"data", "error"}) : Collections.<String>emptySet()).a(), httpRequestInitializer);
        }


        /**
         * These three setters call the superclass methods a, c and d and cast the result back, so
         * chained calls keep this builder's type.
         */
        public a_2.a_3 e(String rootUrl) {
            return (a_2.a_3) super.a(rootUrl);
        }


        public a_2.a_3 f(String servicePath) {
            return (a_2.a_3) super.c(servicePath);
        }


        public a_2.a_3 g(String applicationName) {
            return (a_2.a_3) super.d(applicationName);
        }
    }
}
