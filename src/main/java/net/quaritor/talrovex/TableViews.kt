package net.quaritor.talrovex

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * A one-line search field; each edit is handed to updateSearchTextState.
 */
@Composable
fun SearchTextField(searchText: String, updateSearchTextState: (String) -> Unit) {
    OutlinedTextField(
        value = searchText,
        onValueChange = updateSearchTextState,
        label = { Text(stringResource(R.string.db_search)) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/**
 * The column names over the rows, one fixed-width cell per value, scrolling both ways. With a
 * search text, only the rows holding it in some cell are shown (case ignored).
 */
@Composable
fun SimpleTable(columns: Array<String>, rows: Array<Array<String>>, searchText: String = "") {
    val shown = if (searchText.isEmpty()) rows.toList()
    else rows.filter { row -> row.any { it.contains(searchText, ignoreCase = true) } }
    val scroll = rememberScrollState()
    LazyColumn(Modifier.fillMaxWidth().horizontalScroll(scroll).padding(horizontal = 16.dp)) {
        item {
            TableRow(columns, header = true)
            HorizontalDivider()
        }
        items(shown) { TableRow(it, header = false) }
    }
}

@Composable
private fun TableRow(cells: Array<String>, header: Boolean) {
    Row(Modifier.padding(vertical = 4.dp)) {
        cells.forEach {
            Text(
                it,
                Modifier.width(160.dp).padding(end = 8.dp),
                maxLines = if (header) 1 else 3,
                overflow = TextOverflow.Ellipsis,
                style = if (header) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
