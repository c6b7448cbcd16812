/*
 * Turns one time window of stored battery samples into at most one device-data record appended to
 * the cooked message. The record carries the average level, time per plug value,
 * temperature-threshold flags, unplug-pattern counts, unplugged time and level drops, a capacity
 * ratio and the latest free internal storage. Three small state objects remember the last sample
 * seen by the pattern, cycle and type computations. The constructor restores them from JSON in the
 * settings store, or seeds them from the cached last battery sample. cook advances them while
 * walking the samples in time order, and prepare writes them back as JSON.
 */
package app.location.signal;

import android.database.Cursor;

import app.battery3.BatteryData;
import app.battery3.BatteryDataCache;

import collections.ArrayHelper;
import collections.CollectionOps;
import collections.CollectionUtils;

import coroutines.Continuation;

import app.database.migrations.ViewUtilsBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import json.GsonParser;

import limits.ChargeThresholds;

import net.quaritor.talrovex.cookers.DeviceDataCooker$DeviceData;
import net.quaritor.talrovex.cookers.devicedata.BatteryChargeCycleSubCooker$ChargeCycle;
import net.quaritor.talrovex.cookers.devicedata.BatteryChargeCycleSubCooker$LastValues;
import net.quaritor.talrovex.cookers.devicedata.BatteryChargePatternSubCooker$LastValues;
import net.quaritor.talrovex.cookers.devicedata.BatteryChargeTypeSubCooker$LastValues;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.TimeRange;

import app.battery2.BatteryCapacity;

import rate.RateLimiter;

import app.telmetia.BatteryDao;
import app.telmetia.BatteryRaw;
import rawdata.StorageUsageDao;
import app.telmetia.StorageUsageEntity;

import runtime.Unit;

import app.settings.store.CookerStateStore;

import sql.RoomStatement;
import sql.SqlDatabase;

import sqlutil.CursorColumns;

import app.battery.state.BatteryChargeCycleState;
import app.battery.state.BatteryChargePatternState;
import app.battery.state.BatteryChargeTypeState;
import app.battery.state.Sample;
import app.battery.state.Snapshot;
import app.battery.state.Tick;

import app.telemetry.CookedDataMessage;

public final class BatteryDataCooker extends DataCooker {
	/**
	 * Pattern state carried across cook calls: startTime is the last sample time, count its level,
	 * enabled whether it was plugged, elapsed the time a full plugged charge was first seen (0 if
	 * none), and index the last plugged status.
	 */
	public final Snapshot patternState;
	/**
	 * Cycle state: time, level and plug value of the last sample walked, used as the starting
	 * point of the next window.
	 */
	public final Sample cycleState;
	public final ChargeThresholds thresholds;
	/**
	 * Type state: time and plug value of the last sample walked, so time before the window's first
	 * sample can be attributed to the previous plug value.
	 */
	public final Tick typeState;
	public final RateLimiter limiter;


