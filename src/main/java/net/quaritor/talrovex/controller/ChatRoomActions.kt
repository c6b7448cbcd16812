package net.quaritor.talrovex.controller

/** The chat screen's session: the local user it writes as. */
fun ChatFragment.setSession(session: String?) {
    chatMvcView.session = session
}

/** The screen is no longer shown: it leaves the room. */
fun ChatFragment.leaveRoom() {
    chatMvcView.leaveRoom()
}

/** The room was closed: the chat screen finishes. */
fun ChatFragment.closeRoom() {
    c2()
}
