package user.account;

/**
 * The purchase flow's XML preferences parser: one per graph, holding no state of its own.
 */
public final class XmlParserProvider {
}
