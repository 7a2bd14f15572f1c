package dao

/** Looks a connection up by the caller's playlist-name query, as ConnectionInfoQuery does. */
typealias PlaylistNameQuery = ConnectionInfoQuery
