/*
 * Shows one fragment passed in through the static fragment field, which must be set before the
 * activity is created. onCreate adds that fragment into BaseFragmentUI's container, and onDestroy
 * clears the field, so the screen stays empty if the field is null.
 */
package com.torvinor.metro.ui

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.torvinor.metro.R

class FragmentAy : AppCompatActivity() {

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ui = BaseFragmentUI(this)
        setContentView(ui)

        val fragment = FragmentAy.fragment
        if (fragment != null) {
            // commitAllowingStateLoss does not throw if state was already saved, but the add may
            // then be lost on restore.
            supportFragmentManager.beginTransaction()
                .add(R.id.single_fragment_container, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field means a later instance that finds it null adds no fragment of its
        // own.
        fragment = null
    }

    companion object {

        var fragment: Fragment? = null
    }
}