	/**
	 * Each of the three states is built independently. If its stored JSON is missing or fails to
	 * parse, it starts at the current time from the cached last battery sample, or from zeros when
	 * no sample is cached.
	 */
	public BatteryDataCooker(Integer lowBatteryThreshold, Integer highBatteryThreshold) {
		Snapshot snapshot;
		Sample sample;
		Tick tick;

		BatteryChargePatternSubCooker$LastValues patternValues;
		Snapshot snapshot2 = new Snapshot();
		String patternJson = CookerStateStore.chargePatternValues.getString(CookerStateStore.delegatedProperties[19]);
		try {
			// Any parse exception is swallowed and treated like missing state, so corrupt stored
			// JSON never stops construction.
			patternValues = (BatteryChargePatternSubCooker$LastValues) new GsonParser().fromJson(patternJson, new BatteryChargePatternState().type);
		} catch (Exception unused) {
			patternValues = null;
		}
		if (patternValues != null) {
			// Each stored field may be absent; a null falls back to 0 or false rather than to live
			// battery data.
			Long time = patternValues.getTime();
			snapshot2.startTime = time != null ? time.longValue() : 0L;
			Integer level = patternValues.getLevel();
			snapshot2.count = level != null ? level.intValue() : 0;
			Boolean plugged = patternValues.getPlugged();
			snapshot2.enabled = plugged != null ? plugged.booleanValue() : false;
			Long overChargeStartTime = patternValues.getOverChargeStartTime();
			snapshot2.elapsed = overChargeStartTime != null ? overChargeStartTime.longValue() : 0L;
			Integer status = patternValues.getStatus();
			snapshot2.index = status != null ? status.intValue() : 0;
			snapshot = snapshot2;
		} else {
			long currentTimeMillis = System.currentTimeMillis();
			snapshot2.startTime = currentTimeMillis;

			BatteryData lastSample = (BatteryData) BatteryDataCache.lastSample.get();
			snapshot2.count = lastSample != null ? lastSample.level : 0;
			boolean plugged = (lastSample != null ? lastSample.plugged : 0) > 0;
			snapshot2.enabled = plugged;
			snapshot2.index = lastSample != null ? lastSample.status : 0;
			// The overcharge start is only seeded when the device is plugged and already at 100;
			// for example, plugged at level 100 gives elapsed equal to now, while plugged at 99
			// gives 0.
			snapshot2.elapsed = (!plugged || snapshot2.count < 100) ? 0L : currentTimeMillis;
			snapshot = snapshot2;
		}
		this.patternState = snapshot;
		Sample sample2 = new Sample();
		String cycleJson = CookerStateStore.chargeCycleValues.getString(CookerStateStore.delegatedProperties[18]);
		BatteryChargeCycleSubCooker$LastValues cycleValues = null;
		try {
			cycleValues = (BatteryChargeCycleSubCooker$LastValues) new GsonParser().fromJson(cycleJson, new BatteryChargeCycleState().type);
		} catch (Exception unused2) {
		}
		if (cycleValues != null) {
			Long time = cycleValues.getTime();
			sample2.startTime = time != null ? time.longValue() : 0L;
			Integer level = cycleValues.getLevel();
			sample2.count = level != null ? level.intValue() : 0;
			Integer plugged = cycleValues.getPlugged();
			sample2.index = plugged != null ? plugged.intValue() : 0;
			sample = sample2;
		} else {
			sample2.startTime = System.currentTimeMillis();
			BatteryData lastSample = (BatteryData) BatteryDataCache.lastSample.get();
			sample2.count = lastSample != null ? lastSample.level : 0;
			sample2.index = lastSample != null ? lastSample.plugged : 0;
			sample = sample2;
		}
		this.cycleState = sample;
		// Thresholds are used later as temperature limits, scaled by ten before comparing with
		// sample temperatures.
		this.thresholds = new ChargeThresholds(lowBatteryThreshold, highBatteryThreshold);
		Tick tick2 = new Tick();
		String typeJson = CookerStateStore.chargeTypeValues.getString(CookerStateStore.delegatedProperties[20]);
		BatteryChargeTypeSubCooker$LastValues typeValues = null;
		try {
			typeValues = (BatteryChargeTypeSubCooker$LastValues) new GsonParser().fromJson(typeJson, new BatteryChargeTypeState().type);
		} catch (Exception unused3) {
		}
		if (typeValues != null) {
			Long time = typeValues.getTime();
			tick2.startTime = time != null ? time.longValue() : 0L;
			Integer plugged = typeValues.getPlugged();
			tick2.count = plugged != null ? plugged.intValue() : 0;
			tick = tick2;
		} else {
			tick2.startTime = System.currentTimeMillis();
			BatteryData lastSample = (BatteryData) BatteryDataCache.lastSample.get();
			tick2.count = lastSample != null ? lastSample.plugged : 0;
			tick = tick2;
		}
		this.typeState = tick;
		this.limiter = new RateLimiter(6);
	}

	@Override
	public final Object prepare(Continuation $completion) {
		CookerStateStore.chargePatternValues.setString(CookerStateStore.delegatedProperties[19], AppHelper.toJson2(new BatteryChargePatternSubCooker$LastValues(this.patternState.startTime, this.patternState.count, this.patternState.enabled, this.patternState.elapsed, this.patternState.index)));
		CookerStateStore.chargeCycleValues.setString(CookerStateStore.delegatedProperties[18], AppHelper.toJson2(new BatteryChargeCycleSubCooker$LastValues(this.cycleState.startTime, this.cycleState.count, this.cycleState.index)));
		CookerStateStore.chargeTypeValues.setString(CookerStateStore.delegatedProperties[20], AppHelper.toJson2(new BatteryChargeTypeSubCooker$LastValues(this.typeState.startTime, this.typeState.count)));
		return Unit.INSTANCE;
	}


