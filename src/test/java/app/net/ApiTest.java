/*
 * Runs the HTTP clients Api and AmpApi against a local server. Before each test the server starts
 * on a free port and both clients' base URL is pointed at it. Every test passes the same callback,
 * which completes a future, and then waits on that future. A success or failure value can then be
 * asserted from the test thread, along with the request the server recorded.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * Completed by whichever callback the client invokes first; CompletableFuture ignores later
     * completions.
     */
    private final CompletableFuture<Object> answer = new CompletableFuture<>();
    private final Function1<Object, Unit> answered = value -> {
        answer.complete(value);
        return Unit.INSTANCE;
    };
    /**
     * Written on the server's thread and read by the test, hence volatile.
     */
    private volatile String request;
    private HttpServer server;

    /** Answers "reply to <path>" (404 for /missing) and keeps the request as "METHOD uri body". */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // An empty body still leaves a trailing space, as the GET assertions expect.
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes());
            byte[] reply = ("reply to " + exchange.getRequestURI().getPath()).getBytes();
            // Only /missing answers 404, which drives the onFail path.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Api.companion.getApi().setBASE_API(base);
        AmpApi.companion.getApi().setBASE_API(base);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object answer() throws Exception {
        // Waits at most ten seconds, failing with a TimeoutException instead of hanging when no
        // callback fires.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getHandsTheResponseToOnSuccess() throws Exception {
        // onFail is left at its default; onSuccess receives the okhttp Response itself.
        Api.get$default(Api.companion.getApi(), "stations?city=sh", answered, null, 4, null);
        assertEquals("reply to /stations", ((Response) answer()).body().string());
        // The query string reaches the server unchanged.
        assertEquals("GET /stations?city=sh ", request);
    }

    @Test
    public void postSendsTheMapAsJsonAndHandsOnTheBody() throws Exception {
        // post sends the map as a JSON body and, unlike get, hands onSuccess the body text.
        Api.post$default(Api.companion.getApi(), "orders", Map.of("stationId", "7"), answered, null, 8, null);
        assertEquals("reply to /orders", answer());
        assertEquals("POST /orders {\"stationId\":\"7\"}", request);
    }

    @Test
    public void postGivesAnErrorStatusToOnFail() throws Exception {
        // A 404 reaches onFail as an IOException.
        Api.companion.getApi().post("missing", null, answered, answered);
        assertTrue(answer() instanceof IOException);
    }

    @Test
    public void ampApiGetSendsKeyAndLocation() throws Exception {
        AmpApi.get$default(AmpApi.companion.getApi(), "v3/geocode/regeo", "121.47,31.23", answered, null, 8, null);
        assertEquals("reply to /v3/geocode/regeo", answer());
        // AmpApi adds its key parameter before location, which is sent as longitude,latitude.
        assertEquals("GET /v3/geocode/regeo?key=YOUR_AMAP_KEY&location=121.47,31.23 ", request);
    }

    @Test
    public void noServerGivesOnFailTheIOException() throws Exception {
        // With the server stopped the connection fails, and onFail receives the IOException.
        server.stop(0);
        Api.companion.getApi().get("stations", null, answered);
        assertTrue(answer() instanceof IOException);
    }
}
