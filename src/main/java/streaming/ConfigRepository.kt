package streaming

/**
 * Bound in Koin by AppModule; nothing in the SDK resolves it yet. The app config itself is kept by
 * the session store (PurpleSessionStore.getConfig).
 */
class ConfigRepository
