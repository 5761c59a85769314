// Stand-in for the view accessors that the Kotlin Android Extensions plugin (removed in Kotlin
// 1.8) generated for layout activity_mutual_province: one extension property per view id used.
package kotlinx.android.synthetic.main.activity_mutual_province

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.caldanor.nmg.R

val Activity.rv_mutual_province: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rv_mutual_province)!!
