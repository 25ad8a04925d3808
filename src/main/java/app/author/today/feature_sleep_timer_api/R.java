package app.author.today.feature_sleep_timer_api;

public final class R {
}
