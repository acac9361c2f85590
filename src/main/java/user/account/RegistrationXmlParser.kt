/*
 * Builds registration fields keyed by view id from a base config and an app-specific config found
 * by resource name, then fills values from the response: first from child nodes named by each
 * field's xmlName, then from account-status attributes, and finally tags the credit card country
 * with a country code.
 */
package user.account

import android.util.SparseArray
import androidx.core.util.forEach
import com.evsanor.bp.android.R
import app.di3.AppContext
import registration.RegistrationConfigLoader
import registration.RegistrationField
import app.xml.XmlNode

/*
 *  Parses registration field values from the account XML response.
 */
internal class RegistrationXmlParser : XmlNodeParser {

    override fun parse(xmlNode: XmlNode): Any {
        val fields = SparseArray<RegistrationField>()

        // Configuration from base file
        RegistrationConfigLoader.loadInto(fields, R.raw.registration_config_base)

        // Configuration from app-specific file
        RegistrationConfigLoader.loadInto(fields, AppContext.getInstance().context.resources.getIdentifier(
                "registration_config", "raw", AppContext.getInstance().context.packageName))

        // Loading data into registration fields from the response
        fields.forEach { _: Int, field: RegistrationField ->
            val fieldNode = xmlNode.child(field.xmlName)
            if (fieldNode != null)
                // Fields without a matching node are left unchanged here.
                field.value = fieldNode.text
        }

        val accountStatusNode = xmlNode.child("account-status")
        if (accountStatusNode != null) {
            // These override values set from child nodes; a missing attribute sets the value to
            // null, and user-name goes into the email field.
            fields[R.id.user_first_name]?.value = accountStatusNode.attributes["first-name"]
            fields[R.id.user_last_name]?.value = accountStatusNode.attributes["last-name"]
            fields[R.id.user_email]?.value = accountStatusNode.attributes["user-name"]
        }

        val countryCodeNode = xmlNode.child("personal-country-code")
        var personalCountryCode: String? = null
        if(countryCodeNode != null){
            personalCountryCode = countryCodeNode.text
        }

        val countryCodeNode2 = xmlNode.child("country-code")
        var countryCode: String? = null
        if(countryCodeNode2 != null){
            countryCode = countryCodeNode2.text
        }

        // Append the country code (or the personal country code when it is empty) to a non-empty credit card country
        val creditCardField = fields[R.id.user_credit_card_country]
        if (creditCardField != null && creditCardField.value != null &&
                creditCardField.value!!.isNotEmpty() &&
                (countryCode?.isNotEmpty() == true || personalCountryCode != null)) {
                // E.g. "CA" with country-code "US" gives "CA;US"; with an empty country-code and
                // personal code "GB", "CA;GB".
                creditCardField.value += ";${if (countryCode?.isNotEmpty() == true) countryCode else personalCountryCode}"
        }

        // The SparseArray itself is returned as Any, so callers must cast it.
        return fields
    }
}
