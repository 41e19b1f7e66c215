/*
 * Wraps the AndroidX Activity Result permission contracts as extensions on activities and
 * fragments, so one call both registers a launcher and launches it. Each result goes to a
 * callback: granted, or for refusals, split by shouldShowRequestPermissionRationale, with true
 * going to denied and false to explained. registerForActivityResult runs inside each call, so
 * callers must invoke these before the host reaches STARTED, or the library throws.
 */
package com.zenvinia.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Group keys used only to partition refused permissions; they are never shown to the user.
 */
const val DENIED = "DENIED"

const val EXPLAINED = "EXPLAINED"

fun ComponentActivity.requestPermission(
    permission: String,
    granted: (permission: String) -> Unit = {},
    denied: (permission: String) -> Unit = {},
    explained: (permission: String) -> Unit = {}
) {
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        when {
            isGranted -> granted(permission)
            // A refusal where the rationale check is true goes to denied; a refusal where it is
            // false goes to explained.
            shouldShowRequestPermissionRationale(permission) -> denied(permission)
            else -> explained(permission)
        }
    }.launch(permission)
}

fun ComponentActivity.requestMultiplePermissions(
    permissions: Array<String>,
    allGranted: () -> Unit = {},
    denied: (permissions: List<String>) -> Unit = {},
    explained: (permissions: List<String>) -> Unit = {}
) {
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val deniedPermission = result.filter { !it.value }.map { it.key }
        if (deniedPermission.isNotEmpty()) {
            // Split the refused permissions by whether a rationale should be shown for each
            deniedPermission.groupBy {
                // The labeled return yields the group key for this permission.
                return@groupBy when {
                    shouldShowRequestPermissionRationale(it) -> DENIED
                    else -> EXPLAINED
                }
            }.let { map ->
                map[DENIED]?.also { denied(it) }
                // Both callbacks can fire for one request, denied first; a callback is skipped
                // when its group has no entries, since the map then lacks that key.
                map[EXPLAINED]?.also { explained(it) }
            }
        } else {
            // Also reached when the result map is empty, so allGranted runs without any grant
            // being checked.
            allGranted()
        }
    }.launch(permissions)
}

fun Fragment.requestPermission(
    permission: String,
    granted: (permission: String) -> Unit = {},
    denied: (permission: String) -> Unit = {},
    explained: (permission: String) -> Unit = {}
) {
    // Same routing as the activity version, using the fragment's own rationale check.
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        when {
            isGranted -> granted(permission)
            shouldShowRequestPermissionRationale(permission) -> denied(permission)
            else -> explained(permission)
        }
    }.launch(permission)
}

fun Fragment.requestMultiplePermissions(
    permissions: Array<String>,
    allGranted: () -> Unit = {},
    denied: (permissions: List<String>) -> Unit = {},
    explained: (permissions: List<String>) -> Unit = {}
) {
    // Mirrors the activity version; groupBy keeps each list in the result map's order.
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val deniedPermission = result.filter { !it.value }.map { it.key }
        if (deniedPermission.isNotEmpty()) {
            // Split the refused permissions by whether a rationale should be shown for each
            deniedPermission.groupBy {
                return@groupBy when {
                    shouldShowRequestPermissionRationale(it) -> DENIED
                    else -> EXPLAINED
                }
            }.let { map ->
                map[DENIED]?.also { denied(it) }
                map[EXPLAINED]?.also { explained(it) }
            }
        } else {
            allGranted()
        }
    }.launch(permissions)
}
