package app.pager

import androidx.viewpager.widget.ViewPager

/** Hands each page a pager settles on to [onPageSelected]; scrolling itself is not reported. */
class PageSelectedListener(private val onPageSelected: (Int) -> Unit) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        onPageSelected.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
