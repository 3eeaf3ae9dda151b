package store.vpnvendor.vpnclient

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host of the README's start command: Robolectric, standing in for a device, creates
 * VpnClientApp and MainActivity from the manifest and this prints what the screen shows.
 * Not part of the test run (surefire excludes it); the start command names it.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity.window.decorView) ?: error("no Compose view on the screen")
        println("== ${activity.application.javaClass.simpleName} started; the screen shows:")
        lines(root.semanticsOwner.unmergedRootSemanticsNode).forEach { println("  $it") }
    }

    private fun composeRoot(v: View): ViewRootForTest? = when {
        v is ViewRootForTest -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { composeRoot(v.getChildAt(it)) }
        else -> null
    }

    private fun lines(node: SemanticsNode): List<String> {
        val own = (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" }))
        return own + node.children.flatMap { lines(it) }
    }
}
