package core

import android.content.Context
import app.adminmode.ServiceScheduler
import net.quaritor.talrovex.TalroVexService

/**
 * Written here (the binder services call it; the tree holds it as ServiceScheduler's): starts the
 * agent service with "start", as a foreground service where the platform asks for one.
 */
fun TalroVexService.Companion.startServiceCompat(context: Context) = ServiceScheduler.startServiceCompat(context)
