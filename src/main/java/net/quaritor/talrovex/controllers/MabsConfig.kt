/*
 * Carries fifteen read-only values, each tied by JsonField to a JSON key that matches its property
 * name, so a JSON mapper can fill or write the class by key.
 */
package net.quaritor.talrovex.controllers

import json.JsonField
import androidx.annotation.Keep

@Keep
data class MabsConfig(

    @field:JsonField("id")
    val id: String,

    @field:JsonField("mfgDt")
    val mfgDt: String,

    @field:JsonField("serNm")
    val serNm: String,

    @field:JsonField("cycCnt")
    val cycCnt: Int,

    @field:JsonField("ratedCap")
    val ratedCap: Int,

    @field:JsonField("partNm")
    val partNm: String,

    @field:JsonField("frstUseDt")
    val frstUseDt: String,

    @field:JsonField("hlthPcnt")
    val hlthPcnt: Int,

    @field:JsonField("curCap")
    val curCap: Long,

    @field:JsonField("curCapSrc")
    val curCapSrc: String,

    @field:JsonField("curChrg")
    val curChrg: Int,

    @field:JsonField("mfg")
    val mfg: String,

    @field:JsonField("sockInfo")
    val sockInfo: String,

    @field:JsonField("devBatteryId")
    val devBatteryId: Int,

    @field:JsonField("isFixed")
    val isFixed: Int
)
