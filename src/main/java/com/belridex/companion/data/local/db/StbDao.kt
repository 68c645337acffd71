/*
 * Room data-access object for the stbs table, where rows are addressed by gateway MAC and box IP.
 * changeStbInUse moves the in-use flag within a gateway, and getStbInUse reads that flag back as
 * LiveData.
 */
package com.belridex.companion.data.local.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.belridex.companion.data.model.Stb
import timber.log.Timber

@Dao
abstract class StbDao {
    /**
     * Clearing must come before setting, because the reverse order would unset the newly chosen
     * box. The two updates are separate statements, so if the second fails or boxIp matches no
     * row, the gateway ends up with no box in use. Errors are logged and never reach the caller.
     */
    open fun changeStbInUse(gatewayMac: String, boxIp: String) {
        try {
            //it would be better to do this throug @Transaction
            clearStbInUse(gatewayMac)
            setStbInUse(gatewayMac, boxIp)
        } catch (e: Throwable ) {
            Timber.e(e, "changeStbInUse :: ")
        }
    }

    @Query("UPDATE stbs SET inUse = 1 where gatewayMac = :gatewayMac And boxIp = :boxIp")
    abstract fun setStbInUse(gatewayMac: String, boxIp: String)

    @Query("UPDATE stbs SET inUse = 0 where gatewayMac = :gatewayMac And inUse = 1")
    abstract fun clearStbInUse(gatewayMac: String)
    /**
     * Clears only the named box, whereas the one-argument overload clears every in-use box of the
     * gateway.
     */
    @Query("UPDATE stbs SET inUse = 0 where gatewayMac = :gatewayMac And boxIp = :boxIp")
    abstract fun clearStbInUse(gatewayMac: String, boxIp: String)

    /**
     * The LiveData emits null when no box of this gateway is marked in use.
     */
    @Query("SELECT * FROM stbs where gatewayMac = :gatewayMac AND inUse= 1")
    abstract fun getStbInUse(gatewayMac: String): LiveData<Stb?>

    @Delete
    abstract fun deleteStb(stb: Stb)

    @Query("DELETE FROM stbs where gatewayMac = :gatewayMac AND boxIp = :boxIp")
    abstract fun deleteStb(gatewayMac: String, boxIp: String)

    @Query("DELETE FROM stbs where gatewayMac = :gatewayMac")
    abstract fun deleteStbsForGateway(gatewayMac: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(stb: Stb)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(stbs: List<Stb>)

    @Query("SELECT * FROM stbs WHERE gatewayMac = :gatewayMac AND boxIp = :boxIp")
    abstract fun getStb(gatewayMac: String, boxIp: String): LiveData<Stb?>

    @Update
    abstract fun updateStb(stb: Stb)

    /**
     * SQLite treats == the same as =, so this updates the name of exactly the row matching both
     * keys.
     */
    @Query("UPDATE stbs SET boxName == :name WHERE gatewayMac == :gatewayMac AND boxIp == :boxIp")
    abstract fun updateStbName(gatewayMac: String, boxIp: String, name: String)

    @Query("SELECT * FROM stbs where gatewayMac = :gatewayMac")
    abstract fun getGwStbs(gatewayMac: String): LiveData<List<Stb>>

    /**
     * Emits 0 for a gateway with no stored boxes and re-emits whenever the stbs table changes.
     */
    @Query("SELECT COUNT(*) FROM stbs where gatewayMac = :gatewayMac")
    abstract fun getNumberOfStbsForGw(gatewayMac: String): LiveData<Int>
}
