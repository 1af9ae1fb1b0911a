// The views of layout activity_detail_recipe_gallery as properties, in the place where the retired Kotlin
// Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_detail_recipe_gallery

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import de.seltato.kochbar.R

val Activity.image_gallery_toolbar: Toolbar get() = findViewById(R.id.image_gallery_toolbar)
