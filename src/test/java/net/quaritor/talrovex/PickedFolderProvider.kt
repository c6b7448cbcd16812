package net.quaritor.talrovex

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import java.io.File

/**
 * Stands in for the device's storage documents provider behind the folder picker: documents are
 * the files under [root], with ids "primary:<path below root>" as on a device.
 */
class PickedFolderProvider : ContentProvider() {
  companion object {
    const val AUTHORITY = "net.quaritor.talrovex.test.documents"
    lateinit var root: File

    /** The tree uri the picker hands back for [folder]. */
    fun treeUri(folder: File): Uri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, id(folder))

    private fun id(file: File) = "primary:" + file.relativeTo(root).path
  }

  private fun file(uri: Uri) = File(root, DocumentsContract.getDocumentId(uri).substringAfter(':'))

  override fun onCreate() = true

  // The children of a folder, or one document's columns (id, display name)
  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
    val columns = projection ?: arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
    val files = if (uri.pathSegments.last() == "children") file(uri).listFiles().orEmpty().toList() else listOf(file(uri))
    return MatrixCursor(columns).apply {
      files.forEach { f -> addRow(columns.map { if (it == DocumentsContract.Document.COLUMN_DISPLAY_NAME) f.name else id(f) }) }
    }
  }

  // createDocument names the new document (the file comes with the first write); deleteDocument
  override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
    val uri = extras!!.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!
    if (method == "android:deleteDocument") file(uri).delete()
    val name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)
    return Bundle().apply {
      if (name != null) putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, id(File(file(uri), name))))
    }
  }

  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
    ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
