/*
 * Loads the preference screen and checks edits to the Talrovex and Sabha server URLs before
 * storing them. Each change listener hands the new value to saveServerUrl, which skips unchanged
 * values, rejects empty ones with a dialog and otherwise writes the value itself. Only the
 * Talrovex handler also forwards a saved URL to talrovexAppContext.
 */
package net.quaritor.talrovex.controller

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle

import androidx.preference.EditTextPreference
import androidx.preference.Preference

import net.quaritor.talrovex.R

import unnamed.BasePreferenceFragment
import unnamed.FragmentCompanion
import unnamed.XsightAppContext

class SettingFragment : BasePreferenceFragment() {

    private var context: Context? = null
    lateinit var talrovexAppContext: XsightAppContext

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // The !! throws if the preference XML has no preference with this key.
        val talrovexPref = findPreference<EditTextPreference>(e0(R.string.pref_talrovex_server_key))!!
        talrovexPref.setOnPreferenceChangeListener { preference, o -> handleTalrovexServerChange(this, preference, o) }

        val sabhaPref = findPreference<EditTextPreference>(e0(R.string.pref_sabha_server_key))!!
        sabhaPref.setOnPreferenceChangeListener { preference, o -> handleSabhaServerChange(this, preference, o) }
    }

    private fun saveServerUrl(
        preference: EditTextPreference,
        newValue: String,
        onSaved: () -> Unit = {}
    ) {
        val sharedPreferences = preference.sharedPreferences
        // A missing key reads as "", so entering an empty value when nothing is stored returns
        // here silently and the invalid URL dialog is never shown.
        if (newValue == sharedPreferences?.getString(preference.key, "")) {
            // no change, do nothing
            return
        }

        // check for empty values and don't save those
        if (newValue.isEmpty()) {
            AlertDialog.Builder(x())
                .setTitle(R.string.pref_invalid_url_title)
                .setMessage(R.string.pref_invalid_url_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok_label) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
            return
        }
        val editor = sharedPreferences?.edit()
        if (editor != null) {
            // Setting text here matters because the listeners return false, which stops the
            // framework from applying the new value itself.
            preference.text = newValue
            editor.putString(preference.key, newValue)
            editor.apply()
        }
        // Execute additional passed logic
        onSaved()
    }

    companion object : FragmentCompanion() {

        /**
         * These handlers live in the companion, so the fragment is passed in explicitly to reach
         * saveServerUrl and talrovexAppContext.
         */
        private fun handleTalrovexServerChange(fragment: SettingFragment, preference: Preference, o: Any): Boolean {
            // Only the Talrovex URL is also passed to talrovexAppContext, and only after a save gets
            // past the checks.
            fragment.saveServerUrl(
                preference = preference as EditTextPreference,
                newValue = o.toString(),
                onSaved = {
                    fragment.talrovexAppContext.setTalrovexServerUrl(o.toString())
                }
            )
            // Returning false stops the framework from persisting the raw value, leaving
            // saveServerUrl as the only path that writes it.
            return false
        }

        private fun handleSabhaServerChange(fragment: SettingFragment, preference: Preference, o: Any): Boolean {
            fragment.saveServerUrl(preference as EditTextPreference, o.toString())
            return false
        }
    }
}
