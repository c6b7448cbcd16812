package app.messenger

/**
 * The handler entry for one incoming message type: kind says which of CommClient.handleMessage's
 * routes the decoded message takes (0 cooked-data ack, 1 app-event ack, 2 comm mux, 3 status,
 * 4 speed-test payload, 5 echo request, any other a connect response).
 */
class MessageHandler(@JvmField val kind: Int)
