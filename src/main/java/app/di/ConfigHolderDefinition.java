/*
 * Zero-argument function that fetches the PurpleDownloader single from the root scope of the
 * global Koin instance each time it is invoked.
 */
package app.di;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.download.PurpleDownloader;
import kotlin.jvm.functions.Function0;
import org.koin.java.KoinJavaComponent;

public final class ConfigHolderDefinition extends Lambda<PurpleDownloader> implements Function0<PurpleDownloader> {
    public static final ConfigHolderDefinition INSTANCE = new ConfigHolderDefinition();

    public ConfigHolderDefinition() {
        super(0);
    }

    @Override
    public final PurpleDownloader invoke() {
        // KoinJavaComponent.getKoin requires Koin to have been started. The lookup builds the
        // single on the first call and returns that same object afterwards.
        return (PurpleDownloader) KoinJavaComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PurpleDownloader.class), null, null);
    }
}
