/*
 * Click handler for the device search box. Kind 0 clears the query held in the view model's
 * queryFlow, and any other kind calls DeviceSearchViewModel.search with the current query.
 */
package app.device.ui;

import K4.Unit;
import app.finder.DeviceSearchViewModel;
import u6.g0_2;

public final class TextStateAction implements Y4.a_2 {

    public final int kind;

    public final DeviceSearchViewModel textState;

    public TextStateAction(DeviceSearchViewModel deviceSearchViewModel, int kind) {
        this.kind = kind;
        this.textState = deviceSearchViewModel;
    }

    @Override
    public final Object a() {
        switch (kind) {
            case 0: {
                // Atomically resets the query to an empty string.
                DeviceSearchViewModel deviceSearchViewModel = textState;
                g0_2 queryFlow;
                Object current;
                do {
                    queryFlow = deviceSearchViewModel.queryFlow;
                    current = queryFlow.getValue();
                } while (!queryFlow.h(current, ""));
                return Unit.INSTANCE;
            }
            default: {
                // Searches only once the query has at least three characters.
                String str = (String) textState.queryFlow.getValue();
                // The value is cast to String and its length is read, so it must not be null. For
                // example, "ab" does nothing and "abc" calls search.
                if (str.length() >= 3) {
                    DeviceSearchViewModel.search(str);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
