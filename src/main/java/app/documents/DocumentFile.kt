package app.documents

/** One file of a featured document; only PDF files ("application/pdf") can be opened. */
class DocumentFile(val mimeType: String?)
