/*
 * Two test helpers. requestsHeld holds the lock of StandInServer's static state while a block
 * runs. uncaughtIn collects a main-thread crash instead of ending the test.
 */
package com.melnoto.easyshare

import org.robolectric.util.ReflectionHelpers
import standin.server.StandInServer

/** Runs [block] while the stand-in server keeps every request waiting (a slow network); they are answered after it. */
fun <T> requestsHeld(block: () -> T): T =
    synchronized(ReflectionHelpers.getStaticField<Any>(StandInServer::class.java, "state")) { block() }

/** What the main thread left uncaught while [block] ran (the app's crash), or null. */
fun uncaughtIn(block: () -> Unit): Throwable? {
    val main = Thread.currentThread()
    val before = main.uncaughtExceptionHandler
    var crash: Throwable? = null
    // Keeps only the first throwable; the old handler is restored in finally even if block throws.
    main.setUncaughtExceptionHandler { _, e -> crash = crash ?: e }
    try {
        block()
    } finally {
        main.uncaughtExceptionHandler = before
    }
    return crash
}
