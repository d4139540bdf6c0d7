/*
 * Stores and reads MessageEntity rows in the SQLite table events through Room, as the concrete
 * implementation of LocationsDao. The constructor prepares one insert adapter and two reusable
 * statements over the shared RoomDatabase. The write methods wrap their statement in a transaction
 * on that database, so a write that throws commits nothing. Reads use one 26-column SELECT ordered
 * by time, newest first, and map each row into a MessageEntity, either once per call
 * (getAllMessages) or again on every change to events (getMessagesLiveData). The column order of
 * the insert, and the constructor argument order in both readers, must stay in step with
 * MessageEntity.
 */
package com.jalberix.wiatag.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class LocationsDao_Impl extends LocationsDao {
    /**
     * The database every method runs on; transactions, statement compilation and the invalidation
     * tracker behind getMessagesLiveData are all reached through this one field.
     */
    private final RoomDatabase __db;

    /**
     * Binds one MessageEntity to the 26-placeholder INSERT and runs it; insertMessages uses it to
     * insert a whole list and collect the new row ids.
     */
    private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

    /**
     * Reusable compiled UPDATE shared across calls to setAllSent; a caller acquires it, binds the
     * flag, runs it and releases it so the next call can reuse the compiled form.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetAllSent;

    /**
     * Reusable compiled DELETE with no parameters, acquired and released around each clearTable
     * call.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    /**
     * Builds the adapter and both shared statements once per DAO; each only supplies its SQL text
     * through createQuery, and the statement is compiled when first acquired, not here.
     */
    public LocationsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict stop the statement with an
                // exception, which inside insertMessages rolls back the whole batch. nullif(?, 0)
                // turns an id of 0 into NULL, so an entity whose id is still 0 is inserted without
                // an explicit key value, while any other id, for example 42, is inserted as given.
                return "INSERT OR ABORT INTO `events` (`id`,`type`,`textValue`,`intValue`,`paramName`,`paramsInJson`,`imagePath`,`isNeedToResize`,`status`,`statusId`,`latitude`,`longitude`,`altitude`,`speed`,`time`,`horizontalAccuracy`,`satellites`,`bearing`,`lbs_mcc`,`lbs_mnc`,`lbs_cid`,`lbs_lac`,`batteryLevel`,`isBeaconAvailable`,`isSent`,`isMockLocation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
                // Placeholders are numbered 1 to 26 in the column order of the INSERT above; the
                // id is always bound as a number and the nullif in the SQL decides whether it is
                // used as a key.
                stmt.bindLong(1, value.getId());
                // Each nullable property is bound as SQL NULL when absent and otherwise with the
                // binder matching its column type, so a null in the object stays NULL in the row
                // instead of becoming 0 or an empty string.
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getType());
                }
                if (value.getTextValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTextValue());
                }
                if (value.getIntValue() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getIntValue());
                }
                if (value.getParamName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParamName());
                }
                if (value.getParamsInJson() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getParamsInJson());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImagePath());
                }
                // The Boolean flag is stored as an integer: true becomes 1, false becomes 0 and
                // null stays NULL, so the column keeps all three states and the readers can
                // rebuild them.
                final Integer _tmp;
                if (value.isNeedToResize() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isNeedToResize() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getStatus());
                }
                if (value.getStatusId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getStatusId());
                }
                // latitude, longitude, altitude, speed and horizontalAccuracy are all bound with
                // bindDouble; the readers turn the first three back into Double but speed and
                // horizontalAccuracy into Float.
                if (value.getLatitude() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindDouble(12, value.getLongitude());
                }
                if (value.getAltitude() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindDouble(13, value.getAltitude());
                }
                if (value.getSpeed() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindDouble(14, value.getSpeed());
                }
                // time is the column both readers sort on, so leaving it null changes where the
                // row appears in their results.
                if (value.getTime() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getTime());
                }
                if (value.getHorizontalAccuracy() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getHorizontalAccuracy());
                }
                if (value.getSatellites() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getSatellites());
                }
                if (value.getBearing() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getBearing());
                }
                // The four lbs_ values are bound as integers, each nullable on its own, so a row
                // can carry some of them and not others.
                if (value.getLbs_mcc() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getLbs_mcc());
                }
                if (value.getLbs_mnc() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getLbs_mnc());
                }
                if (value.getLbs_cid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getLbs_cid());
                }
                if (value.getLbs_lac() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getLbs_lac());
                }
                if (value.getBatteryLevel() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getBatteryLevel());
                }
                // isBeaconAvailable is bound as a plain integer rather than converted from a
                // boolean, so any stored number, not only 0 or 1, is written and read back as the
                // same Integer.
                if (value.isBeaconAvailable() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, value.isBeaconAvailable());
                }
                // isSent is a primitive boolean, so this column is never NULL: true writes 1 and
                // false writes 0.
                final int _tmp_1;
                _tmp_1 = value.isSent() ? 1 : 0;
                stmt.bindLong(25, _tmp_1);
                // isMockLocation is bound straight as an integer with no null branch, so this
                // column is always filled.
                stmt.bindLong(26, value.isMockLocation());
            }
        };
        // There is no WHERE clause, so the single parameter sets isSent on every row of the table
        // at once.
        this.__preparedStmtOfSetAllSent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE events SET isSent= ? ";
                return _query;
            }
        };
        // No WHERE clause and no parameters, so each run removes every row and the same compiled
        // statement can be reused unchanged.
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM events";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction and returns one row id per element, in list order.
     * If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the
     * rows already inserted in this call, so the table is left as it was.
     */
    @Override
    public List<Long> insertMessages(final List<MessageEntity> messages) {
        // Room's check that this blocking call is not being made from inside a suspending
        // transaction; it throws if it is.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfMessageEntity.insertAndReturnIdsList(messages);
            // Must follow the insert and precede endTransaction; without it endTransaction would
            // discard every row just inserted.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets isSent to the given value on all rows in one transaction; on an empty table it changes
     * nothing and still commits.
     */
    @Override
    public void setAllSent(final boolean isSent) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled UPDATE; if another caller is already holding it, acquire hands
        // out a separate statement instead of this one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllSent.acquire();
        int _argIndex = 1;
        final int _tmp;
        // The argument is stored as 1 for true and 0 for false, the same encoding the insert
        // adapter uses for isSent, so the readers see it as that boolean.
        _tmp = isSent ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // Binding happens before the transaction opens; only the execution runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release sits in the finally block after endTransaction, so the shared statement
            // goes back for reuse even when the update throws.
            __preparedStmtOfSetAllSent.release(_stmt);
        }
    }

    /**
     * Empties events in one transaction using the shared DELETE, returning the statement in the
     * finally block whether or not the delete succeeds.
     */
    @Override
    public void clearTable() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearTable.release(_stmt);
        }
    }

    /**
     * Returns a LiveData that runs the SELECT when observed and again each time the invalidation
     * tracker reports a change to events, emitting the full list newest time first. The same
     * RoomSQLiteQuery is reused for every rerun, so it is not released after each query but only
     * when the callable below is finalized.
     */
    @Override
    public LiveData<List<MessageEntity>> getMessagesLiveData() {
        // Each column is aliased to its own name so the readers can find it by name; ORDER BY time
        // DESC puts the largest time first, and since SQLite sorts NULL below every value, rows
        // with no time come last.
        final String _sql = "SELECT `events`.`id` AS `id`, `events`.`type` AS `type`, `events`.`textValue` AS `textValue`, `events`.`intValue` AS `intValue`, `events`.`paramName` AS `paramName`, `events`.`paramsInJson` AS `paramsInJson`, `events`.`imagePath` AS `imagePath`, `events`.`isNeedToResize` AS `isNeedToResize`, `events`.`status` AS `status`, `events`.`statusId` AS `statusId`, `events`.`latitude` AS `latitude`, `events`.`longitude` AS `longitude`, `events`.`altitude` AS `altitude`, `events`.`speed` AS `speed`, `events`.`time` AS `time`, `events`.`horizontalAccuracy` AS `horizontalAccuracy`, `events`.`satellites` AS `satellites`, `events`.`bearing` AS `bearing`, `events`.`lbs_mcc` AS `lbs_mcc`, `events`.`lbs_mnc` AS `lbs_mnc`, `events`.`lbs_cid` AS `lbs_cid`, `events`.`lbs_lac` AS `lbs_lac`, `events`.`batteryLevel` AS `batteryLevel`, `events`.`isBeaconAvailable` AS `isBeaconAvailable`, `events`.`isSent` AS `isSent`, `events`.`isMockLocation` AS `isMockLocation` FROM events ORDER BY time DESC";
        // The 0 is the number of bound arguments, since this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array names what to watch for changes; false means the query is not run inside
        // a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"events"}, false, new Callable<List<MessageEntity>>() {
            @Override
            public List<MessageEntity> call() throws Exception {
                // false means the cursor is not copied into memory first, and null means no
                // cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once by alias before the loop; a missing
                    // alias throws rather than letting a wrong column be read for every row.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTextValue = CursorUtil.getColumnIndexOrThrow(_cursor, "textValue");
                    final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intValue");
                    final int _cursorIndexOfParamName = CursorUtil.getColumnIndexOrThrow(_cursor, "paramName");
                    final int _cursorIndexOfParamsInJson = CursorUtil.getColumnIndexOrThrow(_cursor, "paramsInJson");
                    final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
                    final int _cursorIndexOfIsNeedToResize = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedToResize");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
                    final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
                    final int _cursorIndexOfSatellites = CursorUtil.getColumnIndexOrThrow(_cursor, "satellites");
                    final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
                    final int _cursorIndexOfLbsMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_mcc");
                    final int _cursorIndexOfLbsMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_mnc");
                    final int _cursorIndexOfLbsCid = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_cid");
                    final int _cursorIndexOfLbsLac = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_lac");
                    final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
                    final int _cursorIndexOfIsBeaconAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isBeaconAvailable");
                    final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
                    final int _cursorIndexOfIsMockLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isMockLocation");
                    // Sized to the row count so adding every row needs no regrowth of the list.
                    final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
                    // Each pass turns the current row into one MessageEntity; nullable numeric
                    // columns are tested with isNull first because getInt and its kin return
                    // primitives and cannot express NULL.
                    while(_cursor.moveToNext()) {
                        final Integer _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                        }
                        final String _tmpTextValue;
                        // getString returns null for a NULL column, so the text fields need no
                        // isNull test.
                        _tmpTextValue = _cursor.getString(_cursorIndexOfTextValue);
                        final Integer _tmpIntValue;
                        if (_cursor.isNull(_cursorIndexOfIntValue)) {
                            _tmpIntValue = null;
                        } else {
                            _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
                        }
                        final String _tmpParamName;
                        _tmpParamName = _cursor.getString(_cursorIndexOfParamName);
                        final String _tmpParamsInJson;
                        _tmpParamsInJson = _cursor.getString(_cursorIndexOfParamsInJson);
                        final String _tmpImagePath;
                        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                        final Boolean _tmpIsNeedToResize;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfIsNeedToResize)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfIsNeedToResize);
                        }
                        // Rebuilds the three-state flag: NULL gives null, 0 gives false and any
                        // other number gives true, so a stored 2 reads as true.
                        _tmpIsNeedToResize = _tmp == null ? null : _tmp != 0;
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final Integer _tmpStatusId;
                        if (_cursor.isNull(_cursorIndexOfStatusId)) {
                            _tmpStatusId = null;
                        } else {
                            _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
                        }
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final Double _tmpAltitude;
                        if (_cursor.isNull(_cursorIndexOfAltitude)) {
                            _tmpAltitude = null;
                        } else {
                            _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
                        }
                        // speed and horizontalAccuracy are read as Float, so values written with
                        // bindDouble come back narrowed to float precision.
                        final Float _tmpSpeed;
                        if (_cursor.isNull(_cursorIndexOfSpeed)) {
                            _tmpSpeed = null;
                        } else {
                            _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                        }
                        final Long _tmpTime;
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _tmpTime = null;
                        } else {
                            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                        }
                        final Float _tmpHorizontalAccuracy;
                        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
                            _tmpHorizontalAccuracy = null;
                        } else {
                            _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
                        }
                        final Integer _tmpSatellites;
                        if (_cursor.isNull(_cursorIndexOfSatellites)) {
                            _tmpSatellites = null;
                        } else {
                            _tmpSatellites = _cursor.getInt(_cursorIndexOfSatellites);
                        }
                        final Short _tmpBearing;
                        if (_cursor.isNull(_cursorIndexOfBearing)) {
                            _tmpBearing = null;
                        } else {
                            _tmpBearing = _cursor.getShort(_cursorIndexOfBearing);
                        }
                        final Integer _tmpLbs_mcc;
                        if (_cursor.isNull(_cursorIndexOfLbsMcc)) {
                            _tmpLbs_mcc = null;
                        } else {
                            _tmpLbs_mcc = _cursor.getInt(_cursorIndexOfLbsMcc);
                        }
                        final Integer _tmpLbs_mnc;
                        if (_cursor.isNull(_cursorIndexOfLbsMnc)) {
                            _tmpLbs_mnc = null;
                        } else {
                            _tmpLbs_mnc = _cursor.getInt(_cursorIndexOfLbsMnc);
                        }
                        final Integer _tmpLbs_cid;
                        if (_cursor.isNull(_cursorIndexOfLbsCid)) {
                            _tmpLbs_cid = null;
                        } else {
                            _tmpLbs_cid = _cursor.getInt(_cursorIndexOfLbsCid);
                        }
                        final Integer _tmpLbs_lac;
                        if (_cursor.isNull(_cursorIndexOfLbsLac)) {
                            _tmpLbs_lac = null;
                        } else {
                            _tmpLbs_lac = _cursor.getInt(_cursorIndexOfLbsLac);
                        }
                        final Byte _tmpBatteryLevel;
                        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
                            _tmpBatteryLevel = null;
                        } else {
                            // batteryLevel is read as a short and cast to byte, which keeps the
                            // low eight bits; a stored 87 reads back as 87.
                            _tmpBatteryLevel = (byte) _cursor.getShort(_cursorIndexOfBatteryLevel);
                        }
                        final Integer _tmpIsBeaconAvailable;
                        if (_cursor.isNull(_cursorIndexOfIsBeaconAvailable)) {
                            _tmpIsBeaconAvailable = null;
                        } else {
                            _tmpIsBeaconAvailable = _cursor.getInt(_cursorIndexOfIsBeaconAvailable);
                        }
                        // isSent has no null branch: any non-zero value reads as true and 0 reads
                        // as false.
                        final boolean _tmpIsSent;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                        _tmpIsSent = _tmp_1 != 0;
                        final int _tmpIsMockLocation;
                        _tmpIsMockLocation = _cursor.getInt(_cursorIndexOfIsMockLocation);
                        // Every column except id goes to the constructor in this order, so a
                        // change to MessageEntity's constructor must be mirrored here and in
                        // getAllMessages.
                        final MessageEntity _item = new MessageEntity(_tmpType,_tmpTextValue,_tmpIntValue,_tmpParamName,_tmpParamsInJson,_tmpImagePath,_tmpIsNeedToResize,_tmpStatus,_tmpStatusId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing,_tmpLbs_mcc,_tmpLbs_mnc,_tmpLbs_cid,_tmpLbs_lac,_tmpBatteryLevel,_tmpIsBeaconAvailable,_tmpIsSent,_tmpIsMockLocation);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // id is not a constructor argument, so it is set on the object afterwards.
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed whether mapping finishes or throws; the query object
                    // stays open for the next rerun.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the shared query object to Room's pool only when this callable is
                // garbage-collected, because the LiveData keeps rerunning it until then.
                _statement.release();
            }
        });
    }

    /**
     * One blocking read of every row, newest time first, with the same column mapping as
     * getMessagesLiveData; an empty table gives an empty list.
     */
    @Override
    public List<MessageEntity> getAllMessages() {
        final String _sql = "SELECT `events`.`id` AS `id`, `events`.`type` AS `type`, `events`.`textValue` AS `textValue`, `events`.`intValue` AS `intValue`, `events`.`paramName` AS `paramName`, `events`.`paramsInJson` AS `paramsInJson`, `events`.`imagePath` AS `imagePath`, `events`.`isNeedToResize` AS `isNeedToResize`, `events`.`status` AS `status`, `events`.`statusId` AS `statusId`, `events`.`latitude` AS `latitude`, `events`.`longitude` AS `longitude`, `events`.`altitude` AS `altitude`, `events`.`speed` AS `speed`, `events`.`time` AS `time`, `events`.`horizontalAccuracy` AS `horizontalAccuracy`, `events`.`satellites` AS `satellites`, `events`.`bearing` AS `bearing`, `events`.`lbs_mcc` AS `lbs_mcc`, `events`.`lbs_mnc` AS `lbs_mnc`, `events`.`lbs_cid` AS `lbs_cid`, `events`.`lbs_lac` AS `lbs_lac`, `events`.`batteryLevel` AS `batteryLevel`, `events`.`isBeaconAvailable` AS `isBeaconAvailable`, `events`.`isSent` AS `isSent`, `events`.`isMockLocation` AS `isMockLocation` FROM events ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The check runs after the query object is acquired but before the try block, so if it
        // throws the acquired query object is not released by the finally block below.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are resolved once per call before the loop, so a missing alias throws
            // before any row is mapped.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTextValue = CursorUtil.getColumnIndexOrThrow(_cursor, "textValue");
            final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intValue");
            final int _cursorIndexOfParamName = CursorUtil.getColumnIndexOrThrow(_cursor, "paramName");
            final int _cursorIndexOfParamsInJson = CursorUtil.getColumnIndexOrThrow(_cursor, "paramsInJson");
            final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
            final int _cursorIndexOfIsNeedToResize = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeedToResize");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "statusId");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
            final int _cursorIndexOfSatellites = CursorUtil.getColumnIndexOrThrow(_cursor, "satellites");
            final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
            final int _cursorIndexOfLbsMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_mcc");
            final int _cursorIndexOfLbsMnc = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_mnc");
            final int _cursorIndexOfLbsCid = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_cid");
            final int _cursorIndexOfLbsLac = CursorUtil.getColumnIndexOrThrow(_cursor, "lbs_lac");
            final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
            final int _cursorIndexOfIsBeaconAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "isBeaconAvailable");
            final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
            final int _cursorIndexOfIsMockLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "isMockLocation");
            final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
            // Same per-row mapping as the LiveData reader: nullable numbers go through isNull,
            // text through getString, and the flag, byte and float conversions match.
            while(_cursor.moveToNext()) {
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                final String _tmpTextValue;
                _tmpTextValue = _cursor.getString(_cursorIndexOfTextValue);
                final Integer _tmpIntValue;
                if (_cursor.isNull(_cursorIndexOfIntValue)) {
                    _tmpIntValue = null;
                } else {
                    _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
                }
                final String _tmpParamName;
                _tmpParamName = _cursor.getString(_cursorIndexOfParamName);
                final String _tmpParamsInJson;
                _tmpParamsInJson = _cursor.getString(_cursorIndexOfParamsInJson);
                final String _tmpImagePath;
                _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
                final Boolean _tmpIsNeedToResize;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsNeedToResize)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsNeedToResize);
                }
                // NULL gives null, 0 gives false and any other stored number gives true.
                _tmpIsNeedToResize = _tmp == null ? null : _tmp != 0;
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final Integer _tmpStatusId;
                if (_cursor.isNull(_cursorIndexOfStatusId)) {
                    _tmpStatusId = null;
                } else {
                    _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
                }
                final Double _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                }
                final Double _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                }
                final Double _tmpAltitude;
                if (_cursor.isNull(_cursorIndexOfAltitude)) {
                    _tmpAltitude = null;
                } else {
                    _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
                }
                final Float _tmpSpeed;
                if (_cursor.isNull(_cursorIndexOfSpeed)) {
                    _tmpSpeed = null;
                } else {
                    _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
                }
                final Long _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                }
                final Float _tmpHorizontalAccuracy;
                if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
                    _tmpHorizontalAccuracy = null;
                } else {
                    _tmpHorizontalAccuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
                }
                final Integer _tmpSatellites;
                if (_cursor.isNull(_cursorIndexOfSatellites)) {
                    _tmpSatellites = null;
                } else {
                    _tmpSatellites = _cursor.getInt(_cursorIndexOfSatellites);
                }
                final Short _tmpBearing;
                if (_cursor.isNull(_cursorIndexOfBearing)) {
                    _tmpBearing = null;
                } else {
                    _tmpBearing = _cursor.getShort(_cursorIndexOfBearing);
                }
                final Integer _tmpLbs_mcc;
                if (_cursor.isNull(_cursorIndexOfLbsMcc)) {
                    _tmpLbs_mcc = null;
                } else {
                    _tmpLbs_mcc = _cursor.getInt(_cursorIndexOfLbsMcc);
                }
                final Integer _tmpLbs_mnc;
                if (_cursor.isNull(_cursorIndexOfLbsMnc)) {
                    _tmpLbs_mnc = null;
                } else {
                    _tmpLbs_mnc = _cursor.getInt(_cursorIndexOfLbsMnc);
                }
                final Integer _tmpLbs_cid;
                if (_cursor.isNull(_cursorIndexOfLbsCid)) {
                    _tmpLbs_cid = null;
                } else {
                    _tmpLbs_cid = _cursor.getInt(_cursorIndexOfLbsCid);
                }
                final Integer _tmpLbs_lac;
                if (_cursor.isNull(_cursorIndexOfLbsLac)) {
                    _tmpLbs_lac = null;
                } else {
                    _tmpLbs_lac = _cursor.getInt(_cursorIndexOfLbsLac);
                }
                final Byte _tmpBatteryLevel;
                if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
                    _tmpBatteryLevel = null;
                } else {
                    // The short read here is cast to byte, keeping its low eight bits, as in the
                    // LiveData reader.
                    _tmpBatteryLevel = (byte) _cursor.getShort(_cursorIndexOfBatteryLevel);
                }
                final Integer _tmpIsBeaconAvailable;
                if (_cursor.isNull(_cursorIndexOfIsBeaconAvailable)) {
                    _tmpIsBeaconAvailable = null;
                } else {
                    _tmpIsBeaconAvailable = _cursor.getInt(_cursorIndexOfIsBeaconAvailable);
                }
                final boolean _tmpIsSent;
                final int _tmp_1;
                // A stored 0 reads as false and any other value as true.
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                final int _tmpIsMockLocation;
                _tmpIsMockLocation = _cursor.getInt(_cursorIndexOfIsMockLocation);
                // Constructor arguments follow the same order as in getMessagesLiveData and
                // exclude id, which is set right after.
                final MessageEntity _item = new MessageEntity(_tmpType,_tmpTextValue,_tmpIntValue,_tmpParamName,_tmpParamsInJson,_tmpImagePath,_tmpIsNeedToResize,_tmpStatus,_tmpStatusId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing,_tmpLbs_mcc,_tmpLbs_mnc,_tmpLbs_cid,_tmpLbs_lac,_tmpBatteryLevel,_tmpIsBeaconAvailable,_tmpIsSent,_tmpIsMockLocation);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query object are released here on every path, unlike
            // the LiveData reader, where the query object outlives each run.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows in events; COUNT(*) always yields one row, so the 0L branch applies only if the
     * cursor comes back with no row at all.
     */
    @Override
    public long getMessagesCount() {
        final String _sql = "SELECT COUNT(*) FROM events";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                // Column 0 is the only column of this query, the count itself.
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the rows whose id is in the list, in one statement and one transaction. The SQL is
     * built per call with one placeholder per element: ids [3, 7, 9] gives "DELETE FROM events
     * where id in (?,?,?)" bound to 3, 7 and 9. Because the placeholder count changes, the
     * statement is compiled fresh each time rather than shared. ids must not be null, since size()
     * is called on it.
     */
    @Override
    public void deleteMessages(final List<Long> ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM events where id in (");
        final int _inputSize = ids.size();
        // Appends exactly _inputSize comma-separated question marks, so the number of placeholders
        // always equals the number of elements bound below.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null element binds SQL NULL, which matches no row because NULL is never equal to
            // anything in an IN test.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            // Placeholders are 1-based, so the index starts at 1 and advances once per element,
            // keeping element k bound to placeholder k.
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            // Ids with no matching row are simply not found; a repeated id only repeats a
            // placeholder, and its row is deleted once.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
