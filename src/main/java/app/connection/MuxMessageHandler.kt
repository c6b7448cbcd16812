package app.connection

import chat.service.ChatServiceManager
import app.dds.setConfigurationTask
import app.devices2.DeviceMessageStore
import app.devices2.DeviceStateStore
import app.devices.DeviceInfo
import app.devices.SummaryDetail
import app.devices2.DeviceStore
import app.events.BroadcastEvent
import app.finddevice.FindDeviceController
import app.finddevice.FindFeedCoroutine
import app.finddevice.FindStartCoroutine
import app.liveview.CheckInHelper
import app.messaging.MessageType
import app.sender.RequestSender
import app.telemetry.DeviceInfoMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.quaritor.talrovex.finddevice.models.messages.DeviceActionRequest
import net.quaritor.talrovex.finddevice.models.messages.DeviceSearchResponse
import net.quaritor.talrovex.finddevice.models.messages.FindFeedRequest
import net.quaritor.talrovex.finddevice.models.messages.FindStart
import net.quaritor.talrovex.finddevice.models.messages.GetFloorRequest
import net.quaritor.talrovex.finddevice.models.messages.GetFloorResponse
import net.quaritor.talrovex.finddevice.models.messages.Hunt
import net.quaritor.talrovex.finddevice.models.messages.HuntStart
import net.quaritor.talrovex.finddevice.models.messages.Message
import net.quaritor.talrovex.finddevice.models.messages.NearDeviceInfoResponse
import net.quaritor.talrovex.finddevice.models.messages.SessionInfoResponse
import net.quaritor.talrovex.finddevice.models.messages.SessionList
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest
import net.quaritor.talrovex.finddevice.models.messages.TrkStartResponse
import net.quaritor.talrovex.messenger.handlers.ConfigSyncMessageReceive
import net.quaritor.talrovex.messenger.handlers.ConfigSyncMessageReceiveType
import net.quaritor.talrovex.messenger.handlers.ConfigTransaction
import net.quaritor.talrovex.messenger.handlers.DecommissionMessage
import net.quaritor.talrovex.messenger.handlers.DecommissionMessageType
import net.quaritor.talrovex.messenger.handlers.DeviceActionRequestType
import net.quaritor.talrovex.messenger.handlers.DeviceLogHolder
import net.quaritor.talrovex.messenger.handlers.DeviceRebalanceHandler
import net.quaritor.talrovex.messenger.handlers.DeviceSearchResponseType
import net.quaritor.talrovex.messenger.handlers.FindFeedRequestType
import net.quaritor.talrovex.messenger.handlers.FindStartType
import net.quaritor.talrovex.messenger.handlers.GetFloorResponseType
import net.quaritor.talrovex.messenger.handlers.HuntRequestHandler
import net.quaritor.talrovex.messenger.handlers.HuntResponseHandler
import net.quaritor.talrovex.messenger.handlers.HuntStartType
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler
import net.quaritor.talrovex.messenger.handlers.NearDeviceInfoResponseType
import net.quaritor.talrovex.messenger.handlers.ProfileLogHolder
import net.quaritor.talrovex.messenger.handlers.SabhaMessage
import net.quaritor.talrovex.messenger.handlers.SabhaMessageType
import net.quaritor.talrovex.messenger.handlers.SessionInfoResponseType
import net.quaritor.talrovex.messenger.handlers.SessionListType
import net.quaritor.talrovex.messenger.handlers.SessionLogHolder
import net.quaritor.talrovex.messenger.handlers.TrkStartRequestType
import net.quaritor.talrovex.messenger.handlers.TrkStartResponseType
import net.quaritor.talrovex.messenger.handlers.TransactionLogHolder
import net.quaritor.talrovex.utils.AppHelper
import org.json.JSONObject
import java.io.StringReader

/**
 * Dispatches a Comm Mux message by its type.
 */
