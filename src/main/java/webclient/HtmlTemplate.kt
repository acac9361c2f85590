package webclient

/** The page the reader webview loads: module scripts go between [resource] and [index]. */
object HtmlTemplate {
    const val resource = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
    const val index = "<body></body></html>"
}
