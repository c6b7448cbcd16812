package unnamed

/** The fragments' name for the support-request app context: the one MainActivity holds. */
typealias XsightAppContext = net.quaritor.talrovex.controller.TalrovexAppContext
