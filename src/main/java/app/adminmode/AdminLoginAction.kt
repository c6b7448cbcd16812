package app.adminmode

import android.content.Intent
import app.liveview.CheckInHelper
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.flow.update
import net.quaritor.talrovex.LogInActivity
import net.quaritor.talrovex.messenger.handlers.Password
import net.quaritor.talrovex.ui.findDevice.FindDeviceActivity
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.TalroVexUtils
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator
import org.bouncycastle.crypto.params.KeyParameter

/**
 * The login button of LoginSurfaceContent: AdminModeTask's kind 0, in a class of its own. R8
 * merged it with the find-device map's stop action (kind 1), whose view models are not built yet.
 * The steps are kind 0's; its inlined Base64 decode and encode are written as the calls they
 * inline. The digest R8 calls o9.B_2 is taken as SHA-256. Kind 0 also writes the config's id to
 * prefs.AppPrefs.activeConfigId, which is not in the tree and which nothing reads: left out.
 */
class AdminLoginAction(
    val activity: LogInActivity,
    val passwordState: R.W_2,
    val bannerVisible: R.R0_2,
    val bannerText: R.b0_2,
) : Y4.a_2<Any> {
    override fun a(): Any {
        val input = passwordState.value as String
        // The first config whose derived key matches wins; a malformed stored salt throws.
        for (config in CheckInHelper.securityConfigs) {
            val password = config.security.password
            if (password.hash != hashOf(input, password)) continue

            val security = config.security
            CheckInHelper.log.info { "admin mode activated, will timeout in ${security.timeOut} minutes" }
            // Permission level: 3 = find and hunt, 2 = find only, 1 = hunt only, 0 = none
            val level = when (security.allowFind to security.allowHunt) {
                true to true -> 3
                true to false -> 2
                false to true -> 1
                else -> 0
            }
            CheckInHelper.adminModeState.update { level }
            FixedTimeScheduler.scheduleDelayed(TalroVexUtils.minutesToMillis(security.timeOut), CheckInHelper.restartTask)
            (bannerVisible as R.W_2).value = false
            activity.startActivity(Intent(activity, FindDeviceActivity::class.java))
            activity.finish()
            return K4.u_2.a
        }
        (bannerVisible as R.W_2).value = true
        bannerText.i(2131820795)
        return K4.u_2.a
    }

    companion object {
        /**
         * The stored form of [input] under [password]'s salt, iterations and length: PBKDF2 over
         * the decoded salt followed by the first 7 bytes of saltSuffix, a third of the stored
         * iterations, hashLength * 4 bits, Base64.
         */
        @OptIn(ExperimentalEncodingApi::class)
        fun hashOf(input: String, password: Password): String {
            val salt = Base64.decode(password.salt)
            val saltWithSuffix = salt.copyOf(salt.size + 7)
            System.arraycopy(TalroVexUtils.saltSuffix, 0, saltWithSuffix, salt.size, 7)
            val generator = PKCS5S2ParametersGenerator(SHA256Digest())
            generator.init(input.toByteArray(Charsets.UTF_8), saltWithSuffix, password.iterations / 3)
            val key = generator.generateDerivedParameters(password.hashLength * 8 / 2) as KeyParameter
            return Base64.encode(key.key)
        }
    }
}
