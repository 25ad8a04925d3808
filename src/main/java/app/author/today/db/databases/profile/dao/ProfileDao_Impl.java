/*
 * Stores user profile records in a `profile` table of a Room database and reads them back. A
 * nested notification-settings object is flattened into 41 columns next to 26 top-level columns.
 * Writes (insert-or-replace, delete by id, delete every row except one id) run as Kotlin suspend
 * calls inside a database transaction. Reads either return one row once or stream it as a Flow
 * that re-queries whenever the table changes. The insert binder and both read mappers handle every
 * column the same way through the shared converter fields, so a schema change has to be made in
 * all three.
 */
package app.author.today.db.databases.profile.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.convertors.IntListConverter;
import app.author.today.db.convertors.StringListConverter;
import app.author.today.db.databases.profile.entity.ProfileDb;
import app.author.today.db.databases.profile.entity.embedded.NotificationSettingsDb;
import app.author.today.db.databases.profile.entity.enums.UserSexDb;
import app.author.today.db.databases.profile.entity.enums.UserSexEnumConverter;
import app.author.today.db.databases.profile.entity.enums.WebPushFrequencyDb;
import app.author.today.db.databases.profile.entity.enums.WebPushFrequencyEnumConverter;
import app.author.today.db.databases.profile.entity.enums.WorkPreferencesPresetDb;
import app.author.today.db.databases.profile.entity.enums.WorkPreferencesPresetEnumConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.Instant;

