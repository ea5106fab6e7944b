/*
 * Shows the Fluke sign-in screen and forwards taps and stored credentials to a
 * LoginFlukePresenter. On a fresh start, onViewCreated wires the module through LoginFlukeRouter
 * and loads saved credentials only when the keep-sign-in preference is true. If navigation
 * arguments already carry organizations, it calls the presenter once to go on with those
 * credentials. On recreation it rewires the module and leaves the fields alone. onResume then
 * copies the stored values into the fields, and the text watchers enable sign-in only when both
 * fields have text.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentLoginFlukeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke.LoginFlukeContracts.Presention
import com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke.LoginFlukeContracts.PresentionCallback

class LoginFlukeFragment : Fragment(),
    FragmentExtension,
    PresentionCallback {

    /**
     * Non-null only between onCreateView and onDestroyView, so listeners must be set up after
     * inflation.
     */
    private var fragmentLoginFlukeBinding: FragmentLoginFlukeBinding? = null

    /**
     * Scoped through viewModels, so the presenter instance outlives view recreation and keeps its
     * state across it.
     */
    override val presenter: Presention by viewModels<LoginFlukePresenter>()
    /**
     * Set true only on the fresh-start path; while it is true, each onResume writes userName and
     * password into the fields.
     */
    private var isNeedUpdate = false
    /**
     * Guards against calling signInWithUserInfoKeeped more than once per fragment instance.
     */
    private var isNeedPopToOrganizationView = true

    // Navigation args
    private val args: LoginFlukeFragmentArgs by navArgs()

    // Member
    private var userName: String = ""
    private var password: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentLoginFlukeBinding.inflate(inflater, container, false)
        fragmentLoginFlukeBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListener()

        // A null bundle means first creation, not a restore after a configuration change.
        if (savedInstanceState == null) {
            LoginFlukeRouter.assembleModule(this)

            // retrieves users information if user chooses to save credentials
            userName = when(AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value) {
                true -> AppPreferences.AppInfo.UserName.value
                false -> ""
            }

            password = when(AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value) {
                true -> AppPreferences.AppInfo.Password.value
                false -> ""
            }

            isNeedUpdate = true
            // For example, arguments with two organizations make the presenter skip ahead with
            // those two and the loaded credentials, and an empty array skips nothing.
            val organizationList = args.data.toMutableList()
            if (isNeedPopToOrganizationView && organizationList.isNotEmpty()) {
                presenter.signInWithUserInfoKeeped(organizationList, userName, password)
                isNeedPopToOrganizationView = false
            }
        } else {
            LoginFlukeRouter.reassembleModule(this)
            isNeedUpdate = false
        }
    }

    override fun onResume() {
        super.onResume()

        // Skipping here keeps the text the system restored after recreation.
        if (!isNeedUpdate) {
            return
        }

        fragmentLoginFlukeBinding?.userNameEditText?.setText(userName)
        fragmentLoginFlukeBinding?.passwordEditText?.setText(password)
    }

    private fun setupListener() {
        // Returns early if called before the binding exists.
        val binding = fragmentLoginFlukeBinding ?: return
        val signInButton = binding.signInButton
        val userNameEditText = binding.userNameEditText
        val passwordEditText = binding.passwordEditText
        val checkBox = binding.keepSignInCheckBox

        // binds click event
        binding.toolbar.setNavigationOnClickListener {
            safePopBackStack()
        }

        // binds "userNameEditText" input changed event
        userNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                val userNameText = userNameEditText.text.toString()
                val passwordText = passwordEditText.text.toString()
                // For example, user "abc" with an empty password leaves the button disabled, and
                // typing any password character enables it.
                signInButton.isEnabled = userNameText.isNotEmpty() && passwordText.isNotEmpty()
            }
        })

        // binds "passwordEditText" input changed event
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                val userNameText = userNameEditText.text.toString()
                val passwordText = passwordEditText.text.toString()
                signInButton.isEnabled = userNameText.isNotEmpty() && passwordText.isNotEmpty()
            }

        })

        // binds "signInButton" click event
        signInButton.isEnabled = userNameEditText.text.toString().isNotEmpty() && passwordEditText.text.toString().isNotEmpty()
        signInButton.setOnClickListener {
            presenter.signInButtonDidTap(
                userNameEditText.text.toString(),
                passwordEditText.text.toString()
            )
        }

        // sets keep sign in "checkBox" state base on the user preference
        checkBox.isChecked = AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value

        // bind check box event
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value = isChecked
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held while the fragment lives on.
        fragmentLoginFlukeBinding = null
    }
}
