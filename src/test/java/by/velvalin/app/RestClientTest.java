/*
 * Tests the rest helpers against a JDK HttpServer on a loopback port. Each test builds a request
 * with HttpRequestBuilder and sends it through RestHttpClient or RequestManager. It then checks
 * what the handler stored in mHeaders and mBody, or what came back. Tests change mStatus and
 * mAnswer before sending to shape the reply, and tearDown stops the server after each test.
 */
package by.velvalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import by.velvalin.app.util.rest.HttpRequestBuilder;
import by.velvalin.app.util.rest.HttpResponseUtil;
import by.velvalin.app.util.rest.RequestManager;
import by.velvalin.app.util.rest.RestHttpClient;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private HttpServer mServer;
    private String mUrl;
    private Headers mHeaders;
    private String mBody;
    private int mStatus = 200;
    /**
     * The newline inside the answer shows that readResponse joins lines with nothing between them:
     * this answer reads back as [{"name":"Minsk"}].
     */
    private String mAnswer = "[{\"name\":\n\"Minsk\"}]";

    /** A server on loopback that keeps what it was sent and answers, by default with two lines. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            mHeaders = exchange.getRequestHeaders();
            // The handler reads the whole request body before replying, so the body of a POST is
            // stored in mBody.
            mBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = mAnswer.getBytes(StandardCharsets.UTF_8);
            // Passing the byte count, not the character count, keeps the length right for
            // non-ASCII answers.
            exchange.sendResponseHeaders(mStatus, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        mServer.start();
        // The chosen port is only known after binding, so the URL is built from getAddress().
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api.php?action=get-fly-from";
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void getCarriesTheTokenOnlyWhenGiven() {
        StringBuilder body = HttpResponseUtil.readResponse(RestHttpClient.executeGetRequest(
                new HttpRequestBuilder(mUrl, "abc").buildGetRequest()));
        assertEquals("[{\"name\":\"Minsk\"}]", body.toString());
        // The token "abc" is sent as "Token abc", together with a JSON Content-Type.
        assertEquals("Token abc", mHeaders.getFirst("Authorization"));
        assertEquals("application/json", mHeaders.getFirst("Content-Type"));

        // The second request overwrites mHeaders, so the null checks below see only the request
        // built with a null token, which sends neither header.
        RestHttpClient.executeGetRequest(new HttpRequestBuilder(mUrl, null).buildGetRequest());
        assertNull(mHeaders.getFirst("Authorization"));
        assertNull(mHeaders.getFirst("Content-Type"));
    }

    @Test
    public void postSendsTheJsonBodyWithTheToken() {
        // The Cyrillic body checks that the client encodes in UTF-8, matching the UTF-8 decoding
        // on the server side.
        RestHttpClient.executePostRequest(new HttpRequestBuilder(mUrl, "abc").buildPostRequest(), "{\"name\":\"Минск\"}");

        assertEquals("{\"name\":\"Минск\"}", mBody);
        assertEquals("Token abc", mHeaders.getFirst("Authorization"));
        assertEquals("application/json", mHeaders.getFirst("Content-Type"));
    }

    @Test
    public void aServerThatIsDownGivesNoResponse() {
        // With the server stopped the connection fails, and executeGetRequest returns null instead
        // of throwing.
        mServer.stop(0);

        assertNull(RestHttpClient.executeGetRequest(new HttpRequestBuilder(mUrl, null).buildGetRequest()));
    }

    @Test
    public void anErrorStatusGivesNoData() {
        // A 404 that still carries a JSON body checks that loadResortItem does not turn an error
        // reply into data.
        mStatus = 404;
        mAnswer = "{\"error\":\"No such page\"}";

        assertNull(RequestManager.loadResortItem(null, mUrl, null));
    }
}
