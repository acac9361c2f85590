package results

/**
 * The result that an item-mapping function hands back through MultiFunctionWrapper.apply (every
 * kind but 3); the wrapper only checks a result against this type.
 */
interface ItemResult
