/*
 * Checks three library wrappers against real library objects without a network. The first parses a
 * wrapped JSON error from a mocked HTTP response, the second builds a transport from
 * SecureClientFactory, and the third uses a JSON generator wrapper that forwards writes to the
 * generator it wraps.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.error.ErrorResponse;
import app.json.delegate.DelegatingJsonGenerator;
import app.security.SecureClientFactory;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.testing.http.MockHttpTransport;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;

import java.io.StringWriter;

import org.junit.Test;

public class LibraryCallsTest {

    @Test
    public void parseErrorReadsTheWrappedError() throws Exception {
        // The mock transport answers every request with this 404 and a body whose details sit
        // under "error", with one entry in its "errors" array.
        MockHttpTransport transport = new MockHttpTransport.Builder().setLowLevelHttpResponse(new MockLowLevelHttpResponse()
                .setStatusCode(404).setContentType("application/json; charset=UTF-8")
                .setContent("{\"error\":{\"code\":404,\"message\":\"Match not found\","
                        + "\"errors\":[{\"domain\":\"matches\",\"reason\":\"notFound\",\"message\":\"No match 9\"}]}}")).build();
        // Turning off the execute-error exception makes execute return the 404 response, so
        // parseError can read its body.
        HttpResponse response = transport.createRequestFactory().buildGetRequest(new GenericUrl("http://localhost/x"))
                .setThrowExceptionOnExecuteError(false).execute();

        ErrorResponse error = ErrorResponse.parseError(GsonFactory.getDefaultInstance(), response);
        assertEquals(404, error.getCode());
        assertEquals("Match not found", error.getMessage());
        assertEquals("notFound", error.getErrors().get(0).getReason());
        assertEquals("No match 9", error.getErrors().get(0).getMessage());
    }

    @Test
    public void secureClientIsATransportOnTheBundledTrustStore() throws Exception {
        NetHttpTransport transport = SecureClientFactory.createSecureClient();
        // The test only checks that the returned transport can build a request factory; no request
        // is sent.
        assertNotNull(transport.createRequestFactory());
    }

    @Test
    public void delegatingGeneratorForwardsWritesAndKeepsChainsOnTheWrapper() throws Exception {
        StringWriter out = new StringWriter();
        JsonGenerator inner = new JsonFactory().createGenerator(out);
        DelegatingJsonGenerator wrapper = new DelegatingJsonGenerator(inner);

        // enable must return the wrapper, not the inner generator; otherwise chained calls would
        // go past it.
        assertSame(wrapper, wrapper.enable(JsonGenerator.Feature.QUOTE_FIELD_NAMES));
        wrapper.writeStartObject();
        wrapper.writeFieldName("kills");
        wrapper.writeNumber(7);
        wrapper.writeStringField("player", "Rahim");
        wrapper.writeEndObject();
        // The inner generator buffers its output, so the StringWriter holds the JSON only after
        // this flush.
        wrapper.flush();
        assertEquals("{\"kills\":7,\"player\":\"Rahim\"}", out.toString());
    }
}
