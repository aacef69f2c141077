/*
 * Edits the nickname passed in under "params". The header's save button sends the edited text to
 * updateUserNick, and the activity finishes once updateInfoData emits. The close button only
 * clears the field.
 */
package com.elvovia.profile

import android.os.Bundle
import androidx.activity.viewModels
import com.elvovia.base.BaseActivity
import com.elvovia.databinding.UserNickSetActivityBinding
import com.elvovia.viewmodel.UserInfoViewModel

class UserNickSetActivity : BaseActivity<UserNickSetActivityBinding>() {

    private val viewModel by viewModels<UserInfoViewModel>()
    private lateinit var mNick: String

    override fun initBundleData(savedInstanceState: Bundle?) {

        // Falls back to empty when the extra is missing, so mNick is never null.
        mNick = intent.getStringExtra("params") ?: ""
    }

    override fun initViewData() {
        binding.editText.setText(mNick)
        binding.mHeader.setRightButtonText("保存")
        binding.mHeader.setRightTextButtonClickListener {
            viewModel.updateUserNick(
                binding.editText.text.toString()
            )
        }
    }

    override fun loadData() {
    }

    override fun setViewListener() {
        binding.closeButton.setOnClickListener {
            binding.editText.setText("")
        }

        viewModel.updateInfoData().observe(this) {
            finish()
        }
    }
}
