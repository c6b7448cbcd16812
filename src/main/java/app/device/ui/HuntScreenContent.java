/*
 * Composes the settings area of the hunt screen. Each pass reads four boolean MutableStates and
 * remembers five callbacks bound to the finder view model. It passes them, along with the map
 * controller's visibility, to ViewUtilsBase.settingsContent. Because the states are read during
 * composition, a change in any of them recomposes this lambda with fresh values.
 */
package app.device.ui;

import R.Composer;
import R.MutableState;
import K4.Unit;
import app.finder.FinderViewModel;
import app.finder.MapViewModel;
import app.map.semaphore.ThreeArgLambda;
import app.network.DispatchTask;
import app.database.migrations.ViewUtilsBase;

public final class HuntScreenContent implements Y4.n_2 {
    /**
     * Every remembered callback is keyed on this instance, so passing a different view model
     * rebuilds all five.
     */
    public final FinderViewModel viewModel;
    public final MapViewModel controller;
    /**
     * Each of the four states must hold a non-null Boolean, or the unboxing below throws
     * NullPointerException.
     */
    public final MutableState isTracking;
    public final MutableState isConnected;
    public final MutableState isSearching;
    public final MutableState isLocked;

    public HuntScreenContent(FinderViewModel finderViewModel, MapViewModel locationController,
            MutableState trackingState, MutableState connectionState, MutableState searchState,
            MutableState lockState) {
        this.viewModel = finderViewModel;
        this.controller = locationController;
        this.isTracking = trackingState;
        this.isConnected = connectionState;
        this.isSearching = searchState;
        this.isLocked = lockState;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // When the low two bits equal 2 and composer.x() is true, no input has changed, so N()
        // skips the whole group.
        if ((((Number) changed).intValue() & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            boolean tracking = ((Boolean) this.isTracking.getValue()).booleanValue();
            boolean connected = ((Boolean) this.isConnected.getValue()).booleanValue();
            boolean searching = ((Boolean) this.isSearching.getValue()).booleanValue();
            boolean locked = ((Boolean) this.isLocked.getValue()).booleanValue();

            // Each T(key) and p(false) pair brackets one remembered slot with a fixed key. The
            // five groups must stay in this order for the stored values to line up across passes.
            composer.T(1326309835);
            // composer.i reports whether viewModel differs from the value recorded on the last
            // pass. A change, or the empty marker R.k.a on the first pass, builds a new callback
            // and stores it with e0; otherwise the stored one is reused.
            boolean firstChanged = composer.i(this.viewModel);
            Object rememberedValue = composer.H();
            if (firstChanged || rememberedValue == R.k.a) {
                // The second argument (0, 1 or 2) is what tells the three FlowToggler callbacks
                // apart.
                rememberedValue = new FlowToggler(this.viewModel, 0);
                composer.e0(rememberedValue);
            }
            Y4.k lambda1 = (Y4.k) rememberedValue;
            composer.p(false);

            composer.T(1326312302);
            boolean secondChanged = composer.i(this.viewModel);
            Object rememberedValue2 = composer.H();
            if (secondChanged || rememberedValue2 == R.k.a) {
                rememberedValue2 = new FlowToggler(this.viewModel, 1);
                composer.e0(rememberedValue2);
            }
            Y4.k lambda2 = (Y4.k) rememberedValue2;
            composer.p(false);

            composer.T(1326314796);
            boolean thirdChanged = composer.i(this.viewModel);
            Object rememberedValue3 = composer.H();
            if (thirdChanged || rememberedValue3 == R.k.a) {
                rememberedValue3 = new FlowToggler(this.viewModel, 2);
                composer.e0(rememberedValue3);
            }
            Y4.k lambda3 = (Y4.k) rememberedValue3;
            composer.p(false);

            composer.T(1326317230);
            boolean fourthChanged = composer.i(this.viewModel);
            Object rememberedValue4 = composer.H();
            if (fourthChanged || rememberedValue4 == R.k.a) {
                // ThreeArgLambda is passed as a Y4.o_2 and DispatchTask as a Y4.a_2. These casts
                // fail at runtime if either class implements something else.
                rememberedValue4 = new ThreeArgLambda(this.viewModel, 1);
                composer.e0(rememberedValue4);
            }
            Y4.o_2 lambda4 = (Y4.o_2) rememberedValue4;
            composer.p(false);

            composer.T(1326326415);
            boolean fifthChanged = composer.i(this.viewModel);
            Object rememberedValue5 = composer.H();
            if (fifthChanged || rememberedValue5 == R.k.a) {
                rememberedValue5 = new DispatchTask(this.viewModel, 8);
                composer.e0(rememberedValue5);
            }
            Y4.a_2 lambda5 = (Y4.a_2) rememberedValue5;
            composer.p(false);

            // The arguments follow the order in which the states were read. controller.isVisible()
            // is called again on every pass rather than remembered, and null and 0 fill the last
            // two slots.
            ViewUtilsBase.settingsContent(
                    tracking,
                    connected,
                    searching,
                    locked,
                    lambda1,
                    lambda2,
                    lambda3,
                    lambda4,
                    lambda5,
                    this.controller.isVisible(),
                    null,
                    composer,
                    0
            );
        }
        return Unit.INSTANCE;
    }
}
