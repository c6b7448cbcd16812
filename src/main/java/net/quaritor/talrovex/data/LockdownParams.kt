package net.quaritor.talrovex.data

import androidx.annotation.Keep
import java.io.Serializable

/**
 * LockdownParams is data class which stores:
 *  queueName - queue name of the lockdown purpose,
 *  name - lockdown request name,
 *  desc - lockdown request description,
 *  type - lockdown request type
 **/
@Keep
data class LockdownParams(
    val queueName: String?,
    val name: String?,
    val desc: String?,
    val type: String
) : Serializable
