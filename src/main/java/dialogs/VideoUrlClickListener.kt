package dialogs

import android.content.DialogInterface
import android.widget.EditText
import io.reactivex.functions.Consumer

/**
 * The OK button of the add-video dialog: the URL typed into [urlView] goes to [consumer].
 */
class VideoUrlClickListener(
    private val consumer: Consumer<Any?>,
    private val urlView: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        consumer.accept(urlView.text.toString().trim())
    }
}
