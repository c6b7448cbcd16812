/*
 * Keeps the saved state of PackageDiscovery.loadPackageSchemas between suspensions, with L$1 to
 * L$5 holding a Context, Map, Iterator, String and Request across them. On resumption it stores
 * the result in L$0, flags label and re-enters loadPackageSchemas with a null argument and itself
 * as the continuation.
 */
package app.consumer;

import android.content.Context;

import coroutines.BaseContinuation;
import app.packages.PackageDiscovery;
import requests.Request;

import java.util.Iterator;
import java.util.Map;

public final class ContextSuspendContinuation extends BaseContinuation {
    public Request L$5;
    public Object L$0;
    public int label;
    public Context L$1;
    public Map L$2;
    public Iterator L$3;
    public String L$4;
    public final PackageDiscovery this$0;

    public ContextSuspendContinuation(PackageDiscovery packageDiscovery0, BaseContinuation continuation0) {
        super(continuation0);
        this.this$0 = packageDiscovery0;
    }

    @Override
    public final Object invokeSuspend(Object object0) {
        this.L$0 = object0;
        // Sign bit marks the continuation as resumed before re-entering the suspend function
        this.label |= 0x80000000;
        return this.this$0.loadPackageSchemas(null, this);
    }
}
