/*
 * Collects a search query and hands it to the results screen. The search button, the keyboard's
 * search action and the Enter key all route to goSearch. goSearch rejects empty text with a toast;
 * otherwise it opens SearchResultOverseaActivity with the query under "key_word" and closes this
 * screen. A page event is logged on every resume, and the keyboard is raised when data loads.
 */
package com.elvovia.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elvovia.R
import com.elvovia.base.BaseActivity
import com.elvovia.bi.APP_SEARCH_INPUT_PAGE
import com.elvovia.bi.AppEventUtils
import com.selrovia.app.utils.EmptyUtils
import com.elvovia.utils.InputTools
import com.elvovia.utils.StatusBarUtils
import com.elvovia.utils.ToastUtil

class SearchInputActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    override fun onResume() {
        super.onResume()
        // Logged on each resume, so returning to this screen records the page again.
        AppEventUtils.pageEvent(APP_SEARCH_INPUT_PAGE)
    }

    override fun setContentViewId(): Int {
        return R.layout.search_input_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        super.onCreate(savedInstanceState)
    }

    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun initViewData() {
        StatusBarUtils.adjustPadding(findViewById<RelativeLayout>(R.id.searchActionBar))
    }

    override fun setViewListener() {
        findViewById<TextView>(R.id.searchButton).setOnClickListener {
            goSearch(findViewById<EditText>(R.id.searchEditView).text.toString())
        }
        findViewById<ImageView>(R.id.leftButton).setOnClickListener {
            // Hides the keyboard before finishing so it does not linger after this screen closes.
            InputTools.HideKeyboard(findViewById<EditText>(R.id.searchEditView))
            finish()
        }
        findViewById<EditText>(R.id.searchEditView).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch(findViewById<EditText>(R.id.searchEditView).text.toString())
                    ToastUtil.show("去搜索" + findViewById<EditText>(R.id.searchEditView).text)
                    return true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.searchEditView).setOnKeyListener(object:View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only ACTION_DOWN triggers, so one Enter press does not also search on its
                // ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                    goSearch(findViewById<EditText>(R.id.searchEditView).text.toString())
                    return true
                }
                return false
            }
        })
    }

    private fun goSearch(text: String) {
        // Empty input stops here with a toast, and the screen stays open.
        if (EmptyUtils.isEmpty(text)) {
            ToastUtil.show("请输入搜索内容")
            return
        }
        var intent = Intent(this, SearchResultOverseaActivity::class.java)
        intent.putExtra("key_word", text)
        startActivity(intent)
        // Finishing removes this screen, so back from the results skips the input page.
        finish()
    }

    override fun loadData() {
        // The field is focused first so the keyboard attaches to it.
        findViewById<EditText>(R.id.searchEditView).requestFocus()
        InputTools.ShowKeyboard(findViewById<EditText>(R.id.searchEditView))
    }
}
