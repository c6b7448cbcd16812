/*
 * A ScanHandler whose onScanRequest, start and stop overrides each throw NotImplementedException
 * with the same message, so any call into this handler fails immediately.
 */
package app.watch;

import app.devices.DeviceInfo;

import lang.NotImplementedException;

import scan.ScanHandler;

public final class PlaceholderScanner extends ScanHandler
{
    @Override
    public void onScanRequest(DeviceInfo deviceIn) {
        throw new NotImplementedException("An operation is not implemented: Not yet implemented", 0);
    }

    @Override
    public void start() {
        throw new NotImplementedException("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void stop() {
        throw new NotImplementedException("An operation is not implemented: Not yet implemented");
    }

}
