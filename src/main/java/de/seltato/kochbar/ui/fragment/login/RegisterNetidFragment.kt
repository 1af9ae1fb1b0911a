/*
 * Finishes a registration started through Netid on the shared register screen. onCreate takes the
 * RegisterNetId object from the arguments, and onViewCreated swaps in the Netid title.
 * onBtnRegisterClicked attaches a listener that validates the nickname, stores it on that object
 * and sends it with its mail to basePresenter to check availability.
 */
package de.seltato.kochbar.ui.fragment.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import de.seltato.kochbar.R
import de.seltato.kochbar.model.RegisterNetId

class RegisterNetidFragment : BaseRegisterFragment() {

    private var registerNetid: RegisterNetId = RegisterNetId()


    override fun getFragmentTag() = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments must hold a RegisterNetId under "registerNetid"; a missing entry makes the
        // cast throw.
        registerNetid = arguments?.getSerializable("registerNetid") as RegisterNetId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(R.id.base_register_user_name_title)?.let { nameTitle ->
            nameTitle.text = getString(R.string.login_registration_success_netid)
        }
    }

    override fun onBtnRegisterClicked() {
        view?.findViewById<AppCompatButton>(R.id.base_register_btn_register)?.let { registerBtn ->
            registerBtn.setOnClickListener {
                val nickname = view?.findViewById<AppCompatEditText>(R.id.base_register_edit_text_register_name)?.text.toString()
                val mail = registerNetid.mail

                // Only the nickname is checked here; mail is passed on as it stands, unlike the
                // null check in the Facebook flow.
                if (areInputsValid(nickname)) {
                    registerNetid.nickname = nickname
                    basePresenter.isNetidNicknameAvailable(mail, registerNetid)
                }
            }
        }
    }


    companion object {
        private const val TAG = "RegisterNetidFragment"
    }
}
