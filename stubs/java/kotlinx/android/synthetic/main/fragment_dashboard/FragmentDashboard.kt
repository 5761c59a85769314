// Stand-in for the view accessors that the Kotlin Android Extensions plugin (removed in Kotlin
// 1.8) generated for layout fragment_dashboard: one extension property per view id used.
package kotlinx.android.synthetic.main.fragment_dashboard

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.caldanor.nmg.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.dashRefresh: SmartRefreshLayout
    get() = findViewById<SmartRefreshLayout>(R.id.dashRefresh)!!

val Activity.rv_dashView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rv_dashView)!!
