package storage

/**
 * The books API of the content server that the books service (ApiBookService) sends its requests
 * through.
 */
interface BookStorage
