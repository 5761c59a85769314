// Stand-in for the view accessors that the Kotlin Android Extensions plugin (removed in Kotlin
// 1.8) generated for layout activity_main: one extension property per view id used.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.caldanor.nmg.R
import com.google.android.material.bottomnavigation.BottomNavigationView

val Activity.viewPager: ViewPager
    get() = findViewById<ViewPager>(R.id.viewPager)!!

val Activity.navigation: BottomNavigationView
    get() = findViewById<BottomNavigationView>(R.id.navigation)!!
