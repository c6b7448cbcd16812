package app.location.signal;

import app.telmetia.LocationRaw;
import app.telmetia.WifiSignalRaw;

import java.util.List;

import net.quaritor.talrovex.cookers.LocationSignalCooker;
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw;
import net.quaritor.talrovex.messenger.handlers.SignalRanges;
import net.quaritor.talrovex.messenger.handlers.SignalTypes;
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration;

/**
 * Контейнер статических значений, описывающих различные пороги и дефолты для телеметрии сигналов.
 * Класс нельзя инстанцировать, он используется для хранения статических значений.
 */
public abstract class SignalDefaults {

    /**
     * Дефолтные данные о местоположении.
     */
    public static final LocationSignalCooker.LocationSignalData defaultLocationData = new LocationSignalCooker.LocationSignalData(
            0L,
            0,
            -1000.0D,
            -1000.0D,
            NetworkGeneration.UNKNOWN,
            0,
            "",
            false,
            0,
            0,
            0,
            0L,
            Integer.MIN_VALUE,
            0
    );

    /**
     * Дефолтная запись местоположения с координатами -1000.
     */
    public static final LocationRaw defaultWifiData = new LocationRaw(
            0L,
            "",
            -1000.0D,
            -1000.0D,
            Float.MIN_VALUE
    );

    /**
     * Дефолтная запись сотового сигнала.
     */
    public static final CellularSignalRaw defaultCellularSignal = new CellularSignalRaw(
            0L,
            0,
            "",
            0,
            0,
            0,
            false,
            false,
            Integer.MAX_VALUE,
            Integer.MAX_VALUE,
            "[]"
    );

    /**
     * Дефолтная запись сетевого сигнала.
     */
    public static final WifiSignalRaw defaultNetworkSignal = new WifiSignalRaw(
            0L,
            0,
            "",
            "",
            0,
            false
    );

    /**
     * Диапазоны значений сигнала для каждого типа сигнала.
     */
    public static final List<SignalTypes> signalTypes = L4.r_2.c0(new SignalTypes[]{
            new SignalTypes(
                    0,
                    L4.r_2.c0(new SignalRanges[]{
                            new SignalRanges(0, -1000, -96),
                            new SignalRanges(1, -67, -2),
                            new SignalRanges(2, -80, -68),
                            new SignalRanges(3, -95, -81),
                            new SignalRanges(4, -1, 0)
                    })
            ),
            new SignalTypes(
                    1,
                    L4.r_2.c0(new SignalRanges[]{
                            new SignalRanges(0, -1000, -116),
                            new SignalRanges(1, -80, -2),
                            new SignalRanges(2, -100, -81),
                            new SignalRanges(3, -115, -101),
                            new SignalRanges(4, -1, 0)
                    })
            ),
            new SignalTypes(
                    2,
                    L4.r_2.c0(new SignalRanges[]{
                            new SignalRanges(0, -1000, -110),
                            new SignalRanges(1, -80, -2),
                            new SignalRanges(2, -100, -81),
                            new SignalRanges(3, -109, -101),
                            new SignalRanges(4, -1, 0)
                    })
            )
    });

    /**
     * Пороговые значения сигнала.
     */
    public static final Integer[] thresholds = new Integer[]{
            -110,
            -110,
            -116,
            -120
    };

}
