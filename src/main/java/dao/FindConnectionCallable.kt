package dao

/** Reads one connection back by the caller's query, as ConnectionInfoQuery does. */
typealias FindConnectionCallable = ConnectionInfoQuery
