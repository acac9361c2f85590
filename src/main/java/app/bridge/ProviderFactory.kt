package app.bridge

import m8.q_2
import m8.r_2
import m8.u_2
import pdf.image.PdfImageLoaderFactory

/**
 * Each call returns a new PdfImageLoaderFactory, whatever multiFactory is passed.
 */
public class ProviderFactory : r_2 {
    override fun b(multiFactory: u_2): q_2<Any, Any> {
        return PdfImageLoaderFactory()
    }
}
