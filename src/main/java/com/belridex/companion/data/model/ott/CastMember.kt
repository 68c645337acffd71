/*
 * Holds one cast entry read from capitalized JSON keys; CastData counts it as an actor only when
 * name is non-empty and castMemberType equals "A".
 */
package com.belridex.companion.data.model.ott

import com.squareup.moshi.Json

class CastMember (
    @Json(name = "Id")
    var id : Long?,
    @Json(name = "Name")
    var name : String?,
    @Json(name = "FriendlyUrlName")
    var friendlyUrlName : String?,
    @Json(name = "CastMemberType")
    var castMemberType : String?
)
