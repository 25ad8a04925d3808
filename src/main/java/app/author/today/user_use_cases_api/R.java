package app.author.today.user_use_cases_api;

public final class R {
}
