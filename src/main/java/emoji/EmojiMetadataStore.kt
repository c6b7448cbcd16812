package emoji

/**
 * The module the XTS component is built with; it carries no state of its own.
 */
class EmojiMetadataStore
