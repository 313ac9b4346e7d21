/*
 * Checks that PromotionAppsAdClickCountTask.postData sends one ad click as a form-encoded POST. A
 * JDK HttpServer on the loopback address records the request method and the URL-decoded body. The
 * static counterUrl is pointed at that server for the call and put back in finally, together with
 * stopping the server, so later tests see the setting unchanged even when the call throws.
 */
package com.valmetec.apppromotion;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PromotionAppsAdClickCountTaskTest {

    /** One ad click is posted to the counter service (its URL a setting, here on this machine) as a form. */
    @Test
    public void clickIsPostedToTheCounter() throws Exception {
        // The handler runs on the server's own thread, so the recorded request goes through an
        // AtomicReference to reach the test thread.
        final AtomicReference<String> body = new AtomicReference<String>();
        // Port 0 lets the system pick a free port, read back below through getAddress; backlog 0
        // takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/php/web/CounterService.php", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            // Prefixing the method means a GET carrying the same pairs would fail the assertion;
            // decoding turns '+' and percent escapes back into the plain values compared below.
            body.set(exchange.getRequestMethod() + " " + URLDecoder.decode(out.toString("UTF-8"), "UTF-8"));
            // The content length of 2 matches the two bytes of "OK" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes());
            exchange.close();
        });
        server.start();
        String saved = PromotionAppsAdClickCountTask.counterUrl;
        try {
            PromotionAppsAdClickCountTask.counterUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/php/web/CounterService.php";
            PromotionAppsAdClickCountTaskEntity entity = new PromotionAppsAdClickCountTaskEntity();
            entity.set_appName("Folder Lock");
            entity.set_adAppName("Notes Lock");
            entity.set_adType("banner");
            entity.set_platform("Android");
            // The assertion reads the body right after this returns, with no waiting, so it relies
            // on postData completing the exchange before it returns.
            new PromotionAppsAdClickCountTask().postData(entity);
        } finally {
            PromotionAppsAdClickCountTask.counterUrl = saved;
            server.stop(0);
        }
        // The entity's platform goes out under the field name appParam form key appPlatform, while
        // the other three keys match their setters.
        assertEquals("POST appName=Folder Lock&adAppName=Notes Lock&adType=banner&appPlatform=Android", body.get());
    }
}
