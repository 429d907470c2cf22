package common.ktx.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

/**
 * The page at [position] that the fragment manager already holds (after a recreation), under the
 * tag FragmentPagerAdapter gives its pages; null when there is none.
 */
fun ViewPager.findFragment(fm: FragmentManager, position: Int): Fragment? =
    fm.findFragmentByTag("android:switcher:$id:$position")