	@Override
	public final Unit cook(TimeRange timeRange, CookedDataMessage cookedDataM) {
		BatteryRaw lastBattery = null;
		long lastStorageUsage = 0;
		TalroVexRoomDatabase database = ViewUtilsBase.getDatabase();
		StorageUsageDao storageUsageDao = database.storageUsageDao();
		// Takes the newest storage row strictly before the window end, even if it lies before the
		// window start. Its internalFree becomes the storage value of the record, or 0 when the
		// table has no such row.
		RoomStatement storageQuery = RoomStatement.acquire(1, "SELECT * FROM StorageUsageRaw WHERE time < ? ORDER BY time DESC LIMIT 1");
		long endTime = timeRange.endTime;
		storageQuery.bindLong(endTime, 1);
		SqlDatabase storageDb = (TalroVexRoomDatabase_Impl) storageUsageDao.db;
		storageDb.assertNotSuspendingTransaction();
		Cursor storageCursor = storageDb.query(storageQuery);
		ArrayList<StorageUsageEntity> storageRows;
		try {
			int timeIndex = CursorColumns.columnIndex(storageCursor, "time");
			int systemTotalIndex = CursorColumns.columnIndex(storageCursor, "systemTotal");
			int systemFreeIndex = CursorColumns.columnIndex(storageCursor, "systemFree");
			int internalTotalIndex = CursorColumns.columnIndex(storageCursor, "internalTotal");
			int internalFreeIndex = CursorColumns.columnIndex(storageCursor, "internalFree");
			storageRows = new ArrayList<>(storageCursor.getCount());
			while (storageCursor.moveToNext()) {
				long time = storageCursor.getLong(timeIndex);
				long systemTotal = storageCursor.getLong(systemTotalIndex);
				long systemFree = storageCursor.getLong(systemFreeIndex);
				long internalTotal = storageCursor.getLong(internalTotalIndex);
				long internalFree = storageCursor.getLong(internalFreeIndex);
				storageRows.add(new StorageUsageEntity(time, systemTotal, systemFree, internalTotal, internalFree));
			}
		} finally {
			// Closing the cursor and releasing the statement in finally returns both even if
			// reading a column throws.
			storageCursor.close();
			storageQuery.release();
		}
		StorageUsageEntity item = (StorageUsageEntity) CollectionOps.firstOrNull(storageRows);
		if (item != null) {
			lastStorageUsage = item.internalFree;
		}
		TalroVexRoomDatabase database2 = ViewUtilsBase.getDatabase();
		BatteryDao batteryDao = database2.batteryDao();
		// Battery samples are read for the half-open window [startTime, endTime), in ascending
		// time order, which every later pass relies on.
		RoomStatement batteryQuery = RoomStatement.acquire(2, "SELECT * FROM BatteryRaw WHERE time >= ? AND time < ? ORDER BY time");
		long startTime = timeRange.startTime;
		batteryQuery.bindLong(startTime, 1);
		batteryQuery.bindLong(endTime, 2);
		SqlDatabase batteryDb = (TalroVexRoomDatabase_Impl) batteryDao.db;
		batteryDb.assertNotSuspendingTransaction();
		Cursor batteryCursor = batteryDb.query(batteryQuery);
		ArrayList<BatteryRaw> listBatteryRhitsByTime;
		try {
			int timeIndex = CursorColumns.columnIndex(batteryCursor, "time");
			int levelIndex = CursorColumns.columnIndex(batteryCursor, "level");
			int healthIndex = CursorColumns.columnIndex(batteryCursor, "health");
			int temperatureIndex = CursorColumns.columnIndex(batteryCursor, "temperature");
			int pluggedIndex = CursorColumns.columnIndex(batteryCursor, "plugged");
			int statusIndex = CursorColumns.columnIndex(batteryCursor, "status");
			int estimatedCapacityIndex = CursorColumns.columnIndex(batteryCursor, "estimatedCapacity");
			int estimationAccuracyIndex = CursorColumns.columnIndex(batteryCursor, "estimationAccuracy");
			int isBatteryPresentIndex = CursorColumns.columnIndex(batteryCursor, "isBatteryPresent");
			listBatteryRhitsByTime = new ArrayList<>(batteryCursor.getCount());
			while (batteryCursor.moveToNext()) {
				long time = batteryCursor.getLong(timeIndex);
				int level = batteryCursor.getInt(levelIndex);
				int health = batteryCursor.getInt(healthIndex);
				int temperature = batteryCursor.getInt(temperatureIndex);
				int plugged = batteryCursor.getInt(pluggedIndex);
				int status = batteryCursor.getInt(statusIndex);
				long estimatedCapacity = batteryCursor.getLong(estimatedCapacityIndex);
				int estimationAccuracy = batteryCursor.getInt(estimationAccuracyIndex);
				boolean isBatteryPresent = batteryCursor.getInt(isBatteryPresentIndex) != 0;
				listBatteryRhitsByTime.add(new BatteryRaw(time, level, health, temperature, plugged, status, estimatedCapacity, estimationAccuracy, isBatteryPresent));
			}
		} finally {
			batteryCursor.close();
			batteryQuery.release();
		}

		// With no samples, nothing is added to the message and no state is changed.
		if (listBatteryRhitsByTime.isEmpty()) {
			return Unit.INSTANCE;
		}
		if (!listBatteryRhitsByTime.isEmpty()) {
			Iterator<BatteryRaw> it = listBatteryRhitsByTime.iterator();
			while (it.hasNext()) {
				BatteryRaw inner = it.next();
				// A sample is valid only with a battery present and a level from 1 to 100. The
				// first invalid sample yields a record with level 255 and zero fields except the
				// storage value, and the remaining steps and state updates are skipped.
				if (inner.isBatteryPresent) {
					int level = inner.level;
					if (level > 0 && level <= 100) {
						continue;
					}
				}
				// No battery or an implausible level: report an invalid sample instead of cooking the period
				cookedDataM.deviceDataList.add(new DeviceDataCooker$DeviceData(timeRange.startTime, 255, 0, 0, 0, new BatteryChargeCycleSubCooker$ChargeCycle(0, 0), 0, lastStorageUsage));
				return Unit.INSTANCE;
			}
		}
		ArrayList<Integer> arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(listBatteryRhitsByTime));
		Iterator<BatteryRaw> getIntBattery = listBatteryRhitsByTime.iterator();
		while (getIntBattery.hasNext()) {
			arrayList.add(Integer.valueOf(getIntBattery.next().level));
		}

