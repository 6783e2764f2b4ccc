// Cloud server stand-in (test sources): stands in for the cloud the app talks to. One okhttp
// MockWebServer whose dispatcher routes each request path to an operation registered by an area
// file (DeviceOps.kt, ...) and answers it from the State in memory and the request, as
// {"response": {...}}. An unknown or expired accessToken answers errorCode 100026. WebSockets at
// /ws/<channel>?token=... receive the device-status (formatId 3) and door/session (formatId 8)
// frames, Base64 of the JSON, when a machine's state changes; the push server it names is a second
// listener with the same operations over TLS, whose certificate this machine is set to trust.
package com.zalmevik.connect_life.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.Base64
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class CloudServer(seed: File = File(System.getProperty("basedir", "."), "stubs/server/com/zalmevik/connect_life/server/seed.json")) {
    val gson = Gson()
    val state: State = gson.fromJson(seed.readText(), State::class.java)
    private val server = MockWebServer()
    private val pushServer = MockWebServer()
    private val routes = HashMap<String, Route>()
    private val sockets = ArrayList<Pair<String, WebSocket>>()

    /** One operation: signedIn ones need a valid accessToken. */
    class Route(val signedIn: Boolean, val handler: (Call) -> Any)

    /** A request as the operations see it: its fields and the signed-in customer ("" if none). */
    class Call(val params: JsonObject, val customerId: String, val host: String, val port: Int) {
        fun text(key: String): String {
            val value = params.get(key) ?: return ""
            return if (value.isJsonNull) "" else if (value.isJsonPrimitive) value.asString else value.toString()
        }

        fun long(key: String): Long = text(key).toLongOrNull() ?: 0L

        fun array(key: String): JsonArray = params.get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
    }

    init {
        DeviceOps(this).register()
        AccountOps(this).register()
        MenuOps(this).register()
    }

    fun route(path: String, signedIn: Boolean = true, handler: (Call) -> Any) {
        routes[path] = Route(signedIn, handler)
    }

    fun start(port: Int = 0): CloudServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        pushServer.dispatcher = server.dispatcher
        pushServer.useHttps(trustedCertificate().sslSocketFactory(), false)
        pushServer.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /** The base URL the app's cloud.host.url setting takes. */
    val url: String get() = server.url("/").toString()

    /** The port of the push server, which answers over TLS. */
    val pushPort: Int get() = pushServer.port

    /**
     * A certificate for this machine (127.0.0.1, localhost) made for this server, and this machine's
     * trust store setting (javax.net.ssl.trustStore) pointed at a store that holds it, as a device
     * trusts its cloud.
     */
    private fun trustedCertificate(): HandshakeCertificates {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").build()
        val store = KeyStore.getInstance("PKCS12")
        store.load(null, null)
        store.setCertificateEntry("cloud", certificate.certificate)
        val file = File.createTempFile("cloud-trust", ".p12")
        file.deleteOnExit()
        file.outputStream().use { store.store(it, TRUST_STORE_PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD)
        return HandshakeCertificates.Builder().heldCertificate(certificate).build()
    }

    fun shutdown() {
        synchronized(state) { sockets.forEach { it.second.close(1000, "shutdown") } }
        server.shutdown()
        pushServer.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val params = JsonObject()
        url.queryParameterNames.forEach { params.addProperty(it, url.queryParameter(it)) }
        val body = request.body.readUtf8()
        if (body.isNotBlank()) JsonParser.parseString(body).asJsonObject.entrySet().forEach { params.add(it.key, it.value) }
        synchronized(state) {
            if (url.encodedPath.startsWith("/ws/")) {
                val customerId = state.customerOf(url.queryParameter("token")) ?: return MockResponse().setResponseCode(401)
                return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        synchronized(state) { sockets.add(customerId to webSocket) }
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        synchronized(state) { sockets.removeAll { it.second == webSocket } }
                    }
                })
            }
            val route = routes[url.encodedPath] ?: return MockResponse().setResponseCode(404)
            val customerId = state.customerOf(params.get("accessToken")?.asString)
            val payload = if (route.signedIn && customerId == null) {
                fail("token invalid", 100026)
            } else {
                val result = gson.toJsonTree(route.handler(Call(params, customerId ?: "", url.host, url.port)))
                // an outside server's bare JSON array (the address lookup) goes out as it is
                if (result.isJsonArray) return MockResponse().setHeader("Content-Type", "application/json").setBody(result.toString())
                result.asJsonObject
            }
            if (!payload.has("resultCode")) payload.addProperty("resultCode", 0)
            if (!payload.has("errorCode")) payload.addProperty("errorCode", 0)
            val reply = JsonObject()
            reply.add("response", payload)
            return MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toString())
        }
    }

    /** A failure reply: resultCode 1 with the error. */
    fun fail(errorDesc: String, errorCode: Int = 1): JsonObject {
        val payload = JsonObject()
        payload.addProperty("resultCode", 1)
        payload.addProperty("errorCode", errorCode)
        payload.addProperty("errorDesc", errorDesc)
        return payload
    }

    /**
     * Sends a frame to every open socket and keeps it as a message of each socket's customer. Runs
     * with the state locked.
     */
    fun push(formatId: Int, msgTypeCode: String, content: JsonObject) {
        val now = System.currentTimeMillis()
        val frame = JsonObject()
        frame.addProperty("formatId", formatId)
        frame.add("content", content)
        frame.addProperty("startTime", now)
        frame.addProperty("msgTypeCode", msgTypeCode)
        val text = Base64.getEncoder().encodeToString(frame.toString().toByteArray(Charsets.UTF_8))
        for ((customerId, socket) in sockets) {
            socket.send(text)
            val message = JsonObject()
            message.addProperty("formatId", formatId)
            message.addProperty("content", content.toString())
            message.addProperty("expireTime", now + MESSAGE_LIFETIME)
            message.addProperty("startTime", now)
            message.addProperty("msgId", state.newId())
            message.addProperty("msgLevel", 1)
            message.addProperty("msgTypeCode", msgTypeCode)
            state.messages.getOrPut(customerId) { ArrayList() }.add(message)
        }
    }

    companion object {
        const val MESSAGE_LIFETIME = 24 * 3600 * 1000L
        const val TRUST_STORE_PASSWORD = "changeit"
    }
}

/** Starts the stand-in on the port given (default 8089) until the process is stopped. */
fun main(args: Array<String>) {
    val server = CloudServer().start(args.firstOrNull()?.toInt() ?: 8089)
    println("cloud server stand-in at ${server.url}")
    Thread.currentThread().join()
}
