/*
 * Routes a two-argument invocation to one of seven composable entry points, picked by classId,
 * after casting the stored first and second objects to the types that entry point needs. Both
 * objects are untyped, so whoever creates the instance must pair each classId with matching
 * values; a mismatch fails with ClassCastException only when i runs. In every branch the first
 * argument is cast to R.o_2 and handed on as the composer, the flags come from R.b_2.y(1), and the
 * K4.u_2.a singleton is returned.
 */
package app.adminmode;

import flags.FlagSection;
import maps.DrawableHelper;
import app.ui.support.ComposeSupport;
import app.finder.DeviceSearchViewModel;
import app.finder.FlagViewModel;
import app.finder.SharedStateViewModel;

import java.util.List;

import net.quaritor.talrovex.TalroVexActivity;
import net.quaritor.talrovex.finddevice.models.messages.Message;

public final class ComposableDispatchLambda implements Y4.n_2 {
    public final int classId;
    public final Object second;
    public final Object first;

    /**
     * Only i11 is kept, as classId; obj becomes first and obj2 becomes second.
     */
    public ComposableDispatchLambda(int i10, Object obj, Object obj2, int i11) {
        this.classId = i11;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        Object obj3 = this.second;
        Object obj4 = this.first;
        int i10 = this.classId;
        R.o_2 composer = (R.o_2) obj;
        ((Number) obj2).intValue();
        // Cases 1, 4 and the default all expect a V1.y_2 as first. They differ in the view model
        // expected as second: FlagViewModel, DeviceSearchViewModel or SharedStateViewModel.
        switch (i10) {
            case 0:
                TalroVexActivity talroVexActivity = (TalroVexActivity) obj4;
                Y4.a_2 onClick = (Y4.a_2) obj3;
                int stable = TalroVexActivity.$stable;
                talroVexActivity.showIconButton(onClick, composer, R.b_2.y(1));
                return unit;
            case 1:
                V1.y_2 navController = (V1.y_2) obj4;
                int updateChangedFlags = R.b_2.y(1);
                FlagViewModel flagViewModel = (FlagViewModel) obj3;
                FlagSection.show(navController, flagViewModel, composer, updateChangedFlags);
                return unit;
            case 2:
                String str = (String) obj4;
                int updateChangedFlags2 = R.b_2.y(1);
                Y4.a_2 onClick2 = (Y4.a_2) obj3;
                C2.n_2.a(str, onClick2, composer, updateChangedFlags2);
                return unit;
            case 3:
                // Case 3 passes a raw List through without checking its element types.
                List list = (List) obj4;
                int updateChangedFlags3 = R.b_2.y(1);
                d0.p_2 modifier = (d0.p_2) obj3;
                M6.f_2.a(list, modifier, composer, updateChangedFlags3);
                return unit;
            case 4:
                V1.y_2 navController2 = (V1.y_2) obj4;
                int updateChangedFlags4 = R.b_2.y(1);
                DeviceSearchViewModel deviceSearchViewModel = (DeviceSearchViewModel) obj3;
                M6.f_2.f(navController2, deviceSearchViewModel, composer, updateChangedFlags4);
                return unit;
            case 5:
                Message message = (Message) obj4;
                int updateChangedFlags5 = R.b_2.y(1);
                String str2 = (String) obj3;
                ComposeSupport.MessageItem(message, str2, composer, updateChangedFlags5);
                return unit;
            // The default branch covers classId 6 and any other value outside 0 to 5.
            default:
                V1.y_2 navController3 = (V1.y_2) obj4;
                int updateChangedFlags6 = R.b_2.y(1);
                SharedStateViewModel sharedStateViewModel = (SharedStateViewModel) obj3;
                DrawableHelper.showMap(navController3, sharedStateViewModel, composer, updateChangedFlags6);
                return unit;
        }
    }
}
