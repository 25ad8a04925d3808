package app.author.today.navigation_api;

public final class BuildConfig {
}
