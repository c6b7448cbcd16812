/*
 * Build failure for a meta-data key missing from the manifest, carrying METADATA_NOT_FOUND.
 */
package net.quaritor.ixlavex.error.build

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.BuildException

open class MetadataNotFoundException(key: String) :
        BuildException("Key \"$key\" not found in manifest meta-data", XTSStatus.METADATA_NOT_FOUND)
