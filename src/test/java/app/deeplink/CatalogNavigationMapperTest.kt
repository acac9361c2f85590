package app.deeplink

import android.net.Uri
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogNavigationMapperTest {
    /**
     * Each call starts from a fresh builder, so nothing carries over between tests.
     */
    private fun map(json: String): Uri =
        CatalogNavigationMapper(Uri.Builder().scheme("app").authority("catalog").path("publications"))
            .invoke(JsonParser.parseString(json))

    @Test
    fun filtersBecomeQueryParameters() {
        // Expected mapping: Countries with a null iso gives region from the name, Languages gives
        // language from the iso, and PublicationTypes Weeklies gives type Magazines.
        val uri = map("""[
            {"itemType":"Category","root":{"name":"Countries"},"item":{"iso":null,"name":"Europe"}},
            {"itemType":"Category","root":{"name":"Languages"},"item":{"iso":"fr"}},
            {"itemType":"Category","root":{"name":"PublicationTypes"},"item":{"name":"Weeklies"}}]""")
        assertEquals("/publications", uri.path)
        assertEquals("Europe", uri.getQueryParameter("region"))
        assertEquals("fr", uri.getQueryParameter("language"))
        assertEquals("Magazines", uri.getQueryParameter("type"))
    }

    @Test
    fun publicationSwitchesToOrderAndStops() {
        // The Publication entry comes first, so the path becomes /order with its cid, and the
        // later Languages entry adds no language.
        val uri = map("""[
            {"itemType":"Publication","item":{"cid":"abc1"}},
            {"itemType":"Category","root":{"name":"Languages"},"item":{"iso":"de"}}]""")
        assertEquals("/order", uri.path)
        assertEquals("abc1", uri.getQueryParameter("cid"))
        assertEquals(null, uri.getQueryParameter("language"))
    }
}
