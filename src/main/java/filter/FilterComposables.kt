package filter

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

//region Icons

@Suppress("FunctionName", "PrivatePropertyName", "FunctionName", "FunctionName", "FunctionName", "FunctionName")
internal object FilterComposables {

    /**
     * Close icon described as "Back".
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = "Back")
    }

    // endregion

}