		Iterator<Integer> levels = arrayList.iterator();
		double total2 = 0.0d;
		int count = 0;
		while (levels.hasNext()) {
			Number next2 = levels.next();
			total2 += (double) next2.intValue();
			count++;
			if (count < 0) {
				ArrayHelper.throwIndexOverflow();
				throw null;
			}
		}

		// The mean is rounded up, so levels 50 and 51 give 50.5 and then 51.
		double dAverage = count == 0 ? Double.NaN : total2 / ((double) count);
		int batteryAverage = (int) Math.ceil(dAverage);
		int batteryRate = 0;
		Integer batteryWhrs = BatteryCapacity.getBatteryCapacity();
		if (batteryWhrs != null) {
			int capacity = batteryWhrs.intValue();
			// Walks from the newest sample back, stopping at the first one that is plugged with an
			// accuracy of at least 90. If none matches, lastBattery ends as null.
			ListIterator<BatteryRaw> reverseIterator = listBatteryRhitsByTime.listIterator(listBatteryRhitsByTime.size());
			while (true) {
				if (!reverseIterator.hasPrevious()) {
					lastBattery = null;
					break;
				}
				BatteryRaw it = reverseIterator.previous();
				lastBattery = it;
				if (lastBattery.estimationAccuracy >= 90 && lastBattery.plugged > 0) {
					break;
				}
			}
			long capacityEstimate;
			if (lastBattery != null) {
				capacityEstimate = lastBattery.estimatedCapacity;
				// A qualifying estimate is stored so later windows without one can reuse it; with
				// neither a fresh nor a stored estimate, the ratio becomes 0.
				CookerStateStore.estimatedCapacity.setLong(CookerStateStore.delegatedProperties[21], Long.valueOf(capacityEstimate));
			} else {
				Long storedEstimate = CookerStateStore.estimatedCapacity.getLong(CookerStateStore.delegatedProperties[21]);
				if (storedEstimate != null) {
					capacityEstimate = storedEstimate;
				} else {
					capacityEstimate = 0L;
				}
			}
			// Ratio of estimate to capacity scaled by 10000 and truncated; an estimate of 2700
			// against a capacity of 3000 gives 9000.
			batteryRate = (int) ((((double) capacityEstimate) / ((double) capacity)) * 1000 * 10);
		}

