/*
 * Forwards WebView provider factory calls to an untyped delegate. The delegate is cast to the
 * boundary interface for converter and feature queries and to a ClassResolver for class
 * resolution, so it must be set to an object of the matching type first.
 */
package webkit.compat

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import reflect.descriptors.ResolvedClass
import reflect.java.JavaClass
import reflect.resolve.ClassResolver
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

/**
 * Adapter class for WebViewProviderFactoryBoundaryInterface.
 */
class WebViewProviderFactoryAdapter : WebViewProviderFactory {
    var delegate: Any? = null

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        // The delegate's converter is re-wrapped through BoundaryInterfaceReflectionUtil as the
        // support-library interface type.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        )
    }

    override fun getSupportedFeatures(): Array<String> =
        (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    fun resolveClass(javaClass: JavaClass): ResolvedClass? {
        // the delegate holds the resolver here and must have been set before use
        val resolver = delegate as ClassResolver?
            ?: throw UninitializedPropertyAccessException("lateinit property resolver has not been initialized")
        return resolver.resolveClass(javaClass)
    }
}
