package app.alias

/**
 * Holds one AliasStorage as a read-only reference.
 */
class AliasStorageHolder(val aliasStorage: AliasStorage)
