package app.author.today.authorization;

public final class BuildConfig {
}
