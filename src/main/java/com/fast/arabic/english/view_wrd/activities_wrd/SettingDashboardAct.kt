/*
 * Settings dashboard with two tabs, Themes and Setting, paged by a ViewPager that drives the
 * TabLayout. Moving to a page copies that page's title into the action bar. The action bar shows
 * an up arrow that closes the screen, and a menu item toggles the soft keyboard so the user can
 * try it here.
 */
package com.fast.arabic.english.view_wrd.activities_wrd

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.fast.arabic.english.ViewIds
import com.fast.arabic.english.ui.adapters.TabsPagerAdapter
import com.fast.arabic.english.fragments.SettingsFragment
import com.fast.arabic.english.fragments.ThemesFragment
import com.fast.arabic.english.keyboard.R
import com.google.android.material.tabs.TabLayout

class SettingDashboardAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_dashboard)

        val actionBar: ActionBar? = supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        setupViewPager(findViewById(ViewIds.viewPager))
        // setupViewPager must run first so the pager already has its adapter when TabLayout builds
        // its tabs from it.
        findViewById<TabLayout>(ViewIds.tabLayout)
            .setupWithViewPager(findViewById(ViewIds.viewPager))

    }

    private fun setupViewPager(viewPager: ViewPager) {
        // The order of the addFragment calls fixes the tab order: Themes first, Setting second.
        val adapter = TabsPagerAdapter(supportFragmentManager)
        adapter.addFragment(ThemesFragment(), "Themes")
        adapter.addFragment(SettingsFragment(), "Setting")
        viewPager.adapter = adapter
        viewPager.currentItem = 0
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Runs on each page change, so the action bar title follows the selected tab.
                supportActionBar?.setTitle(adapter.getPageTitle(position))
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.setting_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.testKeyboard -> {
                val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_FORCED opens the keyboard against the root view's window, and selecting the
                // item again toggles it back.
                imeManager.toggleSoftInputFromWindow(
                    findViewById<ConstraintLayout>(ViewIds.rootSetting).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            }
        }
        // Every item returns true; home also finishes, which returns to the screen that opened
        // this one.
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> return true
        }
        return true
    }
}
