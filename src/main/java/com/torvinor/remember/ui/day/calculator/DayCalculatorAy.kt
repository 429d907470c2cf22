/*
 * Hosts the three calculator pages in a ViewPager linked to a tab bar, with titles and fragments
 * kept in the same order. The activity is reachable through the route in its @Station annotation.
 */
package com.torvinor.remember.ui.day.calculator

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.core.pager.BaseFragmentPagerAdapter
import common.ktx.extensions.findFragment
import common.ui.ktx.setupToolBar
import kotlinx.android.synthetic.main.activity_day_calculator.*

@Station(path = "/day/calculator")
class DayCalculatorAy : BaseViewActivity() {

    override fun getLayoutResID(): Int {
        return R.layout.activity_day_calculator
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, "")
        val titles = arrayListOf(
            getString(R.string.module_main_day_calculator_calculation),
            getString(R.string.module_main_day_calculator_interval),
            getString(R.string.module_main_day_calculator_hour)
        )
        val cs = ArrayList<Fragment>()
        // Fragments already restored by the FragmentManager after recreation are reused, and new
        // ones are made only when missing, so the adapter holds the live instances.
        cs.add(mViewpager.findFragment(supportFragmentManager, 0) ?: DayCalculator1Ft())
        cs.add(mViewpager.findFragment(supportFragmentManager, 1) ?: DayCalculator2Ft())
        cs.add(mViewpager.findFragment(supportFragmentManager, 2) ?: DayCalculator3Ft())
        for (title in titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title))
        }
        val mAdapter = BaseFragmentPagerAdapter(supportFragmentManager, cs, titles)
        // A limit of 2 keeps all three pages alive, so each page keeps its entered values when
        // tabs change.
        mViewpager.offscreenPageLimit = 2
        mViewpager.adapter = mAdapter
        // Linking to the pager repopulates the tabs from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewpager)
    }

}
