package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

data class CastData(
    @Json(name = "value") val castList: List<CastMember> = ArrayList()
) {
    /**
     * Checks whether the cast list is not empty.
     */
    fun hasData(): Boolean {
        return castList.isNotEmpty()
    }

    /**
     * Returns a list of strings containing only the names of the actors.
     */
    fun getActorsList(): List<String> {
        // Keeps only type "A" members with a non-empty name, so the empty-string fallback never
        // applies.
        return castList
            .filter { (it.name?.isNotEmpty() == true) && ("A" == it.castMemberType) }
            .map { it.name ?: "" }
    }
}
