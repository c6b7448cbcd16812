/*
 * Stores a navigation object, a text and two or three further values, then on i dispatches by kind
 * to one of six screen or card calls. Each constructor fixes which fields hold which types, and i
 * casts them back, so a kind paired with the wrong field types throws ClassCastException. Every
 * branch passes R.b_2.y(1) as flags, and no constructor keeps its mask or flags argument.
 */
package app.ui2;

import app.finddevice.util.MiscUtils;
import app.prefs.AppPrefs;
import app.screens.NavScreens;
import app.finder.DeviceLocationViewModel;
import app.finder.FinderViewModel;
import app.finder.LocationTrackingViewModel;
import app.finder.MapViewModel;
import app.database.migrations.ViewUtilsBase;

public final class DispatchingContent implements Y4.n_2 {
    public final int kind;
    public final Object first;
    public final String text;
    public final Object second;
    public final Object third;

    /**
     * Selects kind 1, trackedWebScreen, with the view model in second and the user name in third.
     */
    public DispatchingContent(V1.y_2 nav, String text, MapViewModel viewModel, String userName, int mask){
        this.kind = 1;
        this.first = nav;
        this.text = text;
        this.second = viewModel;
        this.third = userName;
    }

    /**
     * Parameter order is third before second, and kind comes from mode. Mode 0 needs a String and
     * a Y4.a_2, mode 2 a String and a LocationTrackingViewModel, and mode 4 a MapViewModel and a
     * DeviceLocationViewModel. Any value outside 0 to 4 needs a MapViewModel and a
     * FinderViewModel.
     */
    public DispatchingContent(V1.y_2 nav, String text, Object third, Object second, int flags, int mode){
        this.kind = mode;
        this.first = nav;
        this.text = text;
        this.third = third;
        this.second = second;
    }

    /**
     * Selects kind 3; obj1 and obj2 go into first and second, and i passes text, third, first and
     * second to ClientInfoCard in that order.
     */
    public DispatchingContent(String text, String third, int mask, String obj1, String obj2){
        this.kind = 3;
        this.text = text;
        this.third = third;
        this.first = obj1;
        this.second = obj2;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        switch (kind) {
            case 0:
                R.o_2 actionComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                int actionFlags = R.b_2.y(1);
                String str = (String) this.third;
                Y4.a_2 action = (Y4.a_2) this.second;
                NavScreens.ActionScreen((V1.y_2) this.first, this.text, str, action, actionComposer, actionFlags);
                return K4.u_2.a;
            case 1:
                R.o_2 webComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                int webFlags = R.b_2.y(1);
                String str2 = (String) this.third;
                ViewUtilsBase.trackedWebScreen((V1.y_2) this.first, this.text, (MapViewModel) this.second, str2, webComposer, webFlags);
                return K4.u_2.a;
            case 2:
                R.o_2 trackingComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                int trackingFlags = R.b_2.y(1);
                String str3 = (String) this.third;
                LocationTrackingViewModel trackingVar = (LocationTrackingViewModel) this.second;
                AppPrefs.LocationTrackingScreen((V1.y_2) this.first, this.text, str3, trackingVar, trackingComposer, trackingFlags);
                return K4.u_2.a;
            case 3:
                R.o_2 clientComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                int clientFlags = R.b_2.y(1);
                MiscUtils.ClientInfoCard(this.text, (String) this.third, (String) this.first, (String) this.second, clientComposer, clientFlags);
                return K4.u_2.a;
            case 4:
                R.o_2 detailsComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                int detailsFlags = R.b_2.y(1);
                String str4 = this.text;
                // Kind 4 and the default branch read the MapViewModel from third, the reverse of
                // kind 1, which reads it from second.
                MapViewModel viewModel = (MapViewModel) this.third;
                DeviceLocationViewModel locationVar = (DeviceLocationViewModel) this.second;
                MiscUtils.DeviceDetailsScreen((V1.y_2) this.first, str4, viewModel, locationVar, detailsComposer, detailsFlags);
                return K4.u_2.a;
            default:
                R.o_2 finderComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                int finderFlags = R.b_2.y(1);
                String str5 = this.text;
                MapViewModel viewModel2 = (MapViewModel) this.third;
                FinderViewModel finderVar = (FinderViewModel) this.second;
                NavScreens.FinderScreen((V1.y_2) this.first, str5, viewModel2, finderVar, finderComposer, finderFlags);
                return K4.u_2.a;
        }
    }
}
