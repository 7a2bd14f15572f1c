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

import lp.y2_2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import np.f0_2;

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

// Module body: registers the SDK's singletons and factories in order
public final class AppModule extends n0_2 implements Function1<lx.c_2, y2_2> {

    public static final AppModule INSTANCE = new AppModule();

    public AppModule() {
        super(1);
    }

    /**
     * Registers 21 entries. Eighteen have kind Singleton. Three have kind Factory:
     * StreamNameRepository, ContentRepository and PSEpgDownloaderParser.
     */
    @Override
    public final y2_2 invoke(lx.c_2 $this$module) {
        l0_2.p($this$module, "$this$module");

        UserAgentDefinition userAgentDefinition = UserAgentDefinition.INSTANCE;

        // Every entry takes its qualifier from px.d_2.e.a() and has a null secondary qualifier, so
        // only the bound class tells entries apart. Each class is bound just once here, and a new
        // entry needs a class not already listed.
        ox.c_2 qualifier = px.d_2.e.a();
        ox.c_2 secondaryQualifier = null;

        hx.e_2 kind = hx.e_2.Singleton;
        List secondaryTypes = f0_2.J();

        // The key is the class passed here, not the definition's name: this entry is keyed by
        // UserAgentProvider, and the one for SyncRepositoryDefinition is keyed by StreamService.
        hx.a_2 definition$iv = new hx.a_2(qualifier, l1_2.d(UserAgentProvider.class), secondaryQualifier, userAgentDefinition, kind, secondaryTypes);

        jx.f_2 $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        // Every Singleton entry runs this m()/v() step after q(). The Factory entries further down
        // go straight from q() to hx.f_2.
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        DatabaseDefinition databaseDefinition = DatabaseDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        // StreamService, MetadataRepository, DatabaseHelper, CacheRepository and all three Factory
        // entries ask for PSDatabase while they are being built.
        definition$iv = new hx.a_2(qualifier, l1_2.d(PSDatabase.class), secondaryQualifier, databaseDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        RefreshTokenDefinition refreshTokenDefinition = RefreshTokenDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(RefreshTokenProvider.class), secondaryQualifier, refreshTokenDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        SyncRepositoryDefinition syncRepositoryDefinition = SyncRepositoryDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        // StreamService needs PSApiInterface, and that interface is only registered at a later
        // entry. The order of entries here therefore does not follow the dependencies between
        // them.
        definition$iv = new hx.a_2(qualifier, l1_2.d(StreamService.class), secondaryQualifier, syncRepositoryDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        CloudSyncDefinition cloudSyncDefinition = CloudSyncDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(MetadataRepository.class), secondaryQualifier, cloudSyncDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        // This entry uses ConfigRepositoryDefinition and binds ConfigRepository. The class named
        // ConfigHolderDefinition is not registered in this module.
        ConfigRepositoryDefinition configHolderDefinition = ConfigRepositoryDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(ConfigRepository.class), secondaryQualifier, configHolderDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        StreamRepositoryDefinition streamRepository = StreamRepositoryDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(StreamRepository.class), secondaryQualifier, streamRepository, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        DatabaseHelperDefinition databaseHelper = DatabaseHelperDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(DatabaseHelper.class), secondaryQualifier, databaseHelper, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        CacheDefinition cacheDefinition = CacheDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(CacheRepository.class), secondaryQualifier, cacheDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        QrCodeDefinition qrCodeDefinition = QrCodeDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(QrCodeRepository.class), secondaryQualifier, qrCodeDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        ConfigDefinition configDefinition = ConfigDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        // ConfigDefinition is bound to DeviceUtils, which StreamService, ContentRepository and
        // PSEpgDownloaderParser ask for.
        definition$iv = new hx.a_2(qualifier, l1_2.d(DeviceUtils.class), secondaryQualifier, configDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        ApiHelperDefinition apiHelperDefinition = ApiHelperDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(ApiHelper.class), secondaryQualifier, apiHelperDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        LocalStoreDefinition localStoreDefinition = LocalStoreDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        // The next three entries use kind Factory and wrap the definition in jx.a_2 instead of
        // jx.f_2.
        kind = hx.e_2.Factory;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(StreamNameRepository.class), secondaryQualifier, localStoreDefinition, kind, secondaryTypes);

        jx.a_2 $this$factory$iv = new jx.a_2(definition$iv);

        $this$module.q($this$factory$iv);
        new hx.f_2($this$module, $this$factory$iv);

        RecordsManagerDefinition recordsManagerDefinition = RecordsManagerDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Factory;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(ContentRepository.class), secondaryQualifier, recordsManagerDefinition, kind, secondaryTypes);

        $this$factory$iv = new jx.a_2(definition$iv);

        $this$module.q($this$factory$iv);
        new hx.f_2($this$module, $this$factory$iv);

        EpgParserDefinition epgParserDefinition = EpgParserDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Factory;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(PSEpgDownloaderParser.class), secondaryQualifier, epgParserDefinition, kind, secondaryTypes);

        $this$factory$iv = new jx.a_2(definition$iv);

        $this$module.q($this$factory$iv);
        new hx.f_2($this$module, $this$factory$iv);

        ApiDefinition apiDefinition = ApiDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        // Back to kind Singleton. The API interfaces registered from here on are taken by entries
        // registered earlier: StreamService, MetadataRepository and QrCodeRepository.
        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(PSApiInterface.class), secondaryQualifier, apiDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        CloudApiDefinition cloudApiDefinition = CloudApiDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        // CloudApiDefinition asks for UserAgentProvider and RefreshTokenProvider, which are the
        // first and third entries in this module.
        definition$iv = new hx.a_2(qualifier, l1_2.d(PSApiCloudInterface.class), secondaryQualifier, cloudApiDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        QrCodeApiDefinition qrCodeApiDefinition = QrCodeApiDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(PSQRCodeInterface.class), secondaryQualifier, qrCodeApiDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        MediaDataDefinition mediaDataDefinition = MediaDataDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(PSApiMediaDataInterface.class), secondaryQualifier, mediaDataDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        DownloaderDefinition downloaderDefinition = DownloaderDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(PurpleDownloader.class), secondaryQualifier, downloaderDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        GsonDefinition gsonDefinition = GsonDefinition.INSTANCE;

        qualifier = px.d_2.e.a();
        secondaryQualifier = null;

        kind = hx.e_2.Singleton;
        secondaryTypes = f0_2.J();

        definition$iv = new hx.a_2(qualifier, l1_2.d(Gson.class), secondaryQualifier, gsonDefinition, kind, secondaryTypes);

        $this$bind$iv = new jx.f_2(definition$iv);

        $this$module.q($this$bind$iv);
        if ($this$module.m()) {
            $this$module.v($this$bind$iv);
        }
        new hx.f_2($this$module, $this$bind$iv);

        return y2_2.a;
    }
}
