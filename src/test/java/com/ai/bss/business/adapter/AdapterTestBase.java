/*
 * Shared base for the adapter integration tests. It boots one Spring Boot context with MockMvc and
 * points both platform URL properties at an in-process HTTP server, which PlatformStub.start
 * builds from a cards CSV. Subclasses write JSON bodies with single quotes and post them under
 * /cmp/, then read the responses as JsonPath documents. The ok, page, get and fails helpers also
 * assert on resultCode, and csv checks the text/csv content type. The static block must start the
 * server before the DynamicPropertySource method reads its port.
 */
package com.ai.bss.business.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.sun.net.httpserver.HttpServer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Spring context with its H2 data and the platform stand-in, shared by every test class. JSON bodies are written with ' for ". */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class AdapterTestBase {
    /**
     * Created once per JVM when the class loads. The URL below is built from the bound address
     * rather than from a fixed port number.
     */
    static final HttpServer PLATFORM;

    static {
        try {
            // Paths.get with a relative path resolves against the JVM working directory, so the
            // tests must run from the directory that holds stubs/.
            PLATFORM = platformstub.PlatformStub.start(0, Paths.get("stubs/platform/platformstub/cards.csv"));
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception. Wrapping it makes the class
            // fail to load, so every subclass test errors instead of running against a missing
            // server.
            throw new ExceptionInInitializerError(e);
        }
    }

    @DynamicPropertySource
    static void platform(DynamicPropertyRegistry registry) {
        String url = "http://localhost:" + PLATFORM.getAddress().getPort();
        registry.add("platform.onelink.url", () -> url + "/onelink");
        registry.add("platform.ctboss.url", () -> url + "/ctboss");
    }

    @Autowired
    MockMvc mvc;

    /**
     * Fails the test unless the HTTP status is 200. It decodes the body as UTF-8 explicitly rather
     * than with the response's default encoding, because the expected Chinese texts would
     * otherwise not match.
     */
    String body(RequestBuilder request) throws Exception {
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * Every endpoint lives under /cmp/. Each single quote becomes a double quote, so {'a':1} is
     * sent as {"a":1}, and a value can never contain an apostrophe.
     */
    static MockHttpServletRequestBuilder request(String path, String json) {
        return MockMvcRequestBuilders.post("/cmp/" + path).contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"'));
    }

    DocumentContext post(String path, String json) throws Exception {
        return JsonPath.parse(body(request(path, json)));
    }

    /**
     * Business success is the string "0" in resultCode. This check comes on top of the HTTP 200
     * that body already requires.
     */
    DocumentContext ok(String path, String json) throws Exception {
        DocumentContext doc = post(path, json);
        check(doc, "$.resultCode", "0");
        return doc;
    }

    /**
     * Wraps params in a paged envelope with page 1 and size 10, so callers see at most ten rows.
     * params must be the text of a JSON object.
     */
    DocumentContext page(String path, String params) throws Exception {
        return ok(path, "{'pageNumber':1,'pageSize':10,'businessParams':" + params + "}");
    }

    /**
     * GET variant for endpoints that take the customer id in the path, such as
     * queryCardCount/custId/1001. It applies the same resultCode check.
     */
    DocumentContext get(String path) throws Exception {
        DocumentContext doc = JsonPath.parse(body(MockMvcRequestBuilders.get("/cmp/" + path)));
        check(doc, "$.resultCode", "0");
        return doc;
    }

    /**
     * Business failures still arrive with HTTP 200. Only resultCode "1" and the exact message text
     * tell them apart from success.
     */
    void fails(String path, String json, String message) throws Exception {
        check(post(path, json), "$.resultCode", "1", "$.resultMsg", message);
    }

    /**
     * Checks no resultCode, since a CSV body has none. It does require a content type compatible
     * with text/csv.
     */
    String csv(String path, String json) throws Exception {
        return mvc.perform(request(path, json)).andExpect(status().isOk()).andExpect(content().contentTypeCompatibleWith("text/csv"))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /** Pairs of JSON path and expected value. */
    static void check(DocumentContext doc, Object... pathsAndValues) {
        // Arguments alternate between path and expected value, and the path doubles as the failure
        // message. assertEquals compares types too, so expected values must match what JsonPath
        // yields: Integer for whole numbers, Double for decimals, a List for [*] paths and null
        // for missing data.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            assertEquals(pathsAndValues[i + 1], doc.read((String) pathsAndValues[i]), (String) pathsAndValues[i]);
        }
    }
}