		Snapshot state = this.patternState;
		long period = timeRange.duration;
		int packedCharge = 0;
		if (listBatteryRhitsByTime.isEmpty()) {
			packedCharge = 0;
		} else {
			BatteryRaw firstRaw = listBatteryRhitsByTime.get(0);
			long lastPatternTime = state.startTime;
			// Saved state is trusted only if it falls in the period just before the window start
			// and predates the first sample. Otherwise the state restarts from the first sample,
			// so the first sample also serves as its own predecessor.
			if (lastPatternTime < startTime - period || lastPatternTime >= firstRaw.time) {
				state.startTime = firstRaw.time;
				int plugged = firstRaw.plugged;
				state.enabled = plugged > 0;
				state.elapsed = !state.enabled || firstRaw.level < 100 ? 0L : state.startTime;
			}

			int count3 = 0;
			int cCount = 0;
			int lCount = 0;
			for (BatteryRaw innerCook : listBatteryRhitsByTime) {
				int plugged = innerCook.plugged;
				long time = innerCook.time;
				int level = innerCook.level;
				if (plugged > 0) {
					// Only the first plugged sample at level 100 or more records the overcharge
					// start; later full samples keep the earlier time.
					if (level >= 100 && state.elapsed == 0) {
						state.elapsed = time;
					}
					state.enabled = true;
					state.index = innerCook.status;
				} else {
					// Classify the unplug: 1 = long overcharge, 2 = unplugged below 80%, 3 = other charge
					long overChargeStart = state.elapsed;
					// The unplug is type 1 only when more than 30 minutes (1800000 ms) passed
					// since the overcharge start and the last plugged status was 2. If no
					// overcharge was seen, the sample counts as no event (0) unless the previous
					// sample was plugged.
					int state2 = overChargeStart > 0 ? (time - overChargeStart <= 1800000 || state.index != 2) ? 3 : 1 : !state.enabled ? 0 : level < 80 ? 2 : 3;
					if (state2 != 0) {
						if (state2 == 1) {
							lCount++;
						} else if (state2 == 2) {
							cCount++;
						} else if (state2 == 3) {
							count3++;
						}
					}
					// Resetting here means consecutive unplugged samples give type 0 after the
					// first, so each plug-to-unplug change is counted once.
					state.index = 0;
					state.enabled = false;
					state.elapsed = 0L;
				}
				state.startTime = time;
				state.count = level;

			}
			// Each count is capped at 15 and packed into four bits: type 1 in bits 0-3, type 3 in
			// bits 4-7, type 2 in bits 8-11. One type 1 and two type 2 events give 0x201, which is
			// 513.
			packedCharge = (Math.min(cCount, 15) << 8) + Math.min(lCount, 15) + (Math.min(count3, 15) << 4);
		}

		Sample state3 = this.cycleState;
		BatteryChargeCycleSubCooker$ChargeCycle chargeCycle;
		if (listBatteryRhitsByTime.isEmpty()) {
			chargeCycle = new BatteryChargeCycleSubCooker$ChargeCycle(0, 0);
		} else {
			long lastCycleTime = state3.startTime;
			long windowStart = startTime - period;
			BatteryRaw batteryRaw = listBatteryRhitsByTime.get(0);
			// When saved state is usable, a virtual sample at the later of its time and the window
			// start replaces it. For example, a saved unplugged sample 60 s before the window
			// start and a first real sample 30 s after it count 30 s, not 90 s.
			BatteryRaw temp3 = lastCycleTime < windowStart || lastCycleTime >= batteryRaw.time ? listBatteryRhitsByTime.get(0) : new BatteryRaw(Math.max(state3.startTime, startTime), state3.count, 0, 0, state3.index, 0, 0L, 0, true);
			long charging = 0L;
			int cycleCount = 0;
			for (BatteryRaw innerCook2 : listBatteryRhitsByTime) {
				// Each gap is charged to the earlier sample's plug value: it is added only when
				// the earlier sample was unplugged.
				if (temp3.plugged == 0) {
					charging += innerCook2.time - temp3.time;
				}
				int level = innerCook2.level;
				int previousLevel = temp3.level;
				if (level < previousLevel) {
					// Only drops are summed, so levels 80, 78, 79 and 75 give 2 + 4 = 6.
					cycleCount = (previousLevel - level) + cycleCount;
				}
				temp3 = innerCook2;
			}
			int lastPlugged = temp3.plugged;
			long lastTime = temp3.time;
			// If the last sample is unplugged, the time from it to the window end is added too;
			// the total is then reported in whole seconds.
			long totalCharging = lastPlugged == 0 ? (endTime - lastTime) + charging : charging;
			state3.startTime = lastTime;
			state3.count = temp3.level;
			state3.index = lastPlugged;
			chargeCycle = new BatteryChargeCycleSubCooker$ChargeCycle((int) (totalCharging / 1000), cycleCount);
		}