/**
 * The adapters and the shared statement are built once in the constructor and reused by every
 * call. The converter fields are used by both the writer and the two readers. One instance
 * therefore serves all operations against the same database handle.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ProfileDao_Impl implements ProfileDao {
  // The database every statement runs against. The write methods open and close transactions on
  // it, and those transactions decide whether a change commits or rolls back.
  private final RoomDatabase __db;

  // Holds the insert-or-replace statement and the binder that maps one profile onto its 67
  // placeholders. Only insert uses it.
  private final EntityInsertionAdapter<ProfileDb> __insertionAdapterOfProfileDb;

  // Its binder reads only the id. Deleting through it removes whatever row currently has that id,
  // whatever the other fields of the passed profile hold.
  private final EntityDeletionOrUpdateAdapter<ProfileDb> __deletionAdapterOfProfileDb;

  // Turns Instant values into epoch-millisecond longs and back. It serves the time, birthday,
  // lastActivity and banEnd columns on both the write and read sides.
  private final DateConverter __dateConverter = new DateConverter();

  // Maps the sex enum to an integer column and back. The same instance encodes on insert and
  // decodes on read, so stored rows stay readable only while its int mapping stays stable.
  private final UserSexEnumConverter __userSexEnumConverter = new UserSexEnumConverter();

  // Turns the roles list into a single text column with toJson and parses it back with
  // toStringList. A null result on the write side is stored as SQL NULL.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Maps the work-preferences preset enum to an integer column on insert and back to the enum on
  // read.
  private final WorkPreferencesPresetEnumConverter __workPreferencesPresetEnumConverter = new WorkPreferencesPresetEnumConverter();

  // Serves both genre-id lists, ignored and selected. Each list is stored as its own text column
  // through toJson and read back through fromJson.
  private final IntListConverter __intListConverter = new IntListConverter();

  // Handles the web-push frequency, which is the only enum inside the embedded notification
  // settings. It is stored as an integer between the bell flags and the web-push flags.
  private final WebPushFrequencyEnumConverter __webPushFrequencyEnumConverter = new WebPushFrequencyEnumConverter();

  // Reusable compiled DELETE that keeps a single id. deleteAllExcept acquires it, binds the id,
  // runs it and hands it back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExcept;

  // Only builds the three statement holders around the given database. No SQL executes here; each
  // holder's query text comes from its createQuery override.
  public ProfileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileDb = new EntityInsertionAdapter<ProfileDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The 67 listed columns are in the exact order the binder fills placeholders 1 to 67. If a
        // new row clashes with a uniqueness constraint, SQLite's OR REPLACE deletes the old row
        // and writes the new one, so insert also acts as a full overwrite. A new column needs an
        // entry here, one more placeholder, and a bind call at the matching index.
        return "INSERT OR REPLACE INTO `profile` (`time`,`id`,`userName`,`fio`,`email`,`avatarUrl`,`backgroundUrl`,`status`,`sex`,`roles`,`birthday`,`lastActivity`,`workPreferencesPreset`,`ignoredGenreIds`,`selectedGenreIds`,`hideDislike`,`hideFinished`,`isBanned`,`banReason`,`banEnd`,`emailConfirmed`,`isDeleted`,`isDisabled`,`disableSeriesAfterword`,`reputation`,`giftsEnabled`,`bellMarkAllAsRead`,`bellMarkGroupNotifications`,`bellOnlyUnread`,`bellNewWorks`,`bellNewWorksInSeries`,`bellNewAudioWorks`,`bellWorkUpdatesReadStatus`,`bellWorkUpdatesReadLaterStatus`,`bellWorkPurchases`,`bellWorkDiscounts`,`bellWorksInSeriesDiscounts`,`bellAudioWorkDiscounts`,`bellWorkFinishedReadStatus`,`bellWorkFinishedReadLaterStatus`,`bellCollectionUpdates`,`bellNewPosts`,`bellNewSubscribers`,`bellNewCommentReplies`,`bellNewUserAwards`,`bellNewArts`,`bellSeriesUpdates`,`webPushFrequency`,`webPushNewWorks`,`webPushNewWorksInSeries`,`webPushNewAudioWorks`,`webPushWorkUpdatesReadStatus`,`webPushWorkUpdatesReadLaterStatus`,`webPushWorkPurchases`,`webPushWorkDiscounts`,`webPushWorksInSeriesDiscounts`,`webPushAudioWorkDiscounts`,`webPushWorkFinishedReadStatus`,`webPushWorkFinishedReadLaterStatus`,`webPushCollectionUpdates`,`webPushNewPosts`,`webPushNewSubscribers`,`webPushNewComments`,`webPushNewCommentReplies`,`webPushNewUserAwards`,`webPushNewArts`,`webPushSeriesUpdates`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the placeholders in column order. Nullable text gets an explicit null check, because
      // bindString does not accept null. Booleans become 1 or 0, enums and dates pass through
      // converters to longs, and lists pass through converters to text. For example, hideDislike
      // true and hideFinished false bind 1 at index 16 and 0 at index 17.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileDb entity) {
        // There is no null check on time: whatever toEpochMillis returns is bound directly as a
        // long at index 1.
        statement.bindLong(1, __dateConverter.toEpochMillis(entity.getTime()));
        // The id goes to index 2. The deletion adapter and every query in this class match rows on
        // this same value.
        statement.bindLong(2, entity.getId());
        // First of six nullable text fields at indices 3 to 8, all handled the same way. Null
        // binds SQL NULL and any other value binds the text unchanged, so an empty string stays
        // distinct from NULL.
        if (entity.getUserName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUserName());
        }
        if (entity.getFio() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFio());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEmail());
        }
        if (entity.getAvatarUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAvatarUrl());
        }
        if (entity.getBackgroundUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBackgroundUrl());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getStatus());
        }
        // Sex is stored as the converter's integer at index 9. Both readers decode that same
        // integer with fromValue.
        statement.bindLong(9, __userSexEnumConverter.toValue(entity.getSex()));
        // Roles are converted first and null-checked afterwards. If toJson yields null, the column
        // becomes NULL, and a later read passes that null back into toStringList.
        final String _tmp = __stringListConverter.toJson(entity.getRoles());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        // Birthday and last activity are bound as epoch millis at indices 11 and 12, like time,
        // with no null handling of their own.
        statement.bindLong(11, __dateConverter.toEpochMillis(entity.getBirthday()));
        statement.bindLong(12, __dateConverter.toEpochMillis(entity.getLastActivity()));
        // The preset enum's integer goes to index 13; reading decodes it with the same converter
        // instance.
        statement.bindLong(13, __workPreferencesPresetEnumConverter.toValue(entity.getWorkPreferencesPreset()));
        // Ignored genre ids go to index 14 and selected ones to index 15. Each is null-checked
        // after conversion, so only a null JSON string, not the list itself, is tested here.
        final String _tmp_1 = __intListConverter.toJson(entity.getIgnoredGenreIds());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_1);
        }
        final String _tmp_2 = __intListConverter.toJson(entity.getSelectedGenreIds());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_2);
        }
        // SQLite has no boolean type, so each flag is written as 1 or 0. The readers treat any
        // non-zero value as true, so 1 reads back as true and 0 as false.
        final int _tmp_3 = entity.getHideDislike() ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        final int _tmp_4 = entity.getHideFinished() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final int _tmp_5 = entity.isBanned() ? 1 : 0;
        statement.bindLong(18, _tmp_5);
        // Ban reason at index 19 is nullable text. The ban end right after it at index 20 goes
        // through the date converter with no null check.
        if (entity.getBanReason() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getBanReason());
        }
        statement.bindLong(20, __dateConverter.toEpochMillis(entity.getBanEnd()));
        final int _tmp_6 = entity.getEmailConfirmed() ? 1 : 0;
        statement.bindLong(21, _tmp_6);
        final int _tmp_7 = entity.isDeleted() ? 1 : 0;
        statement.bindLong(22, _tmp_7);
        final int _tmp_8 = entity.isDisabled() ? 1 : 0;
        statement.bindLong(23, _tmp_8);
        final int _tmp_9 = entity.getDisableSeriesAfterword() ? 1 : 0;
        statement.bindLong(24, _tmp_9);
        // Reputation is a plain int at index 25, widened to a long by bindLong. A value such as -3
        // is stored and read back as -3.
        statement.bindLong(25, entity.getReputation());
        final int _tmp_10 = entity.getGiftsEnabled() ? 1 : 0;
        statement.bindLong(26, _tmp_10);
        // From here the embedded settings object supplies indices 27 to 67. It is dereferenced
        // without a check, so a profile whose settings are null throws NullPointerException at the
        // next getter, before the statement runs.
        final NotificationSettingsDb _tmpNotificationSettings = entity.getNotificationSettings();
        // Index 27 is the first of 21 bell flags at indices 27 to 47. The group starts with three
        // display options and then per-event switches.
        final int _tmp_11 = _tmpNotificationSettings.getBellMarkAllAsRead() ? 1 : 0;
        statement.bindLong(27, _tmp_11);
        final int _tmp_12 = _tmpNotificationSettings.getBellMarkGroupNotifications() ? 1 : 0;
        statement.bindLong(28, _tmp_12);
        final int _tmp_13 = _tmpNotificationSettings.getBellOnlyUnread() ? 1 : 0;
        statement.bindLong(29, _tmp_13);
        final int _tmp_14 = _tmpNotificationSettings.getBellNewWorks() ? 1 : 0;
        statement.bindLong(30, _tmp_14);
        final int _tmp_15 = _tmpNotificationSettings.getBellNewWorksInSeries() ? 1 : 0;
        statement.bindLong(31, _tmp_15);
        final int _tmp_16 = _tmpNotificationSettings.getBellNewAudioWorks() ? 1 : 0;
        statement.bindLong(32, _tmp_16);
        final int _tmp_17 = _tmpNotificationSettings.getBellWorkUpdatesReadStatus() ? 1 : 0;
        statement.bindLong(33, _tmp_17);
        final int _tmp_18 = _tmpNotificationSettings.getBellWorkUpdatesReadLaterStatus() ? 1 : 0;
        statement.bindLong(34, _tmp_18);
        final int _tmp_19 = _tmpNotificationSettings.getBellWorkPurchases() ? 1 : 0;
        statement.bindLong(35, _tmp_19);
        final int _tmp_20 = _tmpNotificationSettings.getBellWorkDiscounts() ? 1 : 0;
        statement.bindLong(36, _tmp_20);
        final int _tmp_21 = _tmpNotificationSettings.getBellWorksInSeriesDiscounts() ? 1 : 0;
        statement.bindLong(37, _tmp_21);
        final int _tmp_22 = _tmpNotificationSettings.getBellAudioWorkDiscounts() ? 1 : 0;
        statement.bindLong(38, _tmp_22);
        final int _tmp_23 = _tmpNotificationSettings.getBellWorkFinishedReadStatus() ? 1 : 0;
        statement.bindLong(39, _tmp_23);
        final int _tmp_24 = _tmpNotificationSettings.getBellWorkFinishedReadLaterStatus() ? 1 : 0;
        statement.bindLong(40, _tmp_24);
        final int _tmp_25 = _tmpNotificationSettings.getBellCollectionUpdates() ? 1 : 0;
        statement.bindLong(41, _tmp_25);
        final int _tmp_26 = _tmpNotificationSettings.getBellNewPosts() ? 1 : 0;
        statement.bindLong(42, _tmp_26);
        final int _tmp_27 = _tmpNotificationSettings.getBellNewSubscribers() ? 1 : 0;
        statement.bindLong(43, _tmp_27);
        final int _tmp_28 = _tmpNotificationSettings.getBellNewCommentReplies() ? 1 : 0;
        statement.bindLong(44, _tmp_28);
        final int _tmp_29 = _tmpNotificationSettings.getBellNewUserAwards() ? 1 : 0;
        statement.bindLong(45, _tmp_29);
        final int _tmp_30 = _tmpNotificationSettings.getBellNewArts() ? 1 : 0;
        statement.bindLong(46, _tmp_30);
        final int _tmp_31 = _tmpNotificationSettings.getBellSeriesUpdates() ? 1 : 0;
        statement.bindLong(47, _tmp_31);
        // The frequency enum at index 48 separates the 21 bell flags from the 19 web-push flags at
        // indices 49 to 67.
        statement.bindLong(48, __webPushFrequencyEnumConverter.toValue(_tmpNotificationSettings.getWebPushFrequency()));
        final int _tmp_32 = _tmpNotificationSettings.getWebPushNewWorks() ? 1 : 0;
        statement.bindLong(49, _tmp_32);
        final int _tmp_33 = _tmpNotificationSettings.getWebPushNewWorksInSeries() ? 1 : 0;
        statement.bindLong(50, _tmp_33);
        final int _tmp_34 = _tmpNotificationSettings.getWebPushNewAudioWorks() ? 1 : 0;
        statement.bindLong(51, _tmp_34);
        final int _tmp_35 = _tmpNotificationSettings.getWebPushWorkUpdatesReadStatus() ? 1 : 0;
        statement.bindLong(52, _tmp_35);
        final int _tmp_36 = _tmpNotificationSettings.getWebPushWorkUpdatesReadLaterStatus() ? 1 : 0;
        statement.bindLong(53, _tmp_36);
        final int _tmp_37 = _tmpNotificationSettings.getWebPushWorkPurchases() ? 1 : 0;
        statement.bindLong(54, _tmp_37);
        final int _tmp_38 = _tmpNotificationSettings.getWebPushWorkDiscounts() ? 1 : 0;
        statement.bindLong(55, _tmp_38);
        final int _tmp_39 = _tmpNotificationSettings.getWebPushWorksInSeriesDiscounts() ? 1 : 0;
        statement.bindLong(56, _tmp_39);
        final int _tmp_40 = _tmpNotificationSettings.getWebPushAudioWorkDiscounts() ? 1 : 0;
        statement.bindLong(57, _tmp_40);
        final int _tmp_41 = _tmpNotificationSettings.getWebPushWorkFinishedReadStatus() ? 1 : 0;
        statement.bindLong(58, _tmp_41);
        final int _tmp_42 = _tmpNotificationSettings.getWebPushWorkFinishedReadLaterStatus() ? 1 : 0;
        statement.bindLong(59, _tmp_42);
        final int _tmp_43 = _tmpNotificationSettings.getWebPushCollectionUpdates() ? 1 : 0;
        statement.bindLong(60, _tmp_43);
        final int _tmp_44 = _tmpNotificationSettings.getWebPushNewPosts() ? 1 : 0;
        statement.bindLong(61, _tmp_44);
        final int _tmp_45 = _tmpNotificationSettings.getWebPushNewSubscribers() ? 1 : 0;
        statement.bindLong(62, _tmp_45);
        // The web-push group has a NewComments flag at index 63 that the bell group lacks, and no
        // counterpart to the three bell display options. The two groups therefore do not line up
        // one-to-one by index.
        final int _tmp_46 = _tmpNotificationSettings.getWebPushNewComments() ? 1 : 0;
        statement.bindLong(63, _tmp_46);
        final int _tmp_47 = _tmpNotificationSettings.getWebPushNewCommentReplies() ? 1 : 0;
        statement.bindLong(64, _tmp_47);
        final int _tmp_48 = _tmpNotificationSettings.getWebPushNewUserAwards() ? 1 : 0;
        statement.bindLong(65, _tmp_48);
        final int _tmp_49 = _tmpNotificationSettings.getWebPushNewArts() ? 1 : 0;
        statement.bindLong(66, _tmp_49);
        final int _tmp_50 = _tmpNotificationSettings.getWebPushSeriesUpdates() ? 1 : 0;
        // Index 67 is the last placeholder. The number of bind calls must equal the 67 question
        // marks in the SQL, or the statement fails when it runs.
        statement.bindLong(67, _tmp_50);
      }
    };
    // Deletes one row by primary match on id. EntityDeletionOrUpdateAdapter binds each entity it
    // is given and executes the compiled DELETE.
    this.__deletionAdapterOfProfileDb = new EntityDeletionOrUpdateAdapter<ProfileDb>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A profile whose id has no stored row deletes nothing and raises no error.
        return "DELETE FROM `profile` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileDb entity) {
        // Only the id is read. Every other field of the passed profile is ignored, including stale
        // or modified values.
        statement.bindLong(1, entity.getId());
      }
    };
    // Holds the single-argument DELETE used by deleteAllExcept. Because the statement is shared,
    // each use must acquire it and then release it.
    this.__preparedStmtOfDeleteAllExcept = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose id differs from the bound value. With ids 5, 7 and 9 and an
        // argument of 7, only row 7 remains. With an argument that matches no row, the table ends
        // up empty.
        final String _query = "DELETE FROM profile WHERE id != ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every converter this class uses is created directly as a field.
  // The database builder does not have to supply any of them.
  public static List requiredConverters() {
    return Collections.emptyList();
  }

  // The Continuation parameter and the Object return follow Kotlin's suspend calling convention.
  // CoroutinesRoom.execute runs the callable with inTransaction true and resumes the caller with
  // Unit once the row is written.
  @Override
  public Object insert(final ProfileDb profile, final Continuation<? super Unit> continuação) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The order is begin, insert, mark successful, then end in finally. If the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so no partial write
        // commits.
        __db.beginTransaction();
        try {
          __insertionAdapterOfProfileDb.insert(profile);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value the suspending caller receives when the write succeeds.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuação);
  }

  // Returns a cold Flow that runs the query when collected and again each time Room reports a
  // change to the profile table. Each run emits the mapped row, or null when no row has the id.
  // The query is built and bound once here, not on each emission.
  @Override
  public Flow<ProfileDb> observeByUserId(final int userId) {
    final String _sql = "SELECT * FROM profile WHERE id = ?";
    // Takes a pooled query with room for one argument. Argument indices start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // userId is widened to a long and bound once. Every later re-run of the flow reuses this
    // binding.
    _statement.bindLong(_argIndex, userId);
    // false means the reads run outside a transaction. The table array tells Room's invalidation
    // tracker which table triggers a re-run, so changes to other tables produce no new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"profile"}, new Callable<ProfileDb>() {
      @Override
      @Nullable
      public ProfileDb call() throws Exception {
        // Runs the bound query with no cancellation signal. The cursor is closed in the finally
        // block on every path, including when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so the mapping does not depend on
          // the column order SELECT * returns. A missing column throws before any row is read.
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfFio = CursorUtil.getColumnIndexOrThrow(_cursor, "fio");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivity");
          final int _cursorIndexOfWorkPreferencesPreset = CursorUtil.getColumnIndexOrThrow(_cursor, "workPreferencesPreset");
          final int _cursorIndexOfIgnoredGenreIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ignoredGenreIds");
          final int _cursorIndexOfSelectedGenreIds = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedGenreIds");
          final int _cursorIndexOfHideDislike = CursorUtil.getColumnIndexOrThrow(_cursor, "hideDislike");
          final int _cursorIndexOfHideFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "hideFinished");
          final int _cursorIndexOfIsBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "isBanned");
          final int _cursorIndexOfBanReason = CursorUtil.getColumnIndexOrThrow(_cursor, "banReason");
          final int _cursorIndexOfBanEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "banEnd");
          final int _cursorIndexOfEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "emailConfirmed");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisabled");
          final int _cursorIndexOfDisableSeriesAfterword = CursorUtil.getColumnIndexOrThrow(_cursor, "disableSeriesAfterword");
          final int _cursorIndexOfReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "reputation");
          final int _cursorIndexOfGiftsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "giftsEnabled");
          final int _cursorIndexOfBellMarkAllAsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "bellMarkAllAsRead");
          final int _cursorIndexOfBellMarkGroupNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "bellMarkGroupNotifications");
          final int _cursorIndexOfBellOnlyUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "bellOnlyUnread");
          final int _cursorIndexOfBellNewWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewWorks");
          final int _cursorIndexOfBellNewWorksInSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewWorksInSeries");
          final int _cursorIndexOfBellNewAudioWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewAudioWorks");
          final int _cursorIndexOfBellWorkUpdatesReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkUpdatesReadStatus");
          final int _cursorIndexOfBellWorkUpdatesReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkUpdatesReadLaterStatus");
          final int _cursorIndexOfBellWorkPurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkPurchases");
          final int _cursorIndexOfBellWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkDiscounts");
          final int _cursorIndexOfBellWorksInSeriesDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorksInSeriesDiscounts");
          final int _cursorIndexOfBellAudioWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellAudioWorkDiscounts");
          final int _cursorIndexOfBellWorkFinishedReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkFinishedReadStatus");
          final int _cursorIndexOfBellWorkFinishedReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkFinishedReadLaterStatus");
          final int _cursorIndexOfBellCollectionUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "bellCollectionUpdates");
          final int _cursorIndexOfBellNewPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewPosts");
          final int _cursorIndexOfBellNewSubscribers = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewSubscribers");
          final int _cursorIndexOfBellNewCommentReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewCommentReplies");
          final int _cursorIndexOfBellNewUserAwards = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewUserAwards");
          final int _cursorIndexOfBellNewArts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewArts");
          final int _cursorIndexOfBellSeriesUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "bellSeriesUpdates");
          final int _cursorIndexOfWebPushFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushFrequency");
          final int _cursorIndexOfWebPushNewWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewWorks");
          final int _cursorIndexOfWebPushNewWorksInSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewWorksInSeries");
          final int _cursorIndexOfWebPushNewAudioWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewAudioWorks");
          final int _cursorIndexOfWebPushWorkUpdatesReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkUpdatesReadStatus");
          final int _cursorIndexOfWebPushWorkUpdatesReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkUpdatesReadLaterStatus");
          final int _cursorIndexOfWebPushWorkPurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkPurchases");
          final int _cursorIndexOfWebPushWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkDiscounts");
          final int _cursorIndexOfWebPushWorksInSeriesDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorksInSeriesDiscounts");
          final int _cursorIndexOfWebPushAudioWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushAudioWorkDiscounts");
          final int _cursorIndexOfWebPushWorkFinishedReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkFinishedReadStatus");
          final int _cursorIndexOfWebPushWorkFinishedReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkFinishedReadLaterStatus");
          final int _cursorIndexOfWebPushCollectionUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushCollectionUpdates");
          final int _cursorIndexOfWebPushNewPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewPosts");
          final int _cursorIndexOfWebPushNewSubscribers = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewSubscribers");
          final int _cursorIndexOfWebPushNewComments = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewComments");
          final int _cursorIndexOfWebPushNewCommentReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewCommentReplies");
          final int _cursorIndexOfWebPushNewUserAwards = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewUserAwards");
          final int _cursorIndexOfWebPushNewArts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewArts");
          final int _cursorIndexOfWebPushSeriesUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushSeriesUpdates");
          // _result is final and set in exactly one branch, so every path returns either a full
          // profile or null.
          final ProfileDb _result;
          // Only the first row is read and any further rows are ignored. An empty result emits
          // null.
          if (_cursor.moveToFirst()) {
            final Instant _tmpTime;
            final long _tmp;
            // Timestamps are read with getLong and no null check, and the raw long goes straight
            // to fromEpochMillis.
            _tmp = _cursor.getLong(_cursorIndexOfTime);
            _tmpTime = __dateConverter.fromEpochMillis(_tmp);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUserName;
            // Each nullable text column is tested with isNull before getString, so SQL NULL
            // becomes Java null rather than a string.
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpFio;
            if (_cursor.isNull(_cursorIndexOfFio)) {
              _tmpFio = null;
            } else {
              _tmpFio = _cursor.getString(_cursorIndexOfFio);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final String _tmpBackgroundUrl;
            if (_cursor.isNull(_cursorIndexOfBackgroundUrl)) {
              _tmpBackgroundUrl = null;
            } else {
              _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final UserSexDb _tmpSex;
            final int _tmp_1;
            // The integer written by toValue on insert is decoded by the same converter's
            // fromValue.
            _tmp_1 = _cursor.getInt(_cursorIndexOfSex);
            _tmpSex = __userSexEnumConverter.fromValue(_tmp_1);
            final List<String> _tmpRoles;
            final String _tmp_2;
            // A NULL roles column is passed to toStringList as null. Whatever that call returns
            // becomes the profile's roles value.
            if (_cursor.isNull(_cursorIndexOfRoles)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRoles);
            }
            _tmpRoles = __stringListConverter.toStringList(_tmp_2);
            final Instant _tmpBirthday;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfBirthday);
            _tmpBirthday = __dateConverter.fromEpochMillis(_tmp_3);
            final Instant _tmpLastActivity;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfLastActivity);
            _tmpLastActivity = __dateConverter.fromEpochMillis(_tmp_4);
            final WorkPreferencesPresetDb _tmpWorkPreferencesPreset;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWorkPreferencesPreset);
            _tmpWorkPreferencesPreset = __workPreferencesPresetEnumConverter.fromValue(_tmp_5);
            final List<Integer> _tmpIgnoredGenreIds;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIgnoredGenreIds)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfIgnoredGenreIds);
            }
            _tmpIgnoredGenreIds = __intListConverter.fromJson(_tmp_6);
            final List<Integer> _tmpSelectedGenreIds;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSelectedGenreIds)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSelectedGenreIds);
            }
            _tmpSelectedGenreIds = __intListConverter.fromJson(_tmp_7);
            final boolean _tmpHideDislike;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHideDislike);
            // Any non-zero integer counts as true: 1 and 2 both give true, and only 0 gives false.
            _tmpHideDislike = _tmp_8 != 0;
            final boolean _tmpHideFinished;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHideFinished);
            _tmpHideFinished = _tmp_9 != 0;
            final boolean _tmpIsBanned;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsBanned);
            _tmpIsBanned = _tmp_10 != 0;
            final String _tmpBanReason;
            if (_cursor.isNull(_cursorIndexOfBanReason)) {
              _tmpBanReason = null;
            } else {
              _tmpBanReason = _cursor.getString(_cursorIndexOfBanReason);
            }
            final Instant _tmpBanEnd;
            final long _tmp_11;
            _tmp_11 = _cursor.getLong(_cursorIndexOfBanEnd);
            _tmpBanEnd = __dateConverter.fromEpochMillis(_tmp_11);
            final boolean _tmpEmailConfirmed;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfEmailConfirmed);
            _tmpEmailConfirmed = _tmp_12 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_13 != 0;
            final boolean _tmpIsDisabled;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsDisabled);
            _tmpIsDisabled = _tmp_14 != 0;
            final boolean _tmpDisableSeriesAfterword;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfDisableSeriesAfterword);
            _tmpDisableSeriesAfterword = _tmp_15 != 0;
            final int _tmpReputation;
            // Reputation is read with getInt. It was written by bindLong from an int, so it fits
            // without loss.
            _tmpReputation = _cursor.getInt(_cursorIndexOfReputation);
            final boolean _tmpGiftsEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfGiftsEnabled);
            _tmpGiftsEnabled = _tmp_16 != 0;
            final boolean _tmpBellMarkAllAsRead;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfBellMarkAllAsRead);
            _tmpBellMarkAllAsRead = _tmp_17 != 0;
            final boolean _tmpBellMarkGroupNotifications;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBellMarkGroupNotifications);
            _tmpBellMarkGroupNotifications = _tmp_18 != 0;
            final boolean _tmpBellOnlyUnread;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfBellOnlyUnread);
            _tmpBellOnlyUnread = _tmp_19 != 0;
            final boolean _tmpBellNewWorks;
            final int _tmp_20;
            _tmp_20 = _cursor.getInt(_cursorIndexOfBellNewWorks);
            _tmpBellNewWorks = _tmp_20 != 0;
            final boolean _tmpBellNewWorksInSeries;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfBellNewWorksInSeries);
            _tmpBellNewWorksInSeries = _tmp_21 != 0;
            final boolean _tmpBellNewAudioWorks;
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfBellNewAudioWorks);
            _tmpBellNewAudioWorks = _tmp_22 != 0;
            final boolean _tmpBellWorkUpdatesReadStatus;
            final int _tmp_23;
            _tmp_23 = _cursor.getInt(_cursorIndexOfBellWorkUpdatesReadStatus);
            _tmpBellWorkUpdatesReadStatus = _tmp_23 != 0;
            final boolean _tmpBellWorkUpdatesReadLaterStatus;
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfBellWorkUpdatesReadLaterStatus);
            _tmpBellWorkUpdatesReadLaterStatus = _tmp_24 != 0;
            final boolean _tmpBellWorkPurchases;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfBellWorkPurchases);
            _tmpBellWorkPurchases = _tmp_25 != 0;
            final boolean _tmpBellWorkDiscounts;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfBellWorkDiscounts);
            _tmpBellWorkDiscounts = _tmp_26 != 0;
            final boolean _tmpBellWorksInSeriesDiscounts;
            final int _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfBellWorksInSeriesDiscounts);
            _tmpBellWorksInSeriesDiscounts = _tmp_27 != 0;
            final boolean _tmpBellAudioWorkDiscounts;
            final int _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfBellAudioWorkDiscounts);
            _tmpBellAudioWorkDiscounts = _tmp_28 != 0;
            final boolean _tmpBellWorkFinishedReadStatus;
            final int _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfBellWorkFinishedReadStatus);
            _tmpBellWorkFinishedReadStatus = _tmp_29 != 0;
            final boolean _tmpBellWorkFinishedReadLaterStatus;
            final int _tmp_30;
            _tmp_30 = _cursor.getInt(_cursorIndexOfBellWorkFinishedReadLaterStatus);
            _tmpBellWorkFinishedReadLaterStatus = _tmp_30 != 0;
            final boolean _tmpBellCollectionUpdates;
            final int _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfBellCollectionUpdates);
            _tmpBellCollectionUpdates = _tmp_31 != 0;
            final boolean _tmpBellNewPosts;
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfBellNewPosts);
            _tmpBellNewPosts = _tmp_32 != 0;
            final boolean _tmpBellNewSubscribers;
            final int _tmp_33;
            _tmp_33 = _cursor.getInt(_cursorIndexOfBellNewSubscribers);
            _tmpBellNewSubscribers = _tmp_33 != 0;
            final boolean _tmpBellNewCommentReplies;
            final int _tmp_34;
            _tmp_34 = _cursor.getInt(_cursorIndexOfBellNewCommentReplies);
            _tmpBellNewCommentReplies = _tmp_34 != 0;
            final boolean _tmpBellNewUserAwards;
            final int _tmp_35;
            _tmp_35 = _cursor.getInt(_cursorIndexOfBellNewUserAwards);
            _tmpBellNewUserAwards = _tmp_35 != 0;
            final boolean _tmpBellNewArts;
            final int _tmp_36;
            _tmp_36 = _cursor.getInt(_cursorIndexOfBellNewArts);
            _tmpBellNewArts = _tmp_36 != 0;
            final boolean _tmpBellSeriesUpdates;
            final int _tmp_37;
            _tmp_37 = _cursor.getInt(_cursorIndexOfBellSeriesUpdates);
            _tmpBellSeriesUpdates = _tmp_37 != 0;
            final WebPushFrequencyDb _tmpWebPushFrequency;
            final int _tmp_38;
            _tmp_38 = _cursor.getInt(_cursorIndexOfWebPushFrequency);
            // The frequency is decoded between the last bell flag and the first web-push flag,
            // mirroring index 48 on the write side.
            _tmpWebPushFrequency = __webPushFrequencyEnumConverter.fromValue(_tmp_38);
            final boolean _tmpWebPushNewWorks;
            final int _tmp_39;
            _tmp_39 = _cursor.getInt(_cursorIndexOfWebPushNewWorks);
            _tmpWebPushNewWorks = _tmp_39 != 0;
            final boolean _tmpWebPushNewWorksInSeries;
            final int _tmp_40;
            _tmp_40 = _cursor.getInt(_cursorIndexOfWebPushNewWorksInSeries);
            _tmpWebPushNewWorksInSeries = _tmp_40 != 0;
            final boolean _tmpWebPushNewAudioWorks;
            final int _tmp_41;
            _tmp_41 = _cursor.getInt(_cursorIndexOfWebPushNewAudioWorks);
            _tmpWebPushNewAudioWorks = _tmp_41 != 0;
            final boolean _tmpWebPushWorkUpdatesReadStatus;
            final int _tmp_42;
            _tmp_42 = _cursor.getInt(_cursorIndexOfWebPushWorkUpdatesReadStatus);
            _tmpWebPushWorkUpdatesReadStatus = _tmp_42 != 0;
            final boolean _tmpWebPushWorkUpdatesReadLaterStatus;
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfWebPushWorkUpdatesReadLaterStatus);
            _tmpWebPushWorkUpdatesReadLaterStatus = _tmp_43 != 0;
            final boolean _tmpWebPushWorkPurchases;
            final int _tmp_44;
            _tmp_44 = _cursor.getInt(_cursorIndexOfWebPushWorkPurchases);
            _tmpWebPushWorkPurchases = _tmp_44 != 0;
            final boolean _tmpWebPushWorkDiscounts;
            final int _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfWebPushWorkDiscounts);
            _tmpWebPushWorkDiscounts = _tmp_45 != 0;
            final boolean _tmpWebPushWorksInSeriesDiscounts;
            final int _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfWebPushWorksInSeriesDiscounts);
            _tmpWebPushWorksInSeriesDiscounts = _tmp_46 != 0;
            final boolean _tmpWebPushAudioWorkDiscounts;
            final int _tmp_47;
            _tmp_47 = _cursor.getInt(_cursorIndexOfWebPushAudioWorkDiscounts);
            _tmpWebPushAudioWorkDiscounts = _tmp_47 != 0;
            final boolean _tmpWebPushWorkFinishedReadStatus;
            final int _tmp_48;
            _tmp_48 = _cursor.getInt(_cursorIndexOfWebPushWorkFinishedReadStatus);
            _tmpWebPushWorkFinishedReadStatus = _tmp_48 != 0;
            final boolean _tmpWebPushWorkFinishedReadLaterStatus;
            final int _tmp_49;
            _tmp_49 = _cursor.getInt(_cursorIndexOfWebPushWorkFinishedReadLaterStatus);
            _tmpWebPushWorkFinishedReadLaterStatus = _tmp_49 != 0;
            final boolean _tmpWebPushCollectionUpdates;
            final int _tmp_50;
            _tmp_50 = _cursor.getInt(_cursorIndexOfWebPushCollectionUpdates);
            _tmpWebPushCollectionUpdates = _tmp_50 != 0;
            final boolean _tmpWebPushNewPosts;
            final int _tmp_51;
            _tmp_51 = _cursor.getInt(_cursorIndexOfWebPushNewPosts);
            _tmpWebPushNewPosts = _tmp_51 != 0;
            final boolean _tmpWebPushNewSubscribers;
            final int _tmp_52;
            _tmp_52 = _cursor.getInt(_cursorIndexOfWebPushNewSubscribers);
            _tmpWebPushNewSubscribers = _tmp_52 != 0;
            final boolean _tmpWebPushNewComments;
            final int _tmp_53;
            _tmp_53 = _cursor.getInt(_cursorIndexOfWebPushNewComments);
            _tmpWebPushNewComments = _tmp_53 != 0;
            final boolean _tmpWebPushNewCommentReplies;
            final int _tmp_54;
            _tmp_54 = _cursor.getInt(_cursorIndexOfWebPushNewCommentReplies);
            _tmpWebPushNewCommentReplies = _tmp_54 != 0;
            final boolean _tmpWebPushNewUserAwards;
            final int _tmp_55;
            _tmp_55 = _cursor.getInt(_cursorIndexOfWebPushNewUserAwards);
            _tmpWebPushNewUserAwards = _tmp_55 != 0;
            final boolean _tmpWebPushNewArts;
            final int _tmp_56;
            _tmp_56 = _cursor.getInt(_cursorIndexOfWebPushNewArts);
            _tmpWebPushNewArts = _tmp_56 != 0;
            final boolean _tmpWebPushSeriesUpdates;
            final int _tmp_57;
            _tmp_57 = _cursor.getInt(_cursorIndexOfWebPushSeriesUpdates);
            _tmpWebPushSeriesUpdates = _tmp_57 != 0;
            final NotificationSettingsDb _tmpNotificationSettings;
            // The 41 values are passed by position. A swap of two neighbouring booleans still
            // compiles but silently exchanges two settings, so the order must track
            // NotificationSettingsDb's constructor.
            _tmpNotificationSettings = new NotificationSettingsDb(_tmpBellMarkAllAsRead,_tmpBellMarkGroupNotifications,_tmpBellOnlyUnread,_tmpBellNewWorks,_tmpBellNewWorksInSeries,_tmpBellNewAudioWorks,_tmpBellWorkUpdatesReadStatus,_tmpBellWorkUpdatesReadLaterStatus,_tmpBellWorkPurchases,_tmpBellWorkDiscounts,_tmpBellWorksInSeriesDiscounts,_tmpBellAudioWorkDiscounts,_tmpBellWorkFinishedReadStatus,_tmpBellWorkFinishedReadLaterStatus,_tmpBellCollectionUpdates,_tmpBellNewPosts,_tmpBellNewSubscribers,_tmpBellNewCommentReplies,_tmpBellNewUserAwards,_tmpBellNewArts,_tmpBellSeriesUpdates,_tmpWebPushFrequency,_tmpWebPushNewWorks,_tmpWebPushNewWorksInSeries,_tmpWebPushNewAudioWorks,_tmpWebPushWorkUpdatesReadStatus,_tmpWebPushWorkUpdatesReadLaterStatus,_tmpWebPushWorkPurchases,_tmpWebPushWorkDiscounts,_tmpWebPushWorksInSeriesDiscounts,_tmpWebPushAudioWorkDiscounts,_tmpWebPushWorkFinishedReadStatus,_tmpWebPushWorkFinishedReadLaterStatus,_tmpWebPushCollectionUpdates,_tmpWebPushNewPosts,_tmpWebPushNewSubscribers,_tmpWebPushNewComments,_tmpWebPushNewCommentReplies,_tmpWebPushNewUserAwards,_tmpWebPushNewArts,_tmpWebPushSeriesUpdates);
            // Settings are the 24th constructor argument, ahead of disableSeriesAfterword,
            // reputation and giftsEnabled, although those three columns come before the settings
            // in the table. The argument order follows the constructor, not the column order.
            _result = new ProfileDb(_tmpTime,_tmpId,_tmpUserName,_tmpFio,_tmpEmail,_tmpAvatarUrl,_tmpBackgroundUrl,_tmpStatus,_tmpSex,_tmpRoles,_tmpBirthday,_tmpLastActivity,_tmpWorkPreferencesPreset,_tmpIgnoredGenreIds,_tmpSelectedGenreIds,_tmpHideDislike,_tmpHideFinished,_tmpIsBanned,_tmpBanReason,_tmpBanEnd,_tmpEmailConfirmed,_tmpIsDeleted,_tmpIsDisabled,_tmpNotificationSettings,_tmpDisableSeriesAfterword,_tmpReputation,_tmpGiftsEnabled);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The bound query stays held because the flow runs it
          // again on the next table change.
          _cursor.close();
        }
      }

      // Gives the pooled query back when this callable is garbage-collected. That is the only
      // place the flow's query is released, since every re-run needs it still bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A suspend delete that keeps one profile and removes the rest. The statement is acquired and
  // bound before the transaction, and the outer finally returns it even if beginning the
  // transaction or the delete throws.
  @Override
  public Object deleteAllExcept(final int userId, final Continuation<? super Unit> continuação) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Hands out the compiled statement. It must be paired with the release in the outer
        // finally so it can be reused.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExcept.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        try {
          // The transaction opens inside the try whose finally releases the statement, so a
          // failure to begin still releases it.
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed, which is not used here.
            _stmt.executeUpdateDelete();
            // Marked successful only after the delete completes. If an exception skips this line,
            // endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releases the statement on every path, after the transaction has ended.
          __preparedStmtOfDeleteAllExcept.release(_stmt);
        }
      }
    }, continuação);
  }

  // A one-shot suspend read returning the mapped row or null. The query is acquired and bound on
  // the calling thread, and the mapping runs inside execute with inTransaction false.
  @Override
  public Object getByUserId(final int userId,
      final Continuation<? super ProfileDb> continuação) {
    final String _sql = "SELECT * FROM profile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Creates a fresh signal per call, which is handed to CoroutinesRoom.execute. DBUtil.query
    // itself receives null.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProfileDb>() {
      @Override
      @Nullable
      public ProfileDb call() throws Exception {
        // Runs the same query as the flow, once. The cursor is closed and the query is released
        // together in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The name-based column lookup repeats the flow's mapper exactly. Any column change must
          // be made in both places and in the insert binder.
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfFio = CursorUtil.getColumnIndexOrThrow(_cursor, "fio");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfLastActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivity");
          final int _cursorIndexOfWorkPreferencesPreset = CursorUtil.getColumnIndexOrThrow(_cursor, "workPreferencesPreset");
          final int _cursorIndexOfIgnoredGenreIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ignoredGenreIds");
          final int _cursorIndexOfSelectedGenreIds = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedGenreIds");
          final int _cursorIndexOfHideDislike = CursorUtil.getColumnIndexOrThrow(_cursor, "hideDislike");
          final int _cursorIndexOfHideFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "hideFinished");
          final int _cursorIndexOfIsBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "isBanned");
          final int _cursorIndexOfBanReason = CursorUtil.getColumnIndexOrThrow(_cursor, "banReason");
          final int _cursorIndexOfBanEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "banEnd");
          final int _cursorIndexOfEmailConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "emailConfirmed");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisabled");
          final int _cursorIndexOfDisableSeriesAfterword = CursorUtil.getColumnIndexOrThrow(_cursor, "disableSeriesAfterword");
          final int _cursorIndexOfReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "reputation");
          final int _cursorIndexOfGiftsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "giftsEnabled");
          final int _cursorIndexOfBellMarkAllAsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "bellMarkAllAsRead");
          final int _cursorIndexOfBellMarkGroupNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "bellMarkGroupNotifications");
          final int _cursorIndexOfBellOnlyUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "bellOnlyUnread");
          final int _cursorIndexOfBellNewWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewWorks");
          final int _cursorIndexOfBellNewWorksInSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewWorksInSeries");
          final int _cursorIndexOfBellNewAudioWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewAudioWorks");
          final int _cursorIndexOfBellWorkUpdatesReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkUpdatesReadStatus");
          final int _cursorIndexOfBellWorkUpdatesReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkUpdatesReadLaterStatus");
          final int _cursorIndexOfBellWorkPurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkPurchases");
          final int _cursorIndexOfBellWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkDiscounts");
          final int _cursorIndexOfBellWorksInSeriesDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorksInSeriesDiscounts");
          final int _cursorIndexOfBellAudioWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellAudioWorkDiscounts");
          final int _cursorIndexOfBellWorkFinishedReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkFinishedReadStatus");
          final int _cursorIndexOfBellWorkFinishedReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bellWorkFinishedReadLaterStatus");
          final int _cursorIndexOfBellCollectionUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "bellCollectionUpdates");
          final int _cursorIndexOfBellNewPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewPosts");
          final int _cursorIndexOfBellNewSubscribers = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewSubscribers");
          final int _cursorIndexOfBellNewCommentReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewCommentReplies");
          final int _cursorIndexOfBellNewUserAwards = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewUserAwards");
          final int _cursorIndexOfBellNewArts = CursorUtil.getColumnIndexOrThrow(_cursor, "bellNewArts");
          final int _cursorIndexOfBellSeriesUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "bellSeriesUpdates");
          final int _cursorIndexOfWebPushFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushFrequency");
          final int _cursorIndexOfWebPushNewWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewWorks");
          final int _cursorIndexOfWebPushNewWorksInSeries = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewWorksInSeries");
          final int _cursorIndexOfWebPushNewAudioWorks = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewAudioWorks");
          final int _cursorIndexOfWebPushWorkUpdatesReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkUpdatesReadStatus");
          final int _cursorIndexOfWebPushWorkUpdatesReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkUpdatesReadLaterStatus");
          final int _cursorIndexOfWebPushWorkPurchases = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkPurchases");
          final int _cursorIndexOfWebPushWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkDiscounts");
          final int _cursorIndexOfWebPushWorksInSeriesDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorksInSeriesDiscounts");
          final int _cursorIndexOfWebPushAudioWorkDiscounts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushAudioWorkDiscounts");
          final int _cursorIndexOfWebPushWorkFinishedReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkFinishedReadStatus");
          final int _cursorIndexOfWebPushWorkFinishedReadLaterStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushWorkFinishedReadLaterStatus");
          final int _cursorIndexOfWebPushCollectionUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushCollectionUpdates");
          final int _cursorIndexOfWebPushNewPosts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewPosts");
          final int _cursorIndexOfWebPushNewSubscribers = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewSubscribers");
          final int _cursorIndexOfWebPushNewComments = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewComments");
          final int _cursorIndexOfWebPushNewCommentReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewCommentReplies");
          final int _cursorIndexOfWebPushNewUserAwards = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewUserAwards");
          final int _cursorIndexOfWebPushNewArts = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushNewArts");
          final int _cursorIndexOfWebPushSeriesUpdates = CursorUtil.getColumnIndexOrThrow(_cursor, "webPushSeriesUpdates");
          final ProfileDb _result;
          // Reads only the first row. No matching id yields null.
          if (_cursor.moveToFirst()) {
            final Instant _tmpTime;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfTime);
            // Dates read back through the same converter that wrote them. A stored 0 becomes
            // whatever Instant fromEpochMillis returns for 0.
            _tmpTime = __dateConverter.fromEpochMillis(_tmp);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpFio;
            if (_cursor.isNull(_cursorIndexOfFio)) {
              _tmpFio = null;
            } else {
              _tmpFio = _cursor.getString(_cursorIndexOfFio);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final String _tmpBackgroundUrl;
            if (_cursor.isNull(_cursorIndexOfBackgroundUrl)) {
              _tmpBackgroundUrl = null;
            } else {
              _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final UserSexDb _tmpSex;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSex);
            _tmpSex = __userSexEnumConverter.fromValue(_tmp_1);
            final List<String> _tmpRoles;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRoles)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfRoles);
            }
            // A NULL roles column reaches toStringList as null, exactly as in the flow's mapper.
            _tmpRoles = __stringListConverter.toStringList(_tmp_2);
            final Instant _tmpBirthday;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfBirthday);
            _tmpBirthday = __dateConverter.fromEpochMillis(_tmp_3);
            final Instant _tmpLastActivity;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfLastActivity);
            _tmpLastActivity = __dateConverter.fromEpochMillis(_tmp_4);
            final WorkPreferencesPresetDb _tmpWorkPreferencesPreset;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWorkPreferencesPreset);
            _tmpWorkPreferencesPreset = __workPreferencesPresetEnumConverter.fromValue(_tmp_5);
            final List<Integer> _tmpIgnoredGenreIds;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfIgnoredGenreIds)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfIgnoredGenreIds);
            }
            // Both genre columns go through the shared int-list converter's fromJson. A NULL
            // column is passed as null.
            _tmpIgnoredGenreIds = __intListConverter.fromJson(_tmp_6);
            final List<Integer> _tmpSelectedGenreIds;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSelectedGenreIds)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSelectedGenreIds);
            }
            _tmpSelectedGenreIds = __intListConverter.fromJson(_tmp_7);
            final boolean _tmpHideDislike;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHideDislike);
            // As on every read path, any non-zero flag decodes to true and only 0 decodes to
            // false.
            _tmpHideDislike = _tmp_8 != 0;
            final boolean _tmpHideFinished;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfHideFinished);
            _tmpHideFinished = _tmp_9 != 0;
            final boolean _tmpIsBanned;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsBanned);
            _tmpIsBanned = _tmp_10 != 0;
            final String _tmpBanReason;
            if (_cursor.isNull(_cursorIndexOfBanReason)) {
              _tmpBanReason = null;
            } else {
              _tmpBanReason = _cursor.getString(_cursorIndexOfBanReason);
            }
            final Instant _tmpBanEnd;
            final long _tmp_11;
            _tmp_11 = _cursor.getLong(_cursorIndexOfBanEnd);
            _tmpBanEnd = __dateConverter.fromEpochMillis(_tmp_11);
            final boolean _tmpEmailConfirmed;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfEmailConfirmed);
            _tmpEmailConfirmed = _tmp_12 != 0;
            final boolean _tmpIsDeleted;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_13 != 0;
            final boolean _tmpIsDisabled;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfIsDisabled);
            _tmpIsDisabled = _tmp_14 != 0;
            final boolean _tmpDisableSeriesAfterword;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfDisableSeriesAfterword);
            _tmpDisableSeriesAfterword = _tmp_15 != 0;
            final int _tmpReputation;
            _tmpReputation = _cursor.getInt(_cursorIndexOfReputation);
            final boolean _tmpGiftsEnabled;
            final int _tmp_16;
            _tmp_16 = _cursor.getInt(_cursorIndexOfGiftsEnabled);
            _tmpGiftsEnabled = _tmp_16 != 0;
            final boolean _tmpBellMarkAllAsRead;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfBellMarkAllAsRead);
            _tmpBellMarkAllAsRead = _tmp_17 != 0;
            final boolean _tmpBellMarkGroupNotifications;
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfBellMarkGroupNotifications);
            _tmpBellMarkGroupNotifications = _tmp_18 != 0;
            final boolean _tmpBellOnlyUnread;
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfBellOnlyUnread);
            _tmpBellOnlyUnread = _tmp_19 != 0;
            final boolean _tmpBellNewWorks;
            final int _tmp_20;
            _tmp_20 = _cursor.getInt(_cursorIndexOfBellNewWorks);
            _tmpBellNewWorks = _tmp_20 != 0;
            final boolean _tmpBellNewWorksInSeries;
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfBellNewWorksInSeries);
            _tmpBellNewWorksInSeries = _tmp_21 != 0;
            final boolean _tmpBellNewAudioWorks;
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfBellNewAudioWorks);
            _tmpBellNewAudioWorks = _tmp_22 != 0;
            final boolean _tmpBellWorkUpdatesReadStatus;
            final int _tmp_23;
            _tmp_23 = _cursor.getInt(_cursorIndexOfBellWorkUpdatesReadStatus);
            _tmpBellWorkUpdatesReadStatus = _tmp_23 != 0;
            final boolean _tmpBellWorkUpdatesReadLaterStatus;
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfBellWorkUpdatesReadLaterStatus);
            _tmpBellWorkUpdatesReadLaterStatus = _tmp_24 != 0;
            final boolean _tmpBellWorkPurchases;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfBellWorkPurchases);
            _tmpBellWorkPurchases = _tmp_25 != 0;
            final boolean _tmpBellWorkDiscounts;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfBellWorkDiscounts);
            _tmpBellWorkDiscounts = _tmp_26 != 0;
            final boolean _tmpBellWorksInSeriesDiscounts;
            final int _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfBellWorksInSeriesDiscounts);
            _tmpBellWorksInSeriesDiscounts = _tmp_27 != 0;
            final boolean _tmpBellAudioWorkDiscounts;
            final int _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfBellAudioWorkDiscounts);
            _tmpBellAudioWorkDiscounts = _tmp_28 != 0;
            final boolean _tmpBellWorkFinishedReadStatus;
            final int _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfBellWorkFinishedReadStatus);
            _tmpBellWorkFinishedReadStatus = _tmp_29 != 0;
            final boolean _tmpBellWorkFinishedReadLaterStatus;
            final int _tmp_30;
            _tmp_30 = _cursor.getInt(_cursorIndexOfBellWorkFinishedReadLaterStatus);
            _tmpBellWorkFinishedReadLaterStatus = _tmp_30 != 0;
            final boolean _tmpBellCollectionUpdates;
            final int _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfBellCollectionUpdates);
            _tmpBellCollectionUpdates = _tmp_31 != 0;
            final boolean _tmpBellNewPosts;
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfBellNewPosts);
            _tmpBellNewPosts = _tmp_32 != 0;
            final boolean _tmpBellNewSubscribers;
            final int _tmp_33;
            _tmp_33 = _cursor.getInt(_cursorIndexOfBellNewSubscribers);
            _tmpBellNewSubscribers = _tmp_33 != 0;
            final boolean _tmpBellNewCommentReplies;
            final int _tmp_34;
            _tmp_34 = _cursor.getInt(_cursorIndexOfBellNewCommentReplies);
            _tmpBellNewCommentReplies = _tmp_34 != 0;
            final boolean _tmpBellNewUserAwards;
            final int _tmp_35;
            _tmp_35 = _cursor.getInt(_cursorIndexOfBellNewUserAwards);
            _tmpBellNewUserAwards = _tmp_35 != 0;
            final boolean _tmpBellNewArts;
            final int _tmp_36;
            _tmp_36 = _cursor.getInt(_cursorIndexOfBellNewArts);
            _tmpBellNewArts = _tmp_36 != 0;
            final boolean _tmpBellSeriesUpdates;
            final int _tmp_37;
            _tmp_37 = _cursor.getInt(_cursorIndexOfBellSeriesUpdates);
            _tmpBellSeriesUpdates = _tmp_37 != 0;
            final WebPushFrequencyDb _tmpWebPushFrequency;
            final int _tmp_38;
            _tmp_38 = _cursor.getInt(_cursorIndexOfWebPushFrequency);
            // The frequency integer is decoded with the same converter instance that encoded it on
            // insert.
            _tmpWebPushFrequency = __webPushFrequencyEnumConverter.fromValue(_tmp_38);
            final boolean _tmpWebPushNewWorks;
            final int _tmp_39;
            _tmp_39 = _cursor.getInt(_cursorIndexOfWebPushNewWorks);
            _tmpWebPushNewWorks = _tmp_39 != 0;
            final boolean _tmpWebPushNewWorksInSeries;
            final int _tmp_40;
            _tmp_40 = _cursor.getInt(_cursorIndexOfWebPushNewWorksInSeries);
            _tmpWebPushNewWorksInSeries = _tmp_40 != 0;
            final boolean _tmpWebPushNewAudioWorks;
            final int _tmp_41;
            _tmp_41 = _cursor.getInt(_cursorIndexOfWebPushNewAudioWorks);
            _tmpWebPushNewAudioWorks = _tmp_41 != 0;
            final boolean _tmpWebPushWorkUpdatesReadStatus;
            final int _tmp_42;
            _tmp_42 = _cursor.getInt(_cursorIndexOfWebPushWorkUpdatesReadStatus);
            _tmpWebPushWorkUpdatesReadStatus = _tmp_42 != 0;
            final boolean _tmpWebPushWorkUpdatesReadLaterStatus;
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfWebPushWorkUpdatesReadLaterStatus);
            _tmpWebPushWorkUpdatesReadLaterStatus = _tmp_43 != 0;
            final boolean _tmpWebPushWorkPurchases;
            final int _tmp_44;
            _tmp_44 = _cursor.getInt(_cursorIndexOfWebPushWorkPurchases);
            _tmpWebPushWorkPurchases = _tmp_44 != 0;
            final boolean _tmpWebPushWorkDiscounts;
            final int _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfWebPushWorkDiscounts);
            _tmpWebPushWorkDiscounts = _tmp_45 != 0;
            final boolean _tmpWebPushWorksInSeriesDiscounts;
            final int _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfWebPushWorksInSeriesDiscounts);
            _tmpWebPushWorksInSeriesDiscounts = _tmp_46 != 0;
            final boolean _tmpWebPushAudioWorkDiscounts;
            final int _tmp_47;
            _tmp_47 = _cursor.getInt(_cursorIndexOfWebPushAudioWorkDiscounts);
            _tmpWebPushAudioWorkDiscounts = _tmp_47 != 0;
            final boolean _tmpWebPushWorkFinishedReadStatus;
            final int _tmp_48;
            _tmp_48 = _cursor.getInt(_cursorIndexOfWebPushWorkFinishedReadStatus);
            _tmpWebPushWorkFinishedReadStatus = _tmp_48 != 0;
            final boolean _tmpWebPushWorkFinishedReadLaterStatus;
            final int _tmp_49;
            _tmp_49 = _cursor.getInt(_cursorIndexOfWebPushWorkFinishedReadLaterStatus);
            _tmpWebPushWorkFinishedReadLaterStatus = _tmp_49 != 0;
            final boolean _tmpWebPushCollectionUpdates;
            final int _tmp_50;
            _tmp_50 = _cursor.getInt(_cursorIndexOfWebPushCollectionUpdates);
            _tmpWebPushCollectionUpdates = _tmp_50 != 0;
            final boolean _tmpWebPushNewPosts;
            final int _tmp_51;
            _tmp_51 = _cursor.getInt(_cursorIndexOfWebPushNewPosts);
            _tmpWebPushNewPosts = _tmp_51 != 0;
            final boolean _tmpWebPushNewSubscribers;
            final int _tmp_52;
            _tmp_52 = _cursor.getInt(_cursorIndexOfWebPushNewSubscribers);
            _tmpWebPushNewSubscribers = _tmp_52 != 0;
            final boolean _tmpWebPushNewComments;
            final int _tmp_53;
            _tmp_53 = _cursor.getInt(_cursorIndexOfWebPushNewComments);
            _tmpWebPushNewComments = _tmp_53 != 0;
            final boolean _tmpWebPushNewCommentReplies;
            final int _tmp_54;
            _tmp_54 = _cursor.getInt(_cursorIndexOfWebPushNewCommentReplies);
            _tmpWebPushNewCommentReplies = _tmp_54 != 0;
            final boolean _tmpWebPushNewUserAwards;
            final int _tmp_55;
            _tmp_55 = _cursor.getInt(_cursorIndexOfWebPushNewUserAwards);
            _tmpWebPushNewUserAwards = _tmp_55 != 0;
            final boolean _tmpWebPushNewArts;
            final int _tmp_56;
            _tmp_56 = _cursor.getInt(_cursorIndexOfWebPushNewArts);
            _tmpWebPushNewArts = _tmp_56 != 0;
            final boolean _tmpWebPushSeriesUpdates;
            final int _tmp_57;
            _tmp_57 = _cursor.getInt(_cursorIndexOfWebPushSeriesUpdates);
            _tmpWebPushSeriesUpdates = _tmp_57 != 0;
            final NotificationSettingsDb _tmpNotificationSettings;
            // Built positionally from 41 values in the embedded class's constructor order. The
            // list is identical to the flow's mapper.
            _tmpNotificationSettings = new NotificationSettingsDb(_tmpBellMarkAllAsRead,_tmpBellMarkGroupNotifications,_tmpBellOnlyUnread,_tmpBellNewWorks,_tmpBellNewWorksInSeries,_tmpBellNewAudioWorks,_tmpBellWorkUpdatesReadStatus,_tmpBellWorkUpdatesReadLaterStatus,_tmpBellWorkPurchases,_tmpBellWorkDiscounts,_tmpBellWorksInSeriesDiscounts,_tmpBellAudioWorkDiscounts,_tmpBellWorkFinishedReadStatus,_tmpBellWorkFinishedReadLaterStatus,_tmpBellCollectionUpdates,_tmpBellNewPosts,_tmpBellNewSubscribers,_tmpBellNewCommentReplies,_tmpBellNewUserAwards,_tmpBellNewArts,_tmpBellSeriesUpdates,_tmpWebPushFrequency,_tmpWebPushNewWorks,_tmpWebPushNewWorksInSeries,_tmpWebPushNewAudioWorks,_tmpWebPushWorkUpdatesReadStatus,_tmpWebPushWorkUpdatesReadLaterStatus,_tmpWebPushWorkPurchases,_tmpWebPushWorkDiscounts,_tmpWebPushWorksInSeriesDiscounts,_tmpWebPushAudioWorkDiscounts,_tmpWebPushWorkFinishedReadStatus,_tmpWebPushWorkFinishedReadLaterStatus,_tmpWebPushCollectionUpdates,_tmpWebPushNewPosts,_tmpWebPushNewSubscribers,_tmpWebPushNewComments,_tmpWebPushNewCommentReplies,_tmpWebPushNewUserAwards,_tmpWebPushNewArts,_tmpWebPushSeriesUpdates);
            // Argument order matches the flow's mapper, with settings placed before
            // disableSeriesAfterword, reputation and giftsEnabled.
            _result = new ProfileDb(_tmpTime,_tmpId,_tmpUserName,_tmpFio,_tmpEmail,_tmpAvatarUrl,_tmpBackgroundUrl,_tmpStatus,_tmpSex,_tmpRoles,_tmpBirthday,_tmpLastActivity,_tmpWorkPreferencesPreset,_tmpIgnoredGenreIds,_tmpSelectedGenreIds,_tmpHideDislike,_tmpHideFinished,_tmpIsBanned,_tmpBanReason,_tmpBanEnd,_tmpEmailConfirmed,_tmpIsDeleted,_tmpIsDisabled,_tmpNotificationSettings,_tmpDisableSeriesAfterword,_tmpReputation,_tmpGiftsEnabled);
          } else {
            // No row with the requested id gives null to the suspending caller.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query goes back to the pool after its single run. Because this is in finally, it
          // is released even when mapping throws, and unlike the flow nothing uses it again.
          _statement.release();
        }
      }
    }, continuação);
  }

  // Removes the row whose id matches the given profile, inside a transaction. A profile with no
  // stored row is a silent no-op that still resumes with Unit.
  @Override
  public Object delete(final ProfileDb profile, final Continuation<? super Unit> continuação) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same begin, work, mark-successful, end pattern as insert, so a failure inside the delete
        // rolls back.
        __db.beginTransaction();
        try {
          // handle binds the profile's id and runs the DELETE. The affected-row count it returns
          // is discarded.
          __deletionAdapterOfProfileDb.handle(profile);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits only if setTransactionSuccessful ran first; otherwise the
          // delete is undone.
          __db.endTransaction();
        }
      }
    }, continuação);
  }
}
