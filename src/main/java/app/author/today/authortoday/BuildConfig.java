package app.author.today.authortoday;

public final class BuildConfig {
}
