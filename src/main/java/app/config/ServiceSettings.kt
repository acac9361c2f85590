package app.config

/**
 * The settings of the books service, handed to ApiBookService; none of them is read yet.
 */
class ServiceSettings
