/*
 * Holds a named place with coordinates and a distance label, all in mutable fields.
 */
package com.brabetix.data.model

data class LocationModel(var rowid: String, var name: String, var address: String,
                    var latitude: Double, var longitude: Double, var distance: String = ""){

    // Equality deliberately ignores coordinates and distance.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocationModel

        if (rowid != other.rowid) return false
        if (name != other.name) return false
        if (address != other.address) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal locations get the same hash,
     * which map keys rely on. Changing rowid, name or address after the object is used as a map
     * key can make that entry unreachable.
     */
    override fun hashCode(): Int {
        var result = rowid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + address.hashCode()
        return result
    }
}
