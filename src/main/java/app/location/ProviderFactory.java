/*
 * Lazy factory for FusedLocationProvider, chosen by index. Index 0 builds the FusedLocationClient
 * for the provider's application with default API options and settings. Any other index builds the
 * source flow from the provider's state: it waits for state to settle, maps and de-duplicates the
 * result, and combines it with a step that logs the current criteria.
 */
package app.location;

import actions.MappedFlow;

import api.Api;

import clients.FusedLocationClient;

import common.ApiOptions;
import common.ApiOptionsHolder;
import common.ApiSettings;

import flow.Flow;
import flow.Flows;

import functions.Function0;

import net.quaritor.talrovex.TalroVexApplication;

import operators.CombineFlow;

import util.ClientVersion;

public final class ProviderFactory implements Function0 {
    public final int index;
    public final FusedLocationProvider owner;

    public ProviderFactory(FusedLocationProvider fusedLocationProvider, int i) {
        this.index = i;
        this.owner = fusedLocationProvider;
    }

    @Override
    public final Object invoke() {
        FusedLocationProvider owner = this.owner;
        switch (this.index) {
            case 0:
                TalroVexApplication application = owner.application;
                int flags = ClientVersion.VALUE;
                ApiOptions options = ApiOptionsHolder.NO_OPTIONS;
                ApiSettings settings = ApiSettings.DEFAULT;
                Api api = FusedLocationClient.API;
                return new FusedLocationClient(application, api, options, settings);
            default:
                // The 300 ms debounce merges a burst of state changes into one value. For example,
                // three subscribers arriving 100 ms apart give a single emission 300 ms after the
                // last one.
                Flow clientFlow = Flows.debounce(owner.state, 300L);
                Flow distinct = Flows.distinct(new MappedFlow(clientFlow, 6));

                LogCurrentCriteriaContinuation logCurrent =
                        new LogCurrentCriteriaContinuation(owner, null);

                return new CombineFlow(distinct, 4, logCurrent);
        }
    }
}
