/*
 * Collects app-wide helpers: version strings for a request header and a support mail subject, a
 * connectivity check with an offline dialog, a trigger for the changed-terms dialog, screen-type
 * classification and recipe image sharing. The version helpers all read the same package lookup
 * and fall back to "n/A" or -1 when it fails. Sharing runs in three steps: shareRecipeImage loads
 * the bitmap with Glide, prepareShareIntent gets a content URI for it from getLocalBitmapUri, and
 * then a chooser is opened. The object holds no mutable state, so the methods can be called in any
 * order.
 */
package de.seltato.kochbar.util

import android.app.Activity
import android.app.AlertDialog
import android.app.FragmentManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import de.seltato.kochbar.R
import de.seltato.kochbar.domain.store.PreferenceHelper
import de.seltato.kochbar.domain.store.UserHelper
import de.seltato.kochbar.model.UserCookie.Me
import de.seltato.kochbar.ui.fragment.AGBDialogFragment

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Covers deprecated platform APIs used below, such as activeNetworkInfo, PackageInfo.versionCode
 * and android.app.FragmentManager.
 */
@Suppress("DEPRECATION")
object Util {

    const val KOCHBAR_APP_USER_AGENT_PREFIX = "KochbarApp"

    /**
     * Quality value on the 0–100 scale that getLocalBitmapUri passes to Bitmap.compress.
     */
    private const val QUALITY = 90

    private fun getAppVersion(context: Context): String {
        val pInfo = getPackageInfo(context)
        // Falls back to "n/A" when the lookup failed or the package has no version name.
        return pInfo?.versionName ?: "n/A"
    }

    private fun getAppVersionCode(context: Context): Int {
        val pInfo = getPackageInfo(context)
        // -1 marks a failed lookup, because real version codes are not negative.
        return pInfo?.versionCode ?: -1
    }

    /**
     * Example: version "5.2" with code 42 gives " KochbarApp/5.2-42", and a failed lookup gives "
     * KochbarApp/n/A--1". The leading space means the value can be appended straight onto another
     * header value.
     */
    fun getAppNameHeaderValue(context: Context): String =
        " ${KOCHBAR_APP_USER_AGENT_PREFIX}/${getAppVersion(context)}-${getAppVersionCode(context)}"

    /**
     * Only a network that reports itself connected counts. A network that is still connecting
     * counts as offline here, unlike the widget's isDeviceOnline.
     */
    fun hasNetworkConnection(applicationContext: Context): Boolean {
        val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    fun showConnectivityDialog(activity: Activity) {
        // Needs an Activity because an AlertDialog needs a window. Its only button, OK, just
        // dismisses the dialog.
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setTitle(R.string.offline)
        dialogBuilder.setMessage(R.string.offline_msg)
        dialogBuilder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        dialogBuilder.show()
    }

    /**
     * Example result: "Supportanfrage (Pixel 7, OS: 34, 5.2)", using the device model, the SDK
     * level and the version name, or "n/A" if the lookup failed.
     */
    fun getSupportSubject(context: Context): String {
        var appVersion: String
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersion = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            appVersion = "n/A"
            Log.e("Error", e.message ?: e.toString())
        }
        return "Supportanfrage (${Build.MODEL}, OS: ${Build.VERSION.SDK_INT}, $appVersion)"
    }

    fun showAgbChangedDialog(
        me: Me,
        context: Context,
        fragmentManager: FragmentManager
    ) {
        // Each early return skips the dialog without any message: when logged out, when the user
        // has no terms data, when the terms are already accepted, or when there is no config or
        // webview list.
        if (UserHelper.isLoggedIn(context).not()) return
        val userAgb = me.agb ?: return
        if (userAgb.hasAccepted()) return
        val config = PreferenceHelper.readConfig(context)
        val webviews = config?.webviews ?: return
        // Stays an empty string when no webview has the id "terms_of_service_changes". If several
        // entries share that id, the last one wins.
        var terms = ""
        webviews.forEach {
            if (it.id == "terms_of_service_changes") terms = it.url
        }
        // The tag lookup stops a second dialog from stacking on top when this runs again while one
        // is showing.
        if (fragmentManager.findFragmentByTag("AGBDialogFragment") == null) {
            val fragment = AGBDialogFragment.getInstance(terms, me)
            fragment.show(fragmentManager, "AGBDialogFragment")
        }
    }

    /**
     * Returns null after logging NameNotFoundException, and callers turn that null into their
     * fallback values.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        var pInfo: PackageInfo? = null
        try {
            pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("Error", e.message ?: e.toString())
        }
        return pInfo
    }

    fun isPhone(screenType: String): Boolean {
        // Only tablet screen types count as non-phone; anything unknown is treated as a phone
        return when (screenType) {
            "small_phone", "big_phone" -> true
            "small_tablet_portrait", "small_tablet_landscape",
            "big_tablet_portrait", "big_tablet_landscape" -> false
            else -> true
        }
    }

    /**
     * The load is asynchronous, and the share sheet only opens in onResourceReady. No failure
     * callback is overridden, so a failed load opens nothing.
     */
    fun shareRecipeImage(context: Context, imageUrl: String, shareText: String) {
        Glide.with(context)
            .asBitmap()
            .load(GlideHelper.correctUrl(imageUrl))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    prepareShareIntent(context, resource, shareText)
                }

                // The target keeps no reference to the bitmap, so there is nothing to release.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    fun prepareShareIntent(context: Context, bmp: Bitmap, shareText: String) {
        // If saving failed this is null, and the intent is still sent with a null stream and only
        // the text.
        val bmpUri = getLocalBitmapUri(context, bmp)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_STREAM, bmpUri)
            type = "*/*"
            // Lets the receiving app read the FileProvider content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The chooser is the activity that actually starts, so it also needs NEW_TASK for contexts
        // that are not an Activity.
        context.startActivity(
            Intent.createChooser(shareIntent, "Teilen").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun getLocalBitmapUri(context: Context, bmp: Bitmap): Uri? {
        var bmpUri: Uri? = null
        // Uses a timestamp name, so each share writes a new file into the app-specific external
        // Pictures directory. Nothing here deletes older files.
        val file = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "share_image_${System.currentTimeMillis()}.png"
        )
        try {
            val out = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.PNG, QUALITY, out)
            try {
                out.close()
            } catch (e: IOException) {
                Log.e("ShareError", e.message ?: e.toString())
            }
            // The authority "<package>.provider" must match a FileProvider declared with that
            // authority. A file outside that provider's configured paths throws
            // IllegalArgumentException, which is caught below and leaves the result null.
            bmpUri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                file
            )
        } catch (e: IllegalArgumentException) {
            Log.e("shareError", e.message ?: e.toString())
        } catch (e: FileNotFoundException) {
            Log.e("ShareError", e.message ?: e.toString())
        }
        return bmpUri
    }

}
