package net.quaritor.talrovex.messenger.handlers

import json.JsonName

class LiveViewDeviceJson {
    /**
     * Both fields are lateinit with private setters, so reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    @JsonName("dId")
    lateinit var deviceId: String
        private set

    @JsonName("tLst")
    lateinit var topicList: List<LiveViewTopicJson>
        private set

    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is LiveViewDeviceJson) return false
        if (deviceId != other.deviceId) return false
        if (topicList != other.topicList) return false
        return true
    }

    /**
     * Reads both lateinit fields, as equals does, so an unset instance throws.
     */
    override fun hashCode(): Int = 31 * deviceId.hashCode() + topicList.hashCode()

    override fun toString(): String {
        return "LiveViewDeviceJson(deviceId=$deviceId, topicList=$topicList)"
    }
}
