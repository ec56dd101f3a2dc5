/*
 * Base for the page tests. Each test instance gets its own local AppServer. The helpers pump the
 * main looper, read and tap the visible texts of an activity, and set up activities either
 * directly or from the intent the app last started. After every test the server is stopped and
 * Payment goes back to unpaid.
 */
package com.zalratec.hailiangxs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.Payment
import server.AppServer

/** Runs the app under Robolectric against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
  /**
   * A new server is made for each test instance on the fixed port. stopServer frees that port so
   * the next test's server can bind it.
   */
  val server = AppServer(AppServer.PORT)

  @After
  fun stopServer() {
    server.stop()
    Payment.setPaid(false)
  }

  /** Runs the main looper until the condition holds: the app's requests answer from other threads. */
  fun waitFor(condition: () -> Boolean) {
    // check throws IllegalStateException after 10 seconds. The 20 ms sleeps between idles give the
    // request threads time to post their replies.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
      shadowOf(Looper.getMainLooper()).idle()
      if (condition()) return
      check(System.currentTimeMillis() < end) { "timed out" }
      Thread.sleep(20)
    }
  }

  fun idleFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    // Reuses waitFor's loop so the main looper keeps running while time passes. For example,
    // idleFor(1000) pumps for about one second.
    waitFor { System.currentTimeMillis() > end }
  }

  /**
   * Walks the view tree depth first in child order and skips hidden views with their whole
   * subtree. Buttons extend TextView, so their labels count too.
   */
  private fun shown(view: View): List<TextView> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
    else -> emptyList()
  }

  fun texts(activity: Activity) = shown(activity.window.decorView).map { it.text.toString() }.filter { it.isNotEmpty() }

  /**
   * Throws NoSuchElementException if no shown TextView has exactly that text.
   */
  fun tap(activity: Activity, text: String) = shown(activity.window.decorView).first { it.text == text }.performClick()

  inline fun <reified T : Activity> open(): T = Robolectric.buildActivity(T::class.java).setup().get()

  /** The activity that the app starts next, created and shown. */
  @Suppress("UNCHECKED_CAST")
  fun <T : Activity> started(): T {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // Waits until a start is recorded. Reading nextStartedActivity then removes it, so the next
    // call sees the following start.
    waitFor { app.peekNextStartedActivity() != null }
    val intent = app.nextStartedActivity
    // Builds the class named in the intent's component and hands over the intent itself, so the
    // new page gets the same extras.
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
  }
}
