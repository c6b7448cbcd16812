package app.ui.lazy

import androidx.annotation.StringRes

/**
 * Arrays compare by identity, so equals and hashCode use the contents of formatArgs instead.
 */
class UserDialogMessage(
    @JvmField @StringRes val title: Int,
    @JvmField @StringRes val text: Int,
    @JvmField val formatArgs: Array<Any>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class must match exactly, so a subclass never equals this type.
        if (null == other || UserDialogMessage::class.java != other::class.java) return false
        other as UserDialogMessage
        return title == other.title
                && text == other.text
                && formatArgs.contentEquals(other.formatArgs)
    }

    override fun hashCode(): Int {
        return ((31 * title) + text) * 31 + formatArgs.contentHashCode()
    }

    override fun toString(): String {
        return "UserDialogMessage(title=$title, text=$text, formatArgs=${formatArgs.contentToString()})"
    }
}
