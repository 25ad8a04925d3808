package app.author.today.purchase_use_cases;

public final class R {
}
