package net.quaritor.talrovex.utils

import app.settings.store.SabhaSettings

/**
 * The credential the agent stored for its link (the agent configuration's TalroVex.Token, which
 * MessengerConnection stores when it connects); "" when none is stored.
 */
fun getStoredPassword(): String =
    SabhaSettings.sabhaJwtTokenKey.getValue<String?>(SabhaSettings.PROPERTIES[0]) ?: ""
