/*
 * Base activity that, each time it starts, looks up a toolbar with id default_toolbar. If it finds
 * one, it installs it as the support action bar with an up arrow and the built-in title hidden.
 * Titles are written into two TextViews inside the toolbar, and each is written only when its text
 * is non-empty. Selecting the home item calls onBackPressed. Subclasses must implement
 * onActivityCallback.
 */
package com.fs.inapp.features.iap.ui

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.fs.inapp.R

abstract class AbstractActivity : AppCompatActivity(), AbstractInterface {

    private var mToolbar: Toolbar? = null
    protected lateinit var toolbarPrimaryTitle: String

    protected val toolbarSecondaryTitle: String?
        get() = null

    private fun toolbarSecondaryTitle(): String? {
        return null
    }

    fun toolbarPrimaryTitle(): String? {
        return null
    }


    protected fun useDefaultToolbar(): Boolean {
        return true
    }

    protected open fun showDialog() {
        // implement if needed
    }

    protected open fun hideDialog() {
        // implement if needed
    }


    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The result of the superclass call is still returned afterwards, so the home item is
            // not reported as consumed here.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override
    fun onStart() {
        super.onStart()
        // Done in onStart rather than onCreate, so that the layout a subclass sets in onCreate
        // already exists when findViewById runs.
        setUpToolbarTitle()
    }


    private fun setUpToolbarTitle() {
        mToolbar = findViewById(R.id.default_toolbar);

        if (mToolbar != null && useDefaultToolbar()) {
            setSupportActionBar(mToolbar);
            val actionBar = supportActionBar
            if (actionBar == null) {
                return
            }

            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            val toolbarPrim = mToolbar!!.findViewById<TextView>(R.id.toolbar_title_prim)
            val toolbarSec = mToolbar!!.findViewById<TextView>(R.id.toolbar_title_sec)
            if (!TextUtils.isEmpty(toolbarPrimaryTitle())) {
                toolbarPrim.text = toolbarPrimaryTitle()
            }
            // The secondary view is only ever made visible here, so its layout default decides
            // whether it shows when there is no text.
            if (!TextUtils.isEmpty(toolbarSecondaryTitle())) {
                toolbarSec.text = toolbarSecondaryTitle()
                toolbarSec.visibility = View.VISIBLE
            }

        }
    }

    abstract override fun onActivityCallback(navigationId: Int, data: Any)


    companion object {
        private val mSystemArch = System.getProperty("os.arch")
        private val mLock = Any()
    }

}
