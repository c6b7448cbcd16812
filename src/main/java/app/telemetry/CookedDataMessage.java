package app.telemetry;

import app.binary.BinaryBuffer;
import app.location.signal.WifiNetwork;
import app.location.signal.WifiStats;
import bidi.UnreachableBranchException;
import logging.LoggerHolder;
import net.quaritor.talrovex.cookers.AppDataCooker;
import net.quaritor.talrovex.cookers.DeviceDataCooker;
import net.quaritor.talrovex.cookers.LocationSignalCooker;
import net.quaritor.talrovex.cookers.MabsCooker;
import net.quaritor.talrovex.cookers.SmartBatteryCooker;
import net.quaritor.talrovex.cookers.SurfAppCooker;
import net.quaritor.talrovex.utils.LogUtils;

import org.slf4j.Logger;

import util.text.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Batch telemetry message with type code 240. It gathers cooked device, battery, app usage,
 * location, connection, web and battery-monitor records in lists and writes them to a
 * BinaryBuffer. serializeBody writes a fixed header and then calls the section writers in a fixed
 * order. Each section is an int count followed by that many records, so a reader must follow the
 * same order. Byte counts become KiB and millisecond durations become seconds through
 * roundedDivide.
 */
public final class CookedDataMessage extends CookedMessage {
    /**
     * Per-app records identified by numeric app id; written first in the app usage section.
     */
    public final ArrayList<AppDataCooker.AppData> appDataList;
    /**
     * Per-app records identified by package name; written after appDataList, with its own count.
     */
    public final ArrayList<AppDataCooker.AppData> appPackageDataList;
    public int appVersion;
    public int batchId;
    /**
     * Buffer position after the last successful serializeBody, which is the encoded size when the
     * buffer started empty.
     */
    public int byteCount;
    public long endTime;
    public long startTime;
    public final LoggerHolder logger = LogUtils.createLogger(CookedDataMessage.class);
    public String serialNumber = "";
    public String deviceModel = "";
    public String clientId = "";
    public long timestamp = 0;
    /**
     * Raw lists whose elements are cast inside their writer: device data, smart battery, location
     * signal, WifiNetwork connections, WifiStats scans, web visits, web errors and battery-monitor
     * records, in declaration order.
     */
    public final ArrayList deviceDataList = new ArrayList();
    public final ArrayList smartBatteryList = new ArrayList();
    public final ArrayList locationList = new ArrayList();
    public final ArrayList connectionList = new ArrayList();
    public final ArrayList wifiScanList = new ArrayList();
    public final ArrayList webVisitList = new ArrayList();
    public final ArrayList webErrorList = new ArrayList();
    public final ArrayList mabsBatteryList = new ArrayList();

    public CookedDataMessage() {
        super(240);
        this.appDataList = new ArrayList();
        this.appPackageDataList = new ArrayList();
    }

    // Divides with rounding; any positive value yields at least 1.
    public static int roundedDivide(long j, int i) {
        if (j > 0) {
            // Adding half the divisor rounds to nearest: 1500 / 1000 gives (500 + 1500) / 1000 =
            // 2, 1499 gives 1, and 1 gives 0, which max lifts to 1.
            j = Math.max(1L, (((long) (i / 2)) + j) / ((long) i));
        } else {
            // Zero and negative inputs map to 0.
            j = 0L;
        }
        // Results beyond int range are truncated by the cast.
        return (int) j;
    }

