package app.author.today.net;

public final class BuildConfig {
}
