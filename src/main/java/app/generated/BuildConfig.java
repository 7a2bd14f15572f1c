package app.generated;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.myvpn.ijk_demo";

    public static final String BUILD_TYPE = "release";

}
