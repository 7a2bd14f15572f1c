/*
 * Builds the app's Koin module by registering eighteen singletons and three factories. Each entry
 * pairs a bound class with a stateless definition object whose invoke builds the instance. Every
 * registration repeats the same steps: wrap a BeanDefinition in an instance factory, index it
 * under its class, queue singletons for eager creation when the module asks for it, and wrap the
 * result in a KoinDefinition. Registration order does not set creation order. Koin builds an entry
 * on its first lookup, or at start for queued singletons, and the definition then resolves its own
 * dependencies, so an entry may depend on one listed after it.
 */
package app.di;

import com.google.gson.Gson;
import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser;
import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiMediaDataInterface;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSQRCodeInterface;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.RefreshTokenProvider;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import app.download.PurpleDownloader;

import streaming.ConfigRepository;
import app.streaming.QrCodeRepository;
import app.streaming.StreamRepository;
import app.streaming.StreamService;
import app.streaming.MetadataRepository;

import app.vod.ContentRepository;
import app.vod.StreamNameRepository;

import cache.CacheRepository;

import database.DatabaseHelper;

import util.ApiHelper;
import util.DeviceUtils;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

// Module body: registers the SDK's singletons and factories in order
public final class AppModule extends Lambda<Unit> implements Function1<Module, Unit> {

    /**
     * The class has no fields besides this one, so one shared instance serves every call.
     */
    public static final AppModule INSTANCE = new AppModule();

    /**
     * Arity 1 matches the single Module argument of invoke.
     */
    public AppModule() {
        super(1);
    }

    @Override
    public final Unit invoke(Module $this$module) {
        // Kotlin's parameter check throws on a null module before any entry is registered.
        Intrinsics.checkNotNullParameter($this$module, "$this$module");

        // The definition objects are shared singletons themselves, so each BeanDefinition keeps a
        // reference to one INSTANCE rather than a new function object.
        UserAgentDefinition userAgentDefinition = UserAgentDefinition.INSTANCE;

        // Every entry takes its qualifier from the root scope qualifier and has a null secondary qualifier, so
        // only the bound class tells entries apart. Each class is bound just once here, and a new
        // entry needs a class not already listed.
        Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // In Koin's BeanDefinition, the third argument is the entry's own qualifier. Null makes
        // the entry match lookups with a null qualifier, which is what every Scope.get call in
        // these definition classes passes.
        Qualifier secondaryQualifier = null;

        Kind kind = Kind.Singleton;
        // An empty list of secondary types means the entry is found only by its primary class. For
        // example, the RefreshTokenProviderImpl built for the RefreshTokenProvider entry cannot be
        // fetched by asking for RefreshTokenProviderImpl.
        List secondaryTypes = CollectionsKt.emptyList();

        // The BeanDefinition ties together scope, primary class, qualifier, building function,
        // kind and extra types. Here the class is UserAgentProvider, which both ApiDefinition and
        // CloudApiDefinition look up.
        BeanDefinition definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(UserAgentProvider.class), secondaryQualifier, userAgentDefinition, kind, secondaryTypes);

        // SingleInstanceFactory keeps the first value it builds and returns it on later lookups,
        // so every consumer of UserAgentProvider shares one object.
        SingleInstanceFactory $this$bind$iv = new SingleInstanceFactory(definition$iv);

