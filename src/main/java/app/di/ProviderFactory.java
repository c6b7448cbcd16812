/*
 * Single shared function object whose invoke builds a new FeatureApi over a fresh
 * EmojiMetadataStore on every call. FeatureHolder hands it to ComposeHelper.lazyOf to back its
 * shared value.
 */
package app.di;

import emoji.EmojiMetadataStore;

import feature.FeatureApi;

import functions.PublicKeyProvider;

import runtime.FunctionBase;

public final class ProviderFactory extends FunctionBase implements PublicKeyProvider
{
    public static final ProviderFactory instance;

    static
    {
        ProviderFactory iprovider = new ProviderFactory(0);
        instance = iprovider;
    }

    public ProviderFactory(int p0)
    {
        super(p0);
    }

    @Override
    public final Object invoke()
    {
        return new FeatureApi(new EmojiMetadataStore());
    }
}
