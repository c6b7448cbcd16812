package assets

/**
 * The XTS component's handler of the socket's asset paths. The connection service takes one but
 * serves no asset yet, so it has no members.
 */
class AssetPathHandler
