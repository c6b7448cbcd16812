/*
 * Wraps a single ClipData in a holder object with one final field.
 */
package app.ui;

import android.content.ClipData;

public final class ClipDataHolder {

    public final ClipData clipData;

    public ClipDataHolder(ClipData clipData) {
        super();
        this.clipData = clipData;
    }
}
