package app.author.today.feature_sync_widget_api;

public final class R {
}
