package app.location.signal;

import kotlin.coroutines.Continuation;

import net.quaritor.talrovex.utils.TimeRange;

import kotlin.Unit;

import app.telemetry.CookedDataMessage;

public abstract class DataCooker {
	/**
	 * Cook raw collected data into CookedData structures.
	 *
	 * @param timePeriod start and end time of collection to cook (start is inclusive, end is exclusive)
	 * @param cookedDataMessage holder of cooked data lists.
	 */
	public abstract Unit cook(TimeRange timePeriod, CookedDataMessage cookedDataMessage);

	/**
	 * Default does nothing and completes at once with Unit; subclasses may override it.
	 */
	public Object prepare(Continuation $completion) {
		return Unit.INSTANCE;
	}
}
