/*
 * Wraps Navigation calls for fragments so that a call from a fragment that is not the current
 * destination, or a navigation that throws, is skipped without an error. isCurrentDestination
 * compares the current destination's class name with the fragment, its parent, or the first child
 * of a parent NavHostFragment. safeNavigate, safePopBackStack and safePopBackStacks check it
 * first, then call the controller or forcePopBackStack. startShareActivity builds a share chooser
 * for files exposed through a FileProvider.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import java.io.File

interface FragmentExtension {

    /**
     * Pops back to the previous entry's destination and keeps that entry; it returns false when
     * there is no previous entry or when the pop throws.
     */
    fun Fragment.forcePopBackStack() =
        findNavController().previousBackStackEntry?.let { previous ->
            try {
                findNavController().popBackStack(previous.destination.id, false)
            } catch (_: Throwable) { false }
        } ?: false

    fun Fragment.safeNavigate(@IdRes resId: Int,
                              args: Bundle? = null,
                              navOptions: NavOptions? = null,
                              navigatorExtras: Navigator.Extras? = null) {
        // Returns without navigating when another destination is current, because the action ID
        // would otherwise be resolved against that destination.
        if (!this.isCurrentDestination()) return
        try {
            this.findNavController().navigate(resId, args, navOptions, navigatorExtras)
        } catch (_: Throwable) {}
    }

    /**
     * Unpacks the directions into their action ID and arguments; no navigator extras are passed
     * on.
     */
    fun Fragment.safeNavigate(directions: NavDirections, navOptions: NavOptions? = null) =
        safeNavigate(directions.actionId, directions.arguments, navOptions)

    fun Fragment.safePopBackStack(): Boolean {
        if (!this.isCurrentDestination()) return false
        return this.forcePopBackStack()
    }

    /**
     * Performs numberOfStack pops after a single check and returns the result of the last pop; a
     * count of zero or less returns false without popping.
     */
    fun Fragment.safePopBackStacks(numberOfStack: Int): Boolean {
        if (!this.isCurrentDestination()) return false
        var result = false
        for (i in 1..numberOfStack)
            result = forcePopBackStack()
        return result
    }

    fun Fragment.startShareActivity(fileList: List<File>, title: String? = null, type:String){
        // Each file must lie under a path configured for this provider authority, or getUriForFile
        // throws.
        val uriArrayList = fileList
            .mapNotNull { FileProvider.getUriForFile(
                    requireContext(),
                    "com.obvovan.ptouch.mobilecablelabeltool2.provider",
                    it) }
        val intent = Intent()
        // One URI uses ACTION_SEND with a single stream extra, while several use
        // ACTION_SEND_MULTIPLE with a list; with no files, nothing is started.
        when (uriArrayList.size){
            0 -> { return }
            1 -> {
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uriArrayList.first())
            }
            else -> {
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM,
                    ArrayList(uriArrayList)
                )
            }
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.type = type
        val shareIntent = Intent.createChooser(intent, title)
        @Suppress("DEPRECATION")
        val resInfoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().packageManager.queryIntentActivities(
                shareIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        }else{
            requireContext().packageManager.queryIntentActivities(
                shareIntent, PackageManager.MATCH_DEFAULT_ONLY
            )
        }

        // Grants each URI to every app that resolves the chooser intent, in addition to the flags
        // set on the wrapped intent.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            for (content in uriArrayList) {
                requireContext().grantUriPermission(
                    packageName,
                    content,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        startActivity(shareIntent)
    }

    // 自身が現在遷移中のFragmentか？を示すヘルパーメソッド
    fun Fragment.isCurrentDestination(): Boolean {
        // Only fragment and dialog fragment destinations have a class name to compare; any other
        // destination type, or no destination at all, counts as not current.
        val className = findNavController().currentDestination?.let {
            when (it) {
                is FragmentNavigator.Destination -> it.className
                is DialogFragmentNavigator.Destination -> it.className
                else -> return false
            }
        } ?: return false

        if (className == this.javaClass.name) {
            // 自身が現在のDestination
            return true
        }
        if (className == this.parentFragment?.javaClass?.name) {
            // 親Fragmentが現在のDestination
            return true
        }
        if (className == (this.parentFragment as? NavHostFragment)
                ?.childFragmentManager?.fragments?.getOrNull(0)?.javaClass?.name) {
            // 親NavHostFragmentの先頭の子Fragmentが現在のDestination
            return true
        }
        return false
    }
}