    @Override // app.comm.CommMessage
    public final boolean deserializeBody(BinaryBuffer binaryBuffer) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // Reads only header fields: version, app version, serial number, then a string and a
            // length that are discarded; no record lists are read back.
            this.version = binaryBuffer.readByte();
            this.appVersion = binaryBuffer.readLength();
            this.serialNumber = binaryBuffer.readString();
            binaryBuffer.readString();
            binaryBuffer.readLength();
            return true;
        } catch (IOException e) {
            LoggerHolder loggerHolder = this.logger;
            loggerHolder.getClass();
            Logger logger = (Logger) loggerHolder.delegate;
            // The error is logged only when error logging is enabled; the method returns false
            // either way.
            if (logger.isErrorEnabled()) {
                logger.error("Failed to read stream : ", (Throwable) e);
            }
            return false;
        }
    }

    @Override // app.comm.CommMessage
    public final boolean serializeBody(BinaryBuffer binaryBuffer) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // Header layout: version byte, timestamp long, model and serial strings, batch id
            // short, an int of 0, start and end times, then the client id string.
            binaryBuffer.writeByte(this.version);
            binaryBuffer.writeLong(this.timestamp);
            binaryBuffer.writeString(this.deviceModel);
            binaryBuffer.writeString(this.serialNumber);
            binaryBuffer.writeShort(this.batchId);
            binaryBuffer.writeInt((int) (0 & 4294967295L));
            binaryBuffer.writeLong(this.startTime);
            binaryBuffer.writeLong(this.endTime);
            binaryBuffer.writeString(this.clientId);
            // Sections follow in this order: device, smart battery, app usage, location,
            // connections and scans, web visits and errors, battery monitor.
            writeDeviceData(binaryBuffer);
            writeSmartBatteryData(binaryBuffer);
            writeAppUsage(binaryBuffer);
            writeLocationData(binaryBuffer);
            writeConnectionData(binaryBuffer);
            writeWebAppData(binaryBuffer);
            writeMabsBatteryData(binaryBuffer);
            // Only set after every section succeeds; an IOException skips it and leaves the
            // previous value.
            this.byteCount = binaryBuffer.position;
            return true;
        } catch (IOException e) {
            LoggerHolder loggerHolder = this.logger;
            loggerHolder.getClass();
            Logger logger = (Logger) loggerHolder.delegate;
            if (logger.isErrorEnabled()) {
                logger.error("Failed to serialize CookedDataMsg : ", (Throwable) e);
                return false;
            }
            return false;
        }
    }

    /**
     * Writes two sections back to back, app-id records then package-name records, each preceded by
     * its size. Foreground time goes in seconds and download and upload in KiB, e.g. 2560 bytes
     * becomes (512 + 2560) / 1024 = 3.
     */
    public final void writeAppUsage(BinaryBuffer binaryBuffer) {
        ArrayList arrayList = this.appDataList;
        binaryBuffer.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            AppDataCooker.AppData appDataCooker$AppData = (AppDataCooker.AppData) it.next();
            binaryBuffer.writeLong(appDataCooker$AppData.getTime());
            binaryBuffer.writeInt(appDataCooker$AppData.getAppId());
            binaryBuffer.writeByte(appDataCooker$AppData.getConnectionTypeId());
            // Foreground seconds take a short in this layout but an int in the package-name
            // records below.
            binaryBuffer.writeShort(roundedDivide(appDataCooker$AppData.getForegroundTime(), 1000));
            binaryBuffer.writeByte(appDataCooker$AppData.getVisitCount());
            binaryBuffer.writeInt(roundedDivide(appDataCooker$AppData.getDownload(), 1024));
            binaryBuffer.writeInt(roundedDivide(appDataCooker$AppData.getUpload(), 1024));
        }
        ArrayList arrayList2 = this.appPackageDataList;
        binaryBuffer.writeInt(arrayList2.size());
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            AppDataCooker.AppData appDataCooker$AppData2 = (AppDataCooker.AppData) it2.next();
            binaryBuffer.writeLong(appDataCooker$AppData2.getTime());
            binaryBuffer.writeString(appDataCooker$AppData2.getPackageName());
            binaryBuffer.writeInt(roundedDivide(appDataCooker$AppData2.getForegroundTime(), 1000));
            binaryBuffer.writeByte(appDataCooker$AppData2.getVisitCount());
            binaryBuffer.writeInt(roundedDivide(appDataCooker$AppData2.getDownload(), 1024));
            binaryBuffer.writeInt(roundedDivide(appDataCooker$AppData2.getUpload(), 1024));
        }
    }

    /**
     * Each device record holds time, a zero short, temperature byte, charge pattern and type
     * shorts, level byte, total discharge byte, health int, discharge seconds short, and free
     * storage in KiB.
     */
    public final void writeDeviceData(BinaryBuffer binaryBuffer) {
        ArrayList arrayList = this.deviceDataList;
        binaryBuffer.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DeviceDataCooker.DeviceData deviceDataCooker$DeviceData = (DeviceDataCooker.DeviceData) it.next();
            binaryBuffer.writeLong(deviceDataCooker$DeviceData.getTime());
            // A constant 0 short keeps this position in the record layout.
            binaryBuffer.writeShort(0);
            binaryBuffer.writeByte(deviceDataCooker$DeviceData.getTemperature());
            binaryBuffer.writeShort(deviceDataCooker$DeviceData.getChargePattern());
            binaryBuffer.writeShort(deviceDataCooker$DeviceData.getChargeType());
            binaryBuffer.writeByte(deviceDataCooker$DeviceData.getLevel());
            binaryBuffer.writeByte(deviceDataCooker$DeviceData.getBatteryChargeCycle().getTotalDischarge());
            binaryBuffer.writeInt(deviceDataCooker$DeviceData.getBatteryHealth());
            binaryBuffer.writeShort(deviceDataCooker$DeviceData.getBatteryChargeCycle().getTotalDischargeTimeSec());
            binaryBuffer.writeInt(roundedDivide(deviceDataCooker$DeviceData.getFreeStorage(), 1024));
        }
    }

    /**
     * Location records vary in length: after the time, each optional block is introduced by a
     * boolean flag, so the reader uses the flags to know which fields follow.
     */
    public final void writeLocationData(BinaryBuffer binaryBuffer) {
        ArrayList arrayList = this.locationList;
        binaryBuffer.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            LocationSignalCooker.LocationSignalData locationSignalCooker$LocationSignalData = (LocationSignalCooker.LocationSignalData) it.next();
            binaryBuffer.writeLong(locationSignalCooker$LocationSignalData.getTime());
            boolean hasWifi = false;
            // A value of -1000.0 in either coordinate marks a missing fix; then only a false flag
            // is written and no coordinates follow.
            boolean hasLocation = (locationSignalCooker$LocationSignalData.getLatitude() == -1000.0d || locationSignalCooker$LocationSignalData.getLongitude() == -1000.0d) ? false : true;
            binaryBuffer.writeBoolean(hasLocation);
            if (hasLocation) {
                binaryBuffer.writeDouble(locationSignalCooker$LocationSignalData.getLatitude());
                binaryBuffer.writeDouble(locationSignalCooker$LocationSignalData.getLongitude());
            }
            // The cellular block is written only when the carrier is non-blank and the strength is
            // nonzero.
            boolean hasCellular = (StringUtils.isBlank(locationSignalCooker$LocationSignalData.getCellularCarrier()) || locationSignalCooker$LocationSignalData.getCellularSignalStrength() == 0) ? false : true;
            binaryBuffer.writeBoolean(hasCellular);
            if (hasCellular) {
                int ordinal = locationSignalCooker$LocationSignalData.getNetworkGen().ordinal();
                // Maps the network generation to its wire code.
                int networkGen;
                // Ordinal 0 becomes 100, ordinals 1 to 5 become 2 to 6, and any other ordinal
                // throws.
                switch (ordinal) {
                    case 0:
                        networkGen = 100;
                        break;
                    case 1:
                        networkGen = 2;
                        break;
                    case 2:
                        networkGen = 3;
                        break;
                    case 3:
                        networkGen = 4;
                        break;
                    case 4:
                        networkGen = 5;
                        break;
                    case 5:
                        networkGen = 6;
                        break;
                    default:
                        throw new UnreachableBranchException(0);
                }
                binaryBuffer.writeByte(networkGen);
                // Strength is sent as its absolute value in one byte, e.g. -95 becomes 95.
                binaryBuffer.writeByte(Math.abs(locationSignalCooker$LocationSignalData.getCellularSignalStrength()));
                binaryBuffer.writeBoolean(locationSignalCooker$LocationSignalData.isRoaming());
                // Values from -49 to 50 are shifted into 1 to 100, e.g. -10 becomes 40; anything
                // outside is sent as 0, which thus marks out of range.
                if (-49 <= locationSignalCooker$LocationSignalData.getBerOrECNOorSNR() && locationSignalCooker$LocationSignalData.getBerOrECNOorSNR() < 51) {
                    binaryBuffer.writeByte(locationSignalCooker$LocationSignalData.getBerOrECNOorSNR() + 50);
                } else {
                    binaryBuffer.writeByte(0);
                }
                if (-49 <= locationSignalCooker$LocationSignalData.getSignalQuality() && locationSignalCooker$LocationSignalData.getSignalQuality() < 51) {
                    binaryBuffer.writeByte(locationSignalCooker$LocationSignalData.getSignalQuality() + 50);
                } else {
                    binaryBuffer.writeByte(0);
                }
                // Integer.MAX_VALUE marks an unknown band or frequency and is sent as 0.
                if (locationSignalCooker$LocationSignalData.getBandOrFrequency() != Integer.MAX_VALUE) {
                    binaryBuffer.writeByte(locationSignalCooker$LocationSignalData.getBandOrFrequency());
                } else {
                    binaryBuffer.writeByte(0);
                }
            }
            // Packs the record count minus one with the dropout duration shifted left by 2 into
            // one byte, e.g. 3 records with dropout 1 give 2 + 4 = 6.
            binaryBuffer.writeByte((locationSignalCooker$LocationSignalData.getRecordsCount() - 1) + ((int) locationSignalCooker$LocationSignalData.getDropoutDuration() << 2));
            // Integer.MIN_VALUE marks no Wi-Fi; otherwise the hash key short and the absolute
            // signal byte follow the flag.
            if (locationSignalCooker$LocationSignalData.getWifiHashKey() != Integer.MIN_VALUE) {
                hasWifi = true;
            }
            binaryBuffer.writeBoolean(hasWifi);
            if (hasWifi) {
                binaryBuffer.writeShort(locationSignalCooker$LocationSignalData.getWifiHashKey());
                binaryBuffer.writeByte(Math.abs(locationSignalCooker$LocationSignalData.getWifiSignalStrength()));
            }
        }
    }

    /**
     * Fixed-layout records: time, battery id short, event time, level byte, charge and discharge
     * current sums as longs, charge, discharge and screen counts as ints, voltage and temperature
     * as shorts.
     */
    public final void writeMabsBatteryData(BinaryBuffer binaryBuffer) {
        ArrayList arrayList = this.mabsBatteryList;
        binaryBuffer.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            MabsCooker.MabsBatteryData mabsCooker$MabsBatteryData = (MabsCooker.MabsBatteryData) it.next();
            binaryBuffer.writeLong(mabsCooker$MabsBatteryData.getTime());
            binaryBuffer.writeShort(mabsCooker$MabsBatteryData.getDevBatteryId());
            binaryBuffer.writeLong(mabsCooker$MabsBatteryData.getEventTime());
            binaryBuffer.writeByte(mabsCooker$MabsBatteryData.getLevel());
            binaryBuffer.writeLong(mabsCooker$MabsBatteryData.getSumChargeCurrent());
            binaryBuffer.writeLong(mabsCooker$MabsBatteryData.getSumDischargeCurrent());
            binaryBuffer.writeInt(mabsCooker$MabsBatteryData.getChargeCount());
            binaryBuffer.writeInt(mabsCooker$MabsBatteryData.getDischargeCount());
            binaryBuffer.writeInt(mabsCooker$MabsBatteryData.getScreenCount());
            binaryBuffer.writeShort(mabsCooker$MabsBatteryData.getBatteryVoltage());
            binaryBuffer.writeShort(mabsCooker$MabsBatteryData.getBatteryTemp());
        }
    }

    public final void writeSmartBatteryData(BinaryBuffer binaryBuffer) {
        ArrayList arrayList = this.smartBatteryList;
        binaryBuffer.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SmartBatteryCooker.SmartBatteryData smartBatteryCooker$SmartBatteryData = (SmartBatteryCooker.SmartBatteryData) it.next();
            binaryBuffer.writeLong(smartBatteryCooker$SmartBatteryData.getTime());
            binaryBuffer.writeString(smartBatteryCooker$SmartBatteryData.getBatteryId());
            binaryBuffer.writeShort(smartBatteryCooker$SmartBatteryData.getTotalDischarge());
            long dischargeTime = smartBatteryCooker$SmartBatteryData.getDischargeTime();
            // Milliseconds are truncated to whole seconds, e.g. 90999 becomes 90, rather than
            // rounded through roundedDivide.
            binaryBuffer.writeShort((int) TimeUnit.MILLISECONDS.toSeconds(dischargeTime));
            binaryBuffer.writeShort(smartBatteryCooker$SmartBatteryData.getTotalCharge());
            binaryBuffer.writeShort(smartBatteryCooker$SmartBatteryData.getCurrentCapacity());
            binaryBuffer.writeInt(smartBatteryCooker$SmartBatteryData.getCycleCount());
            binaryBuffer.writeByte(smartBatteryCooker$SmartBatteryData.getChargeLevel());
            binaryBuffer.writeByte(smartBatteryCooker$SmartBatteryData.getOemHealthPercent());
        }
    }

    /**
     * Writes visit records and then error records, each section with its own count. Visits hold
     * time, web app id, rounded foreground seconds, visit count and two averages cast to shorts;
     * errors hold time, id, error code short and count byte.
     */
    public final void writeWebAppData(BinaryBuffer binaryBuffer) {
        ArrayList arrayList = this.webVisitList;
        binaryBuffer.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SurfAppCooker.WebAppVisit surfAppCooker$WebAppVisit = (SurfAppCooker.WebAppVisit) it.next();
            // Computed before the time is written, but placed in the record after the web app id.
            int roundedDivide = roundedDivide(surfAppCooker$WebAppVisit.getForegroundTime(), 1000);
            binaryBuffer.writeLong(surfAppCooker$WebAppVisit.getTime());
            binaryBuffer.writeInt(surfAppCooker$WebAppVisit.getWebAppId());
            binaryBuffer.writeShort(roundedDivide);
            binaryBuffer.writeByte(surfAppCooker$WebAppVisit.getVisitCount());
            binaryBuffer.writeShort((int) surfAppCooker$WebAppVisit.getTtlAvg());
            binaryBuffer.writeShort((int) surfAppCooker$WebAppVisit.getTtfbAvg());
        }
        ArrayList arrayList2 = this.webErrorList;
        binaryBuffer.writeInt(arrayList2.size());
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            SurfAppCooker.WebAppError surfAppCooker$WebAppError = (SurfAppCooker.WebAppError) it2.next();
            binaryBuffer.writeLong(surfAppCooker$WebAppError.getTime());
            binaryBuffer.writeInt(surfAppCooker$WebAppError.getWebAppId());
            binaryBuffer.writeShort(surfAppCooker$WebAppError.getErrorCode());
            binaryBuffer.writeByte(surfAppCooker$WebAppError.getErrorCount());
        }
    }

    /**
     * Writes connected networks and then scan statistics, each section with its count. Connections
     * carry the SSID as a string and the BSSID as raw bytes.
     */
    public final void writeConnectionData(BinaryBuffer binaryBuffer) {
        ArrayList arrayList = this.connectionList;
        binaryBuffer.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            WifiNetwork wifiNetwork = (WifiNetwork) it.next();
            binaryBuffer.writeLong(wifiNetwork.time);
            binaryBuffer.writeShort(wifiNetwork.hashKey);
            binaryBuffer.writeString(wifiNetwork.ssid);
            binaryBuffer.writeBytes(wifiNetwork.bssid);
            binaryBuffer.writeBoolean(wifiNetwork.isMetered);
            binaryBuffer.writeByte(wifiNetwork.frequency);
        }
        ArrayList arrayList2 = this.wifiScanList;
        binaryBuffer.writeInt(arrayList2.size());
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            WifiStats wifiStats = (WifiStats) it2.next();
            binaryBuffer.writeLong(wifiStats.time);
            binaryBuffer.writeShort(wifiStats.hashKey);
            // Signal strength is sent as its absolute value, like the cellular and Wi-Fi strengths
            // in location records.
            binaryBuffer.writeByte(Math.abs(wifiStats.averageSignalStrength));
            binaryBuffer.writeShort(wifiStats.connectedDurationSec);
            binaryBuffer.writeShort(wifiStats.disconnectCount);
        }
    }
}
