package net.quaritor.talrovex.utils

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * TalroVexApplication sets FileStreams.context; it is the shared field of [AppContextHolder].
 * McUtils copies the agent's settings database with its stream openers.
 */
object FileStreams : AppContextHolder() {
    fun FileDescriptor.openInputStream(): FileInputStream = FileInputStream(this)

    fun File.openOutputStream(): FileOutputStream = FileOutputStream(this)
}
