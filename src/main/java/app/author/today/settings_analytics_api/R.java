package app.author.today.settings_analytics_api;

public final class R {
}
