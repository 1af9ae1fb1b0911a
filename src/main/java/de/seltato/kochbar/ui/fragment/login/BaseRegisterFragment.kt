/*
 * Provides the shared registration screen for LoginActivity: it inflates the nickname form,
 * injects and attaches BaseRegisterFragmentPresenter, and implements the view interface that the
 * presenter calls back into for errors, progress, the confirmation dialog and analytics.
 * Subclasses supply the fragment tag and wire up their register button in onBtnRegisterClicked,
 * and areInputsValid is internal so that they can check the nickname. The presenter is attached in
 * onCreateView and detached in onDestroy. Every method that touches the view looks its widget up
 * through getView, so calls that arrive when no view exists do nothing. The host activity must be
 * a LoginActivity, because the code casts to it throughout.
 */
package de.seltato.kochbar.ui.fragment.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout

import de.seltato.kochbar.R
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper
import de.seltato.kochbar.mvp.mvpview.BaseRegisterFragmentMvpView
import de.seltato.kochbar.mvp.presenter.BaseRegisterFragmentPresenter
import de.seltato.kochbar.ui.KochbarLoadingIndicator
import de.seltato.kochbar.ui.activity.LoginActivity
import de.seltato.kochbar.ui.fragment.TaggedFragment
import de.seltato.kochbar.util.AnalyticsReportingUtil

import javax.inject.Inject

/**
 * Der BaseRegisterFragment ist ein Basis Fragment, welches die UI Elemente für eine Registrierung
 * bereitstellt: die Nickname-Eingabe sowie den klickbaren Hinweis auf AGB / Datenschutzerklärung.
 *
 * @see LoginActivity
 */
abstract class BaseRegisterFragment : TaggedFragment(), BaseRegisterFragmentMvpView {

    @Inject lateinit var basePresenter: BaseRegisterFragmentPresenter

    /**
     * Filled in onCreateView while the fragment is attached, so getCallbackErrorMessage can still
     * return text after the activity is gone.
     */
    private var unknownErrorText: String = ""

