package app.purchase2

/** The premium product's sku and trial flag, as the premium plan loaders hand it on. */
typealias PremiumInfo = PremiumProductInfo
