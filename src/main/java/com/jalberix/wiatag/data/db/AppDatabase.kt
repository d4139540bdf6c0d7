/*
 * Declares the Room database over the message, chat and log tables and hands out one process-wide
 * instance through double-checked locking. Callers reach the DAOs through that instance, and only
 * the application context is kept, so no activity is held.
 */
package com.jalberix.wiatag.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [MessageEntity::class, ChatMessageEntity::class, LogEntity::class], version = 2, exportSchema = false)
abstract class AppDatabase: RoomDatabase() {
    abstract fun locationsDao(): LocationsDao
    abstract fun chatDao(): ChatDao
    abstract fun logsDao(): LogsDao
    companion object {
        /**
         * Volatile makes a write from one thread visible to other threads doing the unlocked null
         * check.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getAppDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                // Re-check inside the lock so only one instance is ever built
                INSTANCE = synchronized(this) {
                    INSTANCE ?: Room
                        .databaseBuilder(context.applicationContext, AppDatabase::class.java, "newwtag.db")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                }
            }
            return INSTANCE!!
        }
    }
}
