package app.author.today.education_api;

public final class R {
}
