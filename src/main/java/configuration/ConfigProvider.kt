package configuration

/**
 * The configuration source the publications hub is built with (MainFactory hands one to
 * PublicationsHubViewModel). The hub reads its settings from AppConfiguration, so this type
 * carries no members of its own.
 */
interface ConfigProvider
