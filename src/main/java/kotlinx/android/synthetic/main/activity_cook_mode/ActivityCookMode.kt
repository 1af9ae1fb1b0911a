// The views of layout activity_cook_mode as properties, in the place where the retired Kotlin Android
// Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_cook_mode

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.seltato.kochbar.R

val Activity.cook_mode_tab_layout: TabLayout get() = findViewById(R.id.cook_mode_tab_layout)
val Activity.cook_mode_toolbar: Toolbar get() = findViewById(R.id.cook_mode_toolbar)
val Activity.cook_mode_view_pager: ViewPager get() = findViewById(R.id.cook_mode_view_pager)
