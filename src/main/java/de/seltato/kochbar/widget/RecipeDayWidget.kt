/*
 * Runs the home-screen widget that shows the recipe of the day. onUpdate installs a tap-to-reload
 * broadcast, then either loads data when online or shows the error view. loadData injects the
 * service, cancels any earlier request and fetches the recipe on an IO thread. The result arrives
 * on the main thread, where updateAppWidget renders the name and image and makes a tap open
 * HomeActivity with the recipe. On failure, showErrorMessage shows error text and a placeholder,
 * and a tap sends WIDGET_RELOAD, which onReceive turns into a new load. Every update targets the
 * provider's ComponentName, so all placed instances show the same views.
 */
package de.seltato.kochbar.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget

import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.R
import de.seltato.kochbar.model.Recipe
import de.seltato.kochbar.net.KochbarService
import de.seltato.kochbar.ui.activity.HomeActivity
import de.seltato.kochbar.util.AnalyticsReportingUtil
import de.seltato.kochbar.util.GlideHelper

import javax.inject.Inject

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RecipeDayWidget : AppWidgetProvider() {

    /**
     * Not set at construction. loadData fills it through Dagger right before its only use.
     */
    @Inject
    lateinit var kochbarService: KochbarService

    /**
     * These two fields are rebuilt at the start of every render method and only carry values
     * within one method call.
     */
    private var componentName: ComponentName? = null
    private var remoteViews: RemoteViews? = null

    /**
     * onReceive reloads on either action, but only WIDGET_RELOAD is put on intents built in this
     * class.
     */
    private val WIDGET_RELOAD = "widget_reload"
    private val CONNECTION = "network_connection"

    companion object {
        /**
         * Pixel box that Glide scales and center-crops the recipe image into.
         */
        private const val WIDTH = 600
        private const val HEIGHT = 410

        /**
         * Kept in the companion because Android creates a new provider object for each broadcast.
         * This lets a later broadcast or onDisabled cancel a request started by an earlier
         * instance.
         */
        private var activeSubscription: Subscription? = null
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Log.e("Kochbar_Widget", "onUpdate")
        remoteViews = RemoteViews(context.packageName, R.layout.recipe_day_widget)
        componentName = ComponentName(context, RecipeDayWidget::class.java)
        val widgetIntent = Intent(context.applicationContext, RecipeDayWidget::class.java)
            .apply {
                action = WIDGET_RELOAD
                // Only the first widget id is used, and it is stored as a String. An empty
                // appWidgetIds array throws here.
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, "" + appWidgetIds[0])
            }
        // The first widget id serves as the request code. FLAG_UPDATE_CURRENT replaces the extras
        // on an existing matching PendingIntent.
        val clickOnWidgetIntent = PendingIntent.getBroadcast(
            context,
            appWidgetIds[0], widgetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews?.setOnClickPendingIntent(R.id.widget_container, clickOnWidgetIntent)
        // The click handler is pushed before any network work, so tapping to reload works while
        // loading and while offline.
        appWidgetManager.updateAppWidget(componentName, remoteViews)

        if (isDeviceOnline(context)) {
            Log.e("Kochbar_Widget", "onUpdate_online")
            loadData(context)
        } else {
            showErrorMessage(context)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class dispatches the standard widget broadcasts, such as update to onUpdate,
        // before the custom actions are checked. A reload while offline does nothing and leaves
        // the current views unchanged.
        super.onReceive(context, intent)
        Log.e("Kochbar_Widget", "onReceive")
        if (intent.action == WIDGET_RELOAD || intent.action == CONNECTION) {
            Log.e("Kochbar_Widget", "onReceive_intent")
            if (isDeviceOnline(context)) {
                Log.e("Kochbar_Widget", "onReceive_online")
                loadData(context)
            }
        }
    }

    private fun isDeviceOnline(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        // A network that is still connecting counts as online here, unlike
        // Util.hasNetworkConnection.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    override fun onEnabled(context: Context) {
        Log.e("Kochbar_Widget", "onEnabled")
        // Runs when the first instance is placed; onDisabled runs when the last one is removed.
        AnalyticsReportingUtil.reportWidgetAdd(context)
    }

    override fun onDisabled(context: Context) {
        Log.e("Kochbar_Widget", "onDisabled")
        // Cancels any fetch still running, so no update arrives after the last widget is removed.
        activeSubscription?.unsubscribe()
        AnalyticsReportingUtil.reportWidgetRemove(context)
    }

    /**
     * The text and click handler are pushed at the end of this method, before Glide finishes.
     * AppWidgetTarget later pushes the image itself to the same ComponentName.
     */
    private fun updateAppWidget(context: Context, recipe: Recipe) {
        val width = WIDTH
        val height = HEIGHT
        remoteViews = RemoteViews(context.packageName, R.layout.recipe_day_widget)
        componentName = ComponentName(context, RecipeDayWidget::class.java)
        remoteViews?.setViewVisibility(R.id.appwidget_text_label, View.VISIBLE)
        remoteViews?.setViewVisibility(R.id.widget_recipe_name, View.VISIBLE)
        remoteViews?.setViewVisibility(R.id.widget_error_txt, View.GONE)
        remoteViews?.setTextViewText(R.id.widget_recipe_name, recipe.name)
        val options = RequestOptions()
            .override(width, height)
            .centerCrop()
        val appWidgetTarget =
            AppWidgetTarget(context, R.id.widget_recipe_image, remoteViews, componentName)
        val videoImage = recipe.videoResult?.video?.imageUrl
        // The video thumbnail takes priority. Without one, the 16:9 URL of the first recipe image
        // is used, and if neither exists the image view keeps its layout default.
        if (videoImage != null) {
            val video = Glide.with(context.applicationContext)
                .asBitmap()
                .load(GlideHelper.correctUrl(videoImage))
                .apply(options)
                .into(appWidgetTarget)
        }
        if (videoImage == null) {
            val image = recipe.images?.firstOrNull()
            image?.let {
                it.image16to9?.let { image ->
                    val recipeImage = Glide.with(context.applicationContext)
                        .asBitmap()
                        .load(GlideHelper.correctUrl(image))
                        .apply(options)
                        .into(appWidgetTarget)
                }
            }
        }
        // HomeActivity receives the recipe serialized under "recipe" plus the flag "from_widget".
        // With request code 0 and FLAG_UPDATE_CURRENT, each render replaces the extras of the same
        // PendingIntent.
        val widgetIntent = Intent(context.applicationContext, HomeActivity::class.java)
        val mBundle = Bundle()
        mBundle.putSerializable("recipe", recipe)
        widgetIntent.putExtra("from_widget", true)
        widgetIntent.putExtras(mBundle)
        val clickOnWidgetIntent = PendingIntent.getActivity(
            context, 0,
            widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews?.setOnClickPendingIntent(R.id.widget_container, clickOnWidgetIntent)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    private fun loadData(context: Context) {
        val app = context.applicationContext as KochbarApplication
        // Injection runs on every load because each broadcast gets a fresh provider instance with
        // an unset service field.
        app.appComponent.inject(this)
        // Cancelling first keeps an older response from arriving after a newer one and overwriting
        // it.
        activeSubscription?.unsubscribe()
        activeSubscription = kochbarService.getRecipeOfTheDay()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    updateAppWidget(context, it)
                },
                {
                    Log.e("Kochbar_Widget", it.localizedMessage ?: it.toString())
                    // Any error from the service, including network failure, switches the widget
                    // to the error view.
                    showErrorMessage(context)
                }
            )
    }

    private fun showErrorMessage(context: Context) {
        remoteViews = RemoteViews(context.packageName, R.layout.recipe_day_widget)
        componentName = ComponentName(context, RecipeDayWidget::class.java)
        remoteViews?.setViewVisibility(R.id.appwidget_text_label, View.GONE)
        remoteViews?.setViewVisibility(R.id.widget_recipe_name, View.GONE)
        remoteViews?.setViewVisibility(R.id.widget_error_txt, View.VISIBLE)
        // A fresh RemoteViews is used, so the placeholder replaces whatever recipe image was shown
        // before.
        remoteViews?.setImageViewResource(R.id.widget_recipe_image, R.drawable.empty_card)
        val widgetIntent = Intent(context.applicationContext, RecipeDayWidget::class.java)
            .apply { action = WIDGET_RELOAD }
        val clickOnWidgetIntent = PendingIntent.getBroadcast(
            context, 0, widgetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews?.setOnClickPendingIntent(R.id.widget_container, clickOnWidgetIntent)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }
}