        // indexPrimaryType stores the factory in the module's mapping under a key made from class,
        // qualifier and scope qualifier; that key is what Scope.get resolves against.
        $this$module.indexPrimaryType($this$bind$iv);
        // Every Singleton entry runs this get_createdAtStart()/prepareForCreationAtStart() step after
        // indexPrimaryType(). The Factory entries further down go straight from indexPrimaryType()
        // to KoinDefinition.
        if ($this$module.get_createdAtStart()) {
            // Queued singles are built when the modules load rather than on first lookup, so an
            // exception thrown by a definition shows up at startup instead of at first use.
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        // The KoinDefinition wrapper is discarded, so no extra binding or option is attached to
        // the entry.
        new KoinDefinition($this$module, $this$bind$iv);

        DatabaseDefinition databaseDefinition = DatabaseDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // DatabaseDefinition builds PSDatabase once. CacheRepository, DatabaseHelper,
        // MetadataRepository, StreamService and all three factory entries then receive that same
        // object.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PSDatabase.class), secondaryQualifier, databaseDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        RefreshTokenDefinition refreshTokenDefinition = RefreshTokenDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // RefreshTokenProvider is a single, so the RefreshTokenProviderImpl given to
        // CloudApiClient.create is the same instance any other lookup of RefreshTokenProvider
        // returns.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(RefreshTokenProvider.class), secondaryQualifier, refreshTokenDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        SyncRepositoryDefinition syncRepositoryDefinition = SyncRepositoryDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // StreamService comes from SyncRepositoryDefinition, so its first lookup also builds any
        // missing dependencies. Resolving StreamService before anything else creates
        // UserAgentProvider, then the API client, then DeviceUtils, then the database, in the
        // order the constructor arguments are evaluated.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(StreamService.class), secondaryQualifier, syncRepositoryDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        CloudSyncDefinition cloudSyncDefinition = CloudSyncDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // MetadataRepository needs PSApiCloudInterface, which is registered further down. That
        // still works because dependencies are resolved when the repository is built, not when it
        // is registered.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(MetadataRepository.class), secondaryQualifier, cloudSyncDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        ConfigRepositoryDefinition configHolderDefinition = ConfigRepositoryDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // Only the class argument sets the lookup key; local names such as configHolderDefinition
        // have no effect on it.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ConfigRepository.class), secondaryQualifier, configHolderDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        StreamRepositoryDefinition streamRepository = StreamRepositoryDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(StreamRepository.class), secondaryQualifier, streamRepository, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        DatabaseHelperDefinition databaseHelper = DatabaseHelperDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // DatabaseHelper and CacheRepository are both built around the single PSDatabase, so both
        // reach the same Room database object.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(DatabaseHelper.class), secondaryQualifier, databaseHelper, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        CacheDefinition cacheDefinition = CacheDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(CacheRepository.class), secondaryQualifier, cacheDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        QrCodeDefinition qrCodeDefinition = QrCodeDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // QrCodeRepository depends on PSQRCodeInterface, registered later in this body; this again
        // relies on resolving at build time.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(QrCodeRepository.class), secondaryQualifier, qrCodeDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        ConfigDefinition configDefinition = ConfigDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // ConfigDefinition builds DeviceUtils with no dependencies. StreamService,
        // ContentRepository and PSEpgDownloaderParser all receive this one object.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(DeviceUtils.class), secondaryQualifier, configDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        ApiHelperDefinition apiHelperDefinition = ApiHelperDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ApiHelper.class), secondaryQualifier, apiHelperDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        LocalStoreDefinition localStoreDefinition = LocalStoreDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        // The next three entries use kind Factory and wrap the definition in FactoryInstanceFactory
        // instead of SingleInstanceFactory.
        kind = Kind.Factory;
        secondaryTypes = CollectionsKt.emptyList();

        // StreamNameRepository is a factory, so each lookup builds a new repository over the
        // shared PSDatabase. ContentRepository asks for one every time it is built.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(StreamNameRepository.class), secondaryQualifier, localStoreDefinition, kind, secondaryTypes);

        FactoryInstanceFactory $this$factory$iv = new FactoryInstanceFactory(definition$iv);

        // Factory entries skip the createdAtStart step because Koin builds them only on demand and
        // keeps no instance to create in advance.
        $this$module.indexPrimaryType($this$factory$iv);
        new KoinDefinition($this$module, $this$factory$iv);

        RecordsManagerDefinition recordsManagerDefinition = RecordsManagerDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Factory;
        secondaryTypes = CollectionsKt.emptyList();

        // Two lookups of ContentRepository give two ContentRepository objects and two
        // StreamNameRepository objects. All of them hold the same PSDatabase and DeviceUtils
        // singles.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(ContentRepository.class), secondaryQualifier, recordsManagerDefinition, kind, secondaryTypes);

        $this$factory$iv = new FactoryInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$factory$iv);
        new KoinDefinition($this$module, $this$factory$iv);

        EpgParserDefinition epgParserDefinition = EpgParserDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Factory;
        secondaryTypes = CollectionsKt.emptyList();

        // PSEpgDownloaderParser is also a factory, so each lookup yields a new parser while its
        // PSDatabase and DeviceUtils stay the shared singles.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PSEpgDownloaderParser.class), secondaryQualifier, epgParserDefinition, kind, secondaryTypes);

        $this$factory$iv = new FactoryInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$factory$iv);
        new KoinDefinition($this$module, $this$factory$iv);

        ApiDefinition apiDefinition = ApiDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // PSApiInterface is a single, so StreamService shares the one client that ApiDefinition
        // builds from UserAgentProvider.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PSApiInterface.class), secondaryQualifier, apiDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        CloudApiDefinition cloudApiDefinition = CloudApiDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // Building PSApiCloudInterface for the first time also builds UserAgentProvider and
        // RefreshTokenProvider if they do not exist yet. MetadataRepository then receives this
        // same client.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PSApiCloudInterface.class), secondaryQualifier, cloudApiDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        QrCodeApiDefinition qrCodeApiDefinition = QrCodeApiDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // PSQRCodeInterface is the dependency that QrCodeRepository pulls in when that repository
        // is first built.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PSQRCodeInterface.class), secondaryQualifier, qrCodeApiDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        MediaDataDefinition mediaDataDefinition = MediaDataDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PSApiMediaDataInterface.class), secondaryQualifier, mediaDataDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        DownloaderDefinition downloaderDefinition = DownloaderDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        // ConfigHolderDefinition fetches PurpleDownloader from the global root scope, so it
        // returns the object this single entry holds.
        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(PurpleDownloader.class), secondaryQualifier, downloaderDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        GsonDefinition gsonDefinition = GsonDefinition.INSTANCE;

        qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        secondaryQualifier = null;

        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();

        definition$iv = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(Gson.class), secondaryQualifier, gsonDefinition, kind, secondaryTypes);

        $this$bind$iv = new SingleInstanceFactory(definition$iv);

        $this$module.indexPrimaryType($this$bind$iv);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart($this$bind$iv);
        }
        new KoinDefinition($this$module, $this$bind$iv);

        // Returning Unit satisfies Function1<Module, Unit>; the entries added to the module are
        // the real result.
        return Unit.INSTANCE;
    }
}
