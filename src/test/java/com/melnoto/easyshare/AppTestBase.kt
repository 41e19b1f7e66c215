package com.melnoto.easyshare

import android.app.Activity
import android.os.Looper
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.server.StandInServer
import java.time.Duration

/** Runs each test against a fresh stand-in backend on 127.0.0.1:18080, the port the manifest names. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTestBase {
    @Before
    fun startServer() {
        AndroidUrls.install()
        StandInServer.start(18080)
    }

    @After
    fun stopServer() {
        StandInServer.stop()
    }

    /** Runs the main looper (where xUtils delivers replies) until [done] holds. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the activity the given one started last, as Android would. */
    fun <T : Activity> followStarted(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no activity started")
        org.junit.Assert.assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}

/** Android's HTTP client percent-encodes non-ASCII characters of a URL (tags and categories in paths); the JVM's sends them raw. */
object AndroidUrls {
    fun install() {
        val jvmHttp = java.net.URL("http://127.0.0.1/")
        try {
            java.net.URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "http") null else object : java.net.URLStreamHandler() {
                    override fun openConnection(u: java.net.URL) = java.net.URL(jvmHttp, canonical(u)).openConnection()
                    override fun openConnection(u: java.net.URL, p: java.net.Proxy) = java.net.URL(jvmHttp, canonical(u)).openConnection(p)
                }
            }
        } catch (e: Error) {
            // already installed in this JVM
        }
    }

    private fun canonical(u: java.net.URL) = buildString {
        for (c in u.toExternalForm()) {
            if (c.code in 0x21..0x7e) append(c) else c.toString().toByteArray(Charsets.UTF_8).forEach { append("%%%02X".format(it)) }
        }
    }
}
