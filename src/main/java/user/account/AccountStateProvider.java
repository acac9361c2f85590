package user.account;

/**
 * The purchase flow's account state store: one per graph, holding no state of its own.
 */
public final class AccountStateProvider {
}
