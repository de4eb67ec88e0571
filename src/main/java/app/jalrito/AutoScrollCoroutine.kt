package app.jalrito

import androidx.viewpager.widget.ViewPager
import com.belbelor.slime.unity.common.jalriTo.PluginJalriToActivity
import com.game.play.slime.diy.slimy.simulator.asmr.smash.free.R
import kotlinx.coroutines.delay

suspend fun PluginJalriToActivity.autoScroll(){
    while (true) {
        // Advances one page every 3 s. The loop ends only when the coroutine is cancelled at
        // delay.
        delay(3000)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.run {
            // Goes back to 0 after the last page, e.g. with 3 pages: 2 -> 0. With no pages it waits.
            val pageCount = adapter?.count ?: 0
            if (pageCount > 0) currentItem = (currentItem+1)%pageCount
        }
    }
}
