/*
 * Finishes a registration started through Facebook on the shared register screen. onCreate takes
 * the RegisterFacebook object from the arguments, and onViewCreated swaps in the Facebook title.
 * onBtnRegisterClicked attaches a listener that validates the typed nickname, stores it on that
 * object and hands it with its email to basePresenter for an availability check.
 */
package de.seltato.kochbar.ui.fragment.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import de.seltato.kochbar.R
import de.seltato.kochbar.model.RegisterFacebook

class RegisterFacebookFragment : BaseRegisterFragment() {

    private var registerFacebook: RegisterFacebook = RegisterFacebook()


    override fun getFragmentTag() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must hold a RegisterFacebook under "registerFacebook"; if the arguments or
        // that entry are missing, casting null to the non-null type throws.
        registerFacebook = arguments?.getSerializable("registerFacebook") as RegisterFacebook
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(R.id.base_register_user_name_title)?.let { nameTitle ->
            nameTitle.text = getString(R.string.login_registration_success_facebook)
        }
    }

    override fun onBtnRegisterClicked() {
        view?.findViewById<AppCompatButton>(R.id.base_register_btn_register)?.let { registerBtn ->
            registerBtn.setOnClickListener {
                val nickname = view?.findViewById<AppCompatEditText>(R.id.base_register_edit_text_register_name)?.text.toString()
                val mail = registerFacebook.email

                // Without a valid nickname, or with a null email, the click does nothing.
                if (areInputsValid(nickname)
                        && mail != null
                ) {
                    registerFacebook.nickname = nickname
                    basePresenter.isFacebookNicknameAvailable(mail, registerFacebook)
                }
            }
        }
    }

    companion object {
        private const val TAG = "RegisterFacebookFragment"
    }

}
