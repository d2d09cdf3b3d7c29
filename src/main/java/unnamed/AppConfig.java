package unnamed;

/**
 * Settings EventPoster posts with: the event endpoint (the event type is appended), the toolbox
 * endpoint and its JWT. Whoever starts the poster sets them; nothing is preset, so no run reaches a
 * host the code names.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public volatile String eventUrl;
    public volatile String toolboxUrl;
    public volatile String token;

    public static AppConfig get() {
        return INSTANCE;
    }
}