    abstract override fun getFragmentTag(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base_register, container, false)
        unknownErrorText = getString(R.string.unknown_error)
        // Must run before attachView, because basePresenter is a lateinit field that only this
        // call fills.
        fragmentComponent().inject(this)
        basePresenter.attachView(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These helpers run after onCreateView has returned, because they find their widgets
        // through getView, which is null before then.
        setClickablePrivacyTermsText()
        onTextChangedUserNameInput()
        onBtnRegisterClicked()
        (activity as LoginActivity).setSupportActionBar(view.findViewById(R.id.base_register_confirm_toolbar))
        (activity as LoginActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (activity as LoginActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as LoginActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        // Up navigation pops this fragment off the back stack instead of finishing the activity.
        view.findViewById<Toolbar>(R.id.base_register_confirm_toolbar)
                ?.setNavigationOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        (activity as LoginActivity).supportFragmentManager.popBackStack()
                    }
                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached in onDestroy rather than onDestroyView, so the presenter can still call view
        // methods in between; those calls then find no view and do nothing.
        basePresenter.detachView()
    }

    /**
     * Diese Methode setzt eine Textchangedlisteners auf den NickName EditText, mit welchem auf
     * eine Nicknameänderung reagiert wird.
     */
    private fun onTextChangedUserNameInput() {
        view?.findViewById<AppCompatEditText>(R.id.base_register_edit_text_register_name)
                ?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    // Any edit clears the error that areInputsValid or showErrorMessage set, so
                    // the message disappears once the user starts changing the nickname.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setErrorEnabled(false)

                    }

                    override fun afterTextChanged(s: Editable) {

                    }
                })
    }

    /**
     * Diese Methode setzt die Text View "AGB" und "Datenschutzerklärung" klickbar. Öffnet man diese,
     * werden die entsprechenden Datenschutzerklärung / AGB Fragmente geöffnet.
     */
    private fun setClickablePrivacyTermsText() {
        // Spans are placed by searching the login_accept text for the literal words, so that text
        // must contain both. If "AGB" starts at index 10, its span covers characters 10 to 12.
        val agbText = SpannableString(resources
                .getString(R.string.login_accept))
        val privacyStart = resources.getString(R.string.login_accept)
                .indexOf("Datenschutzerklärung")
        val termsStart = resources.getString(R.string.login_accept).indexOf("AGB")
        agbText.setSpan(createLegalPrivacyClickable(),
                privacyStart,
                privacyStart + "Datenschutzerklärung".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        agbText.setSpan(createLegalTermsClickable(),
                termsStart,
                termsStart + "AGB".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view?.findViewById<AppCompatTextView>(R.id.base_register_text_agb)?.setText(agbText)
        // LinkMovementMethod routes touches to the ClickableSpans; without it the text shows but
        // the spans get no clicks.
        view?.findViewById<AppCompatTextView>(R.id.base_register_text_agb)?.movementMethod =
                LinkMovementMethod.getInstance()
    }

    /**
     * Erzeugt ein Clickevent, mit welchem das Legal Privacy Fragment gestartet wird.
     */
    private fun createLegalPrivacyClickable(): ClickableSpan {
        return object : ClickableSpan() {

            /**
             * Navigation is left to LoginActivity, and the cast fails under any other host.
             */
            override fun onClick(textView: View) {
                (activity as LoginActivity).showLegalPrivacyFragment()
            }
        }
    }

    /**
     * Erzeugt ein Clickevent, mit welchem das Legal Terms Fragment gestartet wird;
     */
    private fun createLegalTermsClickable(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(textView: View) {
                (activity as LoginActivity).showLegalTermsFragment()
            }
        }
    }

    /**
     * Methode überprüft, ob der angegebene Nickname valide ist, und zeigt andernfalls einen
     * Fehler an.
     */
    internal fun areInputsValid(nickname: String): Boolean {
        // Checks run in order and stop at the first failure, so only one error shows. "abc"
        // (length 3) and the empty string get the short error, "ab_cd" passes the length check but
        // fails the letters-and-digits pattern, and a 21-character alphanumeric name gets the long
        // error. Names of 4 to 20 ASCII letters or digits pass.
        return when {
            nickname.length <= 3 -> {
                view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setErrorEnabled(true)
                view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setError(getString(R.string.nickname_input_short_error))
                false
            }
            !nickname.matches("[a-zA-Z0-9]+".toRegex()) -> {
                view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setErrorEnabled(true)
                view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setError(getString(R.string.nickname_input_invalid_chars))
                false
            }
            nickname.length > 20 -> {
                view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setErrorEnabled(true)
                view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setError(getString(R.string.nickname_input_long_error))
                false
            }
            else -> true
        }

    }

    /**
     * Diese Methode wird verwendet, um einen oder mehrere Fehler, welche während der oder
     * nach einem Registrierungsprozess auftreten, dem User auf UI Seite anzuzeigen.
     */
    override fun showErrorMessage(message: String) {
        // Uses the same input layout as the validation errors, so a presenter message replaces any
        // validation error and the next keystroke clears it.
        view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setErrorEnabled(true)
        view?.findViewById<TextInputLayout>(R.id.base_register_change_user_input_layout)?.setError(message)
    }

    override fun showErrorMessageColor() {
        view?.findViewById<AppCompatEditText>(R.id.base_register_edit_text_register_name)
                ?.setTextColor(ContextCompat.getColor(activity as LoginActivity,
                        R.color.error))
        view?.findViewById<AppCompatEditText>(R.id.base_register_edit_text_register_name)
                ?.setHintTextColor(ContextCompat.getColor(activity as LoginActivity,
                        R.color.error))
    }

    override fun showConfirmRegisterDialog() {
        val alertDialog = AlertDialog.Builder(activity as LoginActivity, R.style.AppCompatAlertDialogStyle)
        // The dialog cannot be cancelled and has a single OK button, so the only way out finishes
        // the whole LoginActivity, not just this fragment.
        alertDialog.setCancelable(false)
        alertDialog.setTitle(getString(R.string.register_dialog_title))
        alertDialog.setMessage(getString(R.string.register_dialog_message))
        alertDialog.setPositiveButton("OK", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                (activity as LoginActivity).finish()
            }
        })
        alertDialog.show()
    }

    /**
     * Methode liefert die (entsprechend Callback Error Code konvertierte) Error Message eines
     * letzten Registry Process.
     *
     * @return Ein Registrierungsfehler in String Form verwendbar für das User Interface.
     */
    override fun getCallbackErrorMessage(error: String): String {
        // The raw callback error is translated by LoginActivity; once the fragment is detached,
        // the text cached in onCreateView is returned instead.
        return if (activity != null) {
            (activity as LoginActivity).getErrorMessage(error)
        } else {
            unknownErrorText
        }
    }

    override fun showProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        view?.findViewById<KochbarLoadingIndicator>(R.id.base_register_progressbar)?.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Called from onViewCreated once the view exists.
     */
    abstract fun onBtnRegisterClicked()

    override fun setAnalyticsReportRegisterFacebook() {
        AnalyticsReportingUtil.reportRegisterFacebook(activity)
    }

    override fun setFirebaseRegisterStatus(status: String) {
        FirebaseAnalyticsHelper.getInstance(activity).register(status)
    }

    /**
     * Methode reportiert eine erfolgreiche Registierung des Nutzers mit einer NetId.
     */
    override fun reportRegisterComplete(label: String) {
        AnalyticsReportingUtil.reportNetIDRegisterCompleted(activity, label)
    }
}
