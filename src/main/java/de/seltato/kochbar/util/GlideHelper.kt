package de.seltato.kochbar.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import de.seltato.kochbar.KochbarApplication
import de.seltato.kochbar.model.Recipe
import de.seltato.kochbar.model.RecipeImage

/**
 * The Glide wrapper.
 *
 */
object GlideHelper {

    /**
     * The default width for images.
     *
     */
    private const val DEFAULT_GLIDE_WIDTH = 600
    /**
     * The default height for images.
     *
     */
    private const val DEFAULT_GLIDE_HEIGHT = 340

    /**
     * Load image into a image view with the default override size.
     *
     * @param view The image view for the image.
     * @param url The image url.
     * @param context The context of the application.
     */
    fun loadImage(view: ImageView, url: String, context: Context) {
        // Adds only a 600 x 340 override size, with no crop or fit transformation.
        Glide.with(context)
            .load(correctUrl(url))
            .apply(RequestOptions().centerCropOption(DEFAULT_GLIDE_WIDTH, DEFAULT_GLIDE_HEIGHT))
            .into(view)
    }

    /**
     * Load image into a image view.
     *
     * @param view The image view for the image.
     * @param url The image url.
     * @param context The context of the application.
     */
    fun loadImageWithoutOverrideSize(view: ImageView, url: String, context: Context) {
        // Uses fitCenter with no override size, so Glide sizes the image from the view.
        Glide.with(context)
            .load(correctUrl(url))
            .apply(fitCenterOption())
            .into(view)
    }

    /**
     * Correct the url to prefix https if url has no protocol.
     *
     * @param url The url of the image.
     * @return The corrected url.
     */
    fun correctUrl(url: String?): String? {
        // A null url is returned unchanged.
        var correctedUrl: String? = url
        if (correctedUrl != null) {
            val uri = Uri.parse(correctedUrl)
            if (uri.scheme == null) {
                correctedUrl = "https:$correctedUrl"
            }
        }

        return correctedUrl
    }

    /**
     * Get a Glide configuration with a fit center option.
     *
     * @return The Glide configuration.
     */
    fun fitCenterOption(): RequestOptions {
        val requestOptions = RequestOptions()
        requestOptions.fitCenter()
        return requestOptions
    }

    /**
     * Get a Glide configuration with a center crop option.
     *
     * @return The Glide configuration.
     */
    fun centerCropOption(): RequestOptions {
        val requestOptions = RequestOptions()
        requestOptions.centerCrop()
        return requestOptions
    }

    /**
     * Center crop, with both the original and the transformed image cached on disk.
     */
    fun centerCropOptionCacheAll(): RequestOptions {
        val requestOptions = RequestOptions()
        requestOptions.centerCrop()
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
        return requestOptions
    }

    fun cacheAll(): RequestOptions {
        val requestOptions = RequestOptions()
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
        return requestOptions
    }

    /**
     * Apply an override size to the Glide configuration.
     *
     * @param width The width of the image.
     * @param height The height of the image.
     * @return The Glide configuration.
     */
    private fun RequestOptions.centerCropOption(width: Int, height: Int): RequestOptions {
        // Sets only the override size, despite the name.
        return this.override(width, height)
    }

    /**
     * Get a Glide configuration with an override option.
     *
     * @param width The width of the image.
     * @param height The height of the image.
     * @return The Glide configuration.
     */
    fun overrideOption(width: Int, height: Int): RequestOptions {
        val requestOptions = RequestOptions()
        requestOptions.override(width, height)
        return requestOptions
    }

    /**
     * Get the image url of the recipe.
     *
     * @param recipe The recipe.
     * @return The image url of the recipe.
     */
    fun getImageFromRecipe(recipe: Recipe?): String {
        // Fallback order is the video image, then the primary 16:9 image, then the primary square
        // image. After those come the first image's 16:9 version, its square version, and finally
        // an empty string. getOrNull keeps an empty image list from throwing.
        return if (recipe == null) {
            ""
        } else recipe.videoResult?.video?.imageUrl ?: (recipe.primaryImage?.image16to9 ?: (recipe.primaryImage?.imageSquare ?: (recipe.images?.getOrNull(0)?.image16to9 ?: (recipe.images?.getOrNull(0)?.imageSquare ?: ""))))
    }

    /**
     * Get the image url of a recipe image.
     *
     * @param image The recipe image.
     * @return The image url of the recipe image.
     */
    fun getImageToDisplay(image: RecipeImage): String {
        // Phones prefer the square image and other devices prefer the 16:9 one. Each falls back to
        // the other format, then to an empty string.
        val isPhone = KochbarApplication.isPhone()
        return if (isPhone) image.imageSquare ?: (image.image16to9 ?: "") else image.image16to9 ?: (image.imageSquare ?: "")
    }
}
