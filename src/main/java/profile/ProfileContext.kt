package profile

/** The cloud profile a rename is made for; its answer renames the local copy of that profile too. */
class ProfileContext(val profileId: String)