		ChargeThresholds chThresholds = this.thresholds;
		// With a high threshold of 45, any sample temperature above 450 sets the high flag.
		int highTemperatureLimit = chThresholds.highThreshold * 10;
		int lowTemperatureLimit = chThresholds.lowThreshold * 10;

		boolean aboveHigh;
		boolean belowLow;

		if (!listBatteryRhitsByTime.isEmpty()) {
			Iterator<BatteryRaw> it2 = listBatteryRhitsByTime.iterator();
			while (true) {
				if (!it2.hasNext()) {
					aboveHigh = false;
					break;
				}
				if (it2.next().temperature > highTemperatureLimit) {
					aboveHigh = true;
					break;
				}
			}
		} else {
			aboveHigh = false;
		}

		if (!listBatteryRhitsByTime.isEmpty()) {
			Iterator<BatteryRaw> it3 = listBatteryRhitsByTime.iterator();
			while (true) {
				if (!it3.hasNext()) {
					belowLow = false;
					break;
				}
				if (it3.next().temperature < lowTemperatureLimit) {
					belowLow = true;
					break;
				}
			}
		} else {
			belowLow = false;
		}

		// Encodes 1 for above the high limit, 2 for below the low limit, 3 for both within the
		// window, and 0 for neither.
		int thresholdState = (aboveHigh && belowLow) ? 3 : aboveHigh ? 1 : belowLow ? 2 : 0;

		Tick state4 = this.typeState;
		int typeStates;
		if (listBatteryRhitsByTime.isEmpty()) {
			typeStates = 0;
		} else {
			long lastTypeTime = state4.startTime;
			long typeWindowStart = startTime - period;
			BatteryRaw initialRaw = listBatteryRhitsByTime.get(0);
			// Uses the same trust rule and virtual-sample start as the cycle pass, with only the
			// saved plug value carried over.
			BatteryRaw interval0 = lastTypeTime < typeWindowStart || lastTypeTime >= initialRaw.time ? listBatteryRhitsByTime.get(0) : new BatteryRaw(Math.max(state4.startTime, startTime), 0, 0, 0, state4.count, 0, 0L, 0, true);
			long t0 = 0L;
			long t1 = 0L;
			long t2 = 0L;
			long t3 = 0L;
			// Each interval is attributed to the plug value of its starting sample; values other
			// than 1, 2, 4 and 8, including 0, are not counted.
			for (BatteryRaw intervalRaw : listBatteryRhitsByTime) {
				int plugType = interval0.plugged;
				long intervalStart = interval0.time;
				if (plugType == 1) {
					t0 += intervalRaw.time - intervalStart;
				} else if (plugType == 2) {
					t1 += intervalRaw.time - intervalStart;
				} else if (plugType == 4) {
					t2 += intervalRaw.time - intervalStart;
				} else if (plugType == 8) {
					t3 += intervalRaw.time - intervalStart;
				}
				state4.startTime = intervalRaw.time;
				state4.count = intervalRaw.plugged;
				interval0 = intervalRaw;
			}
			// The tail from the last sample to the window end goes to that sample's plug value.
			// Each total is then rounded to the nearest 240000 ms by adding 120000 first, so 10
			// minutes on value 2 gives 3 units, shifted into bits 4-7 as 48.
			int lastPlugType = interval0.plugged;
			long lastStart = interval0.time;
			if (lastPlugType == 1) {
				t0 += endTime - lastStart;
			} else if (lastPlugType == 2) {
				t1 += endTime - lastStart;
			} else if (lastPlugType == 4) {
				t2 += endTime - lastStart;
			} else if (lastPlugType == 8) {
				t3 += endTime - lastStart;
			}
			// Time per plug type in 4-minute units, packed as 4-bit nibbles
			typeStates = (((int) ((t0 + 120000) / 240000)) + (((int) ((t1 + 120000) / 240000)) << 4) + (((int) ((t2 + 120000) / 240000)) << 8) + (((int) ((t3 + 120000) / 240000)) << 12));
		}
		// The record is keyed by the window start rather than by any sample time.
		DeviceDataCooker$DeviceData onStartTime = new DeviceDataCooker$DeviceData(timeRange.startTime, batteryAverage, typeStates, thresholdState, packedCharge, chargeCycle, batteryRate, lastStorageUsage);
		cookedDataM.deviceDataList.add(onStartTime);
		return Unit.INSTANCE;
	}
}
