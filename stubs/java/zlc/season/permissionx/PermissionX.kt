// Stand-in for zlc.season.permissionx (Season's coroutine permission helper), which no registry
// this project reaches serves. Only what the app calls is here: the suspending request(...)
// extensions on an activity and a fragment, and the result's isGranted. request asks the
// platform for the permissions (the system dialog) and resumes with the user's answer;
// permissions already granted are answered at once without a dialog.
package zlc.season.permissionx

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The answer to one request: which of the asked permissions were granted and which refused.
 */
class PermissionResult(val granted: List<String>, val denied: List<String>) {
    /** true when every asked permission was granted. */
    val isGranted: Boolean
        get() = denied.isEmpty()

    /** The same as the isGranted property, for callers that call it as a function. */
    @JvmName("allGranted")
    fun isGranted(): Boolean = denied.isEmpty()
}

private val nextKey = AtomicInteger()

/**
 * Asks for permissions from this activity and suspends until the user answers. Call on the main
 * thread while the activity is alive.
 */
suspend fun FragmentActivity.request(vararg permissions: String): PermissionResult {
    val registry = activityResultRegistry
    return suspendCancellableCoroutine { cont ->
        // A launcher registered on the registry directly (no lifecycle owner) may be registered
        // at any time, unlike registerForActivityResult, and is unregistered after its answer.
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = registry.register(
            "zlc.season.permissionx.request#" + nextKey.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { answer ->
            launcher.unregister()
            val granted = permissions.filter { answer[it] == true }
            val denied = permissions.filter { answer[it] != true }
            if (cont.isActive) cont.resume(PermissionResult(granted, denied))
        }
        cont.invokeOnCancellation { launcher.unregister() }
        launcher.launch(arrayOf(*permissions))
    }
}

/**
 * Asks for permissions from this fragment's activity; see FragmentActivity.request.
 */
suspend fun Fragment.request(vararg permissions: String): PermissionResult {
    return requireActivity().request(*permissions)
}
