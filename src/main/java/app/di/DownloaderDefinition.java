/*
 * Builds a PurpleDownloader from the Context that Koin resolves in the same scope, so a Context
 * binding must be registered before this runs.
 */
package app.di;

import app.download.PurpleDownloader;

import android.content.Context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates the one PurpleDownloader over the application context; PurpleSDK reads it through ConfigHolderDefinition.
 */
public final class DownloaderDefinition extends Lambda<PurpleDownloader> implements Function2<Scope, ParametersHolder, PurpleDownloader> {
    public static final DownloaderDefinition INSTANCE = new DownloaderDefinition();

    public DownloaderDefinition() {
        super(2);
    }

    @Override
    public final PurpleDownloader invoke(Scope single, ParametersHolder it) {
        // A null scope or parameters holder throws NullPointerException.
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolves Context with no qualifier and no parameters; with no such binding Koin throws
        // and no downloader is made.
        return new PurpleDownloader((Context) single.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