class MuxMessageHandler(private val message: DeviceInfoMessage) {
	/**
	 * Dispatches on batteryLevel as the message type code; deviceName carries the JSON body.
	 * Exceptions from the type-8 branch are caught there, but the other branches have no outer
	 * catch.
	 */
	fun handle() {
		val logger = MessengerConnection.logger.c

		if (logger.isInfoEnabled) {
			logger.info("Received Comm Mux message of Type: ${message.batteryLevel}")
		}

		// Runs before dispatch, so the pending entry is completed for every message, including
		// unknown types and bodies that fail to parse.
		MessengerConnection.completePending(message)

		when (message.batteryLevel) {

			1 -> {
				DeviceRebalanceHandler.handleRebalance(message)
			}

			2 -> {
				LiveViewHandler.handleMessage(message)
			}

			// configuration sync
			3 -> {
				val messageStr = message.deviceName
				val messageObj = try {
					// Any parse exception yields null, so a malformed body is logged and ignored
					// instead of thrown.
					Gson().fromJson<ConfigSyncMessageReceive>(messageStr, ConfigSyncMessageReceiveType().type)
				} catch (e: Exception) {
					null
				}
				if (messageObj == null) {
					if (TransactionLogHolder.logger.c.isInfoEnabled) {
						TransactionLogHolder.logger.c.info("Received invalid config : ${message.deviceName}")
					}
				} else {
					if (TransactionLogHolder.logger.c.isInfoEnabled) {
						TransactionLogHolder.logger.c.info("Received config : ${message.deviceName}")
					}
					AppHelper.notifyStatuses(messageObj.batteryStatus)
					val configTransactions = messageObj.configDifferences.map {
						ConfigTransaction(
							it.configId,
							it.operation,
							it.type,
							it.payload?.toString() ?: ""
						)
					}
					// Applied asynchronously on the controller scope; handle() returns without
					// waiting for the configuration to be set.
					CheckInHelper.controllerScope.launch { setConfigurationTask(ArrayList(configTransactions)) }
				}
			}

			// sabha message
			4 -> {
				val messageStr = message.deviceName
				val messageObj = try {
					Gson().fromJson<SabhaMessage>(messageStr, SabhaMessageType().type)
				} catch (e: Exception) {
					null
				}
				if (messageObj == null) {
					if (SessionLogHolder.logger.c.isErrorEnabled) {
						SessionLogHolder.logger.c.error("Received invalid Sabha message: ${message.deviceName}")
					}
				} else {
					// Only "Reconnect" is acted on; every other Sabha type is logged as an error
					// and dropped.
					if (messageObj.type == "Reconnect") {
						ChatServiceManager.instance.eventFlow.tryEmit(BroadcastEvent.RequestReconnect)
					} else {
						if (SessionLogHolder.logger.c.isErrorEnabled) {
							SessionLogHolder.logger.c.error("Received unknown sabha message type ${messageObj.type}")
						}
					}
				}
			}
			// watch list response
			5 -> {
				if (logger.isInfoEnabled) {
					logger.info("Received WatchList Response")
				}
			}
			// find device message
			8 -> {
				try {
					// A body that is not a JSON object throws here and is caught by the outer
					// catch below.
					val msg = JsonParser.parseReader(StringReader(message.deviceName)).asJsonObject
					// A missing "typ" field makes get() return null, so asString throws and the
					// outer catch handles it.
					val messageType = msg.get("typ").asString
					if (DeviceLogHolder.logger.c.isInfoEnabled) {
						DeviceLogHolder.logger.c.info("Received Find Device ${messageType} message: ${message.deviceName}")
					}
					val logger = DeviceLogHolder.logger.c
					when (messageType) {
						"FindStart" -> {
							val messageObj = try {
								Gson().fromJson<FindStart>(message.deviceName, FindStartType().type)
							} catch (e: Exception) {
								null
							} ?: return
							FindDeviceController.findScope.launch(block = FindStartCoroutine(messageObj, null) as suspend CoroutineScope.() -> Unit)

						}
						"FindHuntGetSessLst" -> {
							val messageObj = try {
								Gson().fromJson<SessionList>(message.deviceName, SessionListType().type)
							} catch (e: Exception) {
								null
							} ?: return
							FindDeviceController.handleSessionList(messageObj)
						}
						"FindHuntGetSessInfo" -> {
							val messageObj = try {
								Gson().fromJson<SessionInfoResponse>(message.deviceName, SessionInfoResponseType().type)
							} catch (e: Exception) {
								null
							} ?: return
							// put messages in store
							DeviceMessageStore.messagesState.let {
								val sessionId = messageObj.sId
								val msgLst = messageObj.msgLst
								// Copies the map and assigns a new one so observers see a changed
								// value; any earlier list for the same session is replaced, not
								// merged.
								@Suppress("UNCHECKED_CAST")
								val curData = (it.value as Map<Int, List<Message>>).toMutableMap()
								curData[sessionId] = msgLst
								it.value = curData
							}
						}
						"DeviceAction" -> {
							val messageObj = try {
								Gson().fromJson<DeviceActionRequest>(message.deviceName, DeviceActionRequestType().type)
							} catch (e: Exception) {
								null
							} ?: return
							// Only requests are forwarded; echoed responses are ignored.
							if (messageObj.mode == "resp") {
								return
							}
							if (logger.isInfoEnabled) {
								logger.info("handle action")
							}
							FindDeviceController.sendDeviceAction(messageObj)
						}
						"TrkStart" -> {
							// getString throws if "mode" is absent, which the outer catch handles.
							// Any mode other than "req" is treated as a response.
							val msgObj = JSONObject(message.deviceName)
							if (msgObj.getString("mode") == "req") {
								val messageObj = try {
									Gson().fromJson<TrkStartRequest>(message.deviceName, TrkStartRequestType().type)
								} catch (e: Exception) {
									null
								} ?: return
								FindDeviceController.handleTrkStart(messageObj)

							} else {
								val messageObj = try {
									Gson().fromJson<TrkStartResponse>(message.deviceName, TrkStartResponseType().type)
								} catch (e: Exception) {
									null
								} ?: return

								FindDeviceController.handleTrkStartResponse(messageObj)
								// request the floor image of the tracked device
								val floorId = messageObj.dev?.floor
								// The floor image is requested only when the response carries a
								// device with a floor and a non-empty locImgId.
								if (floorId != null && floorId.locImgId.isNotEmpty()) {
									val inRequest = GetFloorRequest(
										sId = messageObj.sId,
										dId = messageObj.dId,
										locImgId = floorId.locImgId
									)
									RequestSender.send(MessageType.GET_FLOOR, inRequest)
								}
							}
						}
						"FindHuntStart" -> {
							val messageObj = try {
								Gson().fromJson<HuntStart>(message.deviceName, HuntStartType().type)
							} catch (e: Exception) {
								null
							} ?: return
							// only accepted when a security config allows hunting
							var handled = false
							// handled stays false unless some security config allows hunting and
							// the admin mode is not 2; it only controls the debug log.
							if (CheckInHelper.securityConfigs.any { it.security.allowHunt }) {
								// admin mode 2 does not accept hunts
								if (CheckInHelper.adminModeFlow.value != 2) {
									handled = true
									// admin mode 0 adds the device directly, others request the session list
									if (CheckInHelper.adminModeFlow.value != 0) {
										FindDeviceController.sendSessionListRequest()
									} else {
										DeviceStore.addDevice(
											messageObj.hDev.toDeviceInfo(
												sessionId = messageObj.sId
											)
										)
									}
								}
							}
							if (!handled && logger.isDebugEnabled) {
								logger.debug("Not allowed to accept hunt requests")
							}
							// Called whether or not the hunt was accepted above.
							FindDeviceController.handleHuntStart(messageObj)
						}
						"FindHuntInfo" -> {
							val messageObj = try {
								Gson().fromJson<Hunt>(message.deviceName, HuntRequestHandler().type)
							} catch (e: Exception) {
								null
							} ?: return
							DeviceMessageStore.addMessage(
								messageObj.sId,
								Message(
									messageObj.type,
									messageObj.msg,
									"XBR"
								)
							)
						}
						"FindHuntStop" -> {
							val messageObj = try {
								Gson().fromJson<Hunt>(message.deviceName, HuntResponseHandler().type)
							} catch (e: Exception) {
								null
							} ?: return
							FindDeviceController.handleHunt(messageObj)
						}
						"FindFeed" -> {
							val messageObj = try {
								Gson().fromJson<FindFeedRequest>(message.deviceName, FindFeedRequestType().type)
							} catch (e: Exception) {
								null
							} ?: return
							FindDeviceController.findScope.launch(block = FindFeedCoroutine(messageObj, null) as suspend CoroutineScope.() -> Unit)
						}
						"DeviceSearch" -> {
							// Only responses update state; requests of this type are dropped
							// silently. A missing "mode" throws and is caught below.
							if (msg.get("mode").asString == "resp") {
								val messageObj = try {
									Gson().fromJson<DeviceSearchResponse>(message.deviceName, DeviceSearchResponseType().type)
								} catch (e: Exception) {
									null
								}
								messageObj?.let {
									DeviceStateStore.updateDevices(messageObj.devInfoLst)
								}
							}
						}
						"FindHuntGetNearDevInfo" -> {
							val messageObj = try {
								Gson().fromJson<NearDeviceInfoResponse>(message.deviceName, NearDeviceInfoResponseType().type)
							} catch (e: Exception) {
								null
							} ?: return
							messageObj.devLst.forEach {
								// Known devices keep their location and distance when the new
								// values are null, while group and sId are always overwritten.
								// Unknown devices are added as discovered.
								val curDevice = DeviceStore.getDevice(it.dId)
								if (curDevice != null) {
									// DeviceInfo is Java: mask 34 keeps the name and manuallyAdded.
									DeviceStore.addDevice(
										DeviceInfo.copy(curDevice, curDevice.name, it.grp, it.loc ?: curDevice.location,
											messageObj.sId, it.distance ?: curDevice.distance, 34)
									)
								} else {
									DeviceStore.addDevice(
										it.toDeviceInfo(sessionId = messageObj.sId, manuallyAdded = true)
									)
								}
							}
						}
						"GetFloor" -> {
							// Only responses replace the floor data in settings; a parse failure
							// leaves the settings unchanged.
							if (msg.get("mode").asString == "resp") {
								val messageObj = try {
									Gson().fromJson<GetFloorResponse>(message.deviceName, GetFloorResponseType().type)
								} catch (e: Exception) {
									null
								}
								messageObj?.let { response ->
									DeviceStore.settingsFlow.update {
										// SummaryDetail is Java: mask 14528 keeps all but the floor.
										SummaryDetail.copy(it, null, null, response.floor, null, null, null, 14528)
									}
								}
							}
						}
						else -> {
							if (logger.isInfoEnabled) {
								logger.info("Received Unknown Find Device message")
							}
						}
					}
				} catch (e: Exception) {
					if (DeviceLogHolder.logger.c.isInfoEnabled) {
						DeviceLogHolder.logger.c.info("exception : $e")
					}
				}


			}


			// decommission message
			9 -> {
				val messageStr = message.deviceName
				val messageObj = try {
					Gson().fromJson<DecommissionMessage>(messageStr, DecommissionMessageType().type)
				} catch (e: Exception) {
					null
				}
				if (messageObj == null) {
					if (ProfileLogHolder.logger.c.isErrorEnabled) {
						ProfileLogHolder.logger.c.error("Received invalid Decommission message: ${message.deviceName}")
					}
				} else {
					if (ProfileLogHolder.logger.c.isInfoEnabled) {
						ProfileLogHolder.logger.c.info("Received battery decommission: ${message.deviceName}")
					}
					AppHelper.notifyStatuses(messageObj.batteryStatus)
				}
			}
			else -> {
				// Unrecognised type codes are only logged at warn level.
				if (logger.isWarnEnabled) {
					logger.warn("Received unknown Comm Mux message : ${message.batteryLevel}")
				}
			}
		}
	}
}
