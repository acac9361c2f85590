package inputmethod

import androidx.core.view.inputmethod.InputContentInfoCompat

/** Content an input method hands over (an image, say): its URI, description and link. */
class InputContentInfoWrapper(val impl: InputContentInfoCompat)
