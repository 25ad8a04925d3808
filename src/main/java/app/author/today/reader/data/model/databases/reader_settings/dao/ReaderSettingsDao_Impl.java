/*
 * Persists and loads one reader-settings row per user in the `reader_settings` table of a Room
 * database. Writes go through a single prepared INSERT OR REPLACE statement whose 43 placeholders
 * are filled from the entity, with the day-mode and night-mode sub-objects flattened into
 * `dayMode_` and `nightMode_` prefixed columns. Reads come in two forms that share the same
 * cursor-to-entity mapping: a one-shot suspend query and a Flow that re-runs the query whenever
 * the table changes. The five converter instances are shared by the write and read paths, so
 * whatever a converter writes must be turned back into the same value when read. Booleans are
 * stored as 1 or 0, and any nonzero integer reads back as true.
 */
package app.author.today.reader.data.model.databases.reader_settings.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity;
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.AlignMode;
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.DefaultColorScheme;
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.Orientation;
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.ReaderDaytimeMode;
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.ReaderMode;
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity.ScreenOffTime;
import app.author.today.reader.data.model.reader_settings.AlignModeConverter;
import app.author.today.reader.data.model.reader_settings.ColorSchemeDefaultConverter;
import app.author.today.reader.data.model.reader_settings.OrientationConverter;
import app.author.today.reader.data.model.reader_settings.ReaderModeConverter;
import app.author.today.reader.data.model.reader_settings.ScreenOffTimeConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the ReaderSettingsDao contract on top of a RoomDatabase. All SQL, bind indexes and
 * column names here must stay in step with the `reader_settings` table schema, because
 * getColumnIndexOrThrow fails at read time on any column that is missing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderSettingsDao_Impl implements ReaderSettingsDao {
  // The database that owns the connection. Transactions, queries and Flow invalidation tracking
  // all go through this one instance.
  private final RoomDatabase __db;

  // Holds the compiled insert statement for ReaderSettingsEntity. It is built once per DAO and
  // reused for every insert, so the SQL text and the bind method below must always agree on column
  // count and order.
  private final EntityInsertionAdapter<ReaderSettingsEntity> __insertionAdapterOfReaderSettingsEntity;

  // Converts the reader mode to an integer column and back. The same instance serves bind and both
  // read paths, so the two directions must round-trip.
  private final ReaderModeConverter __readerModeConverter = new ReaderModeConverter();

  // Converts the align mode to a nullable text column and back. Its write result may be null,
  // which the bind code maps to SQL NULL.
  private final AlignModeConverter __alignModeConverter = new AlignModeConverter();

  // Converts the screen-off time to an integer column and back. It is used for bind index 13 and
  // for the `screenOffTime` column on read.
  private final ScreenOffTimeConverter __screenOffTimeConverter = new ScreenOffTimeConverter();

  // Converts the orientation to an integer column and back. It is used for bind index 16 and for
  // the `orientation` column on read.
  private final OrientationConverter __orientationConverter = new OrientationConverter();

  // Converts a default color scheme to nullable text and back. One instance handles both the
  // day-mode column and the night-mode column.
  private final ColorSchemeDefaultConverter __colorSchemeDefaultConverter = new ColorSchemeDefaultConverter();

  // Takes the database this DAO works against and prepares the insertion adapter. Nothing is
  // executed here; statements are compiled lazily by the adapter when first used.
  public ReaderSettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose createQuery supplies the SQL and whose bind copies one entity into
    // the statement's placeholders before each execution.
    this.__insertionAdapterOfReaderSettingsEntity = new EntityInsertionAdapter<ReaderSettingsEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Lists 43 columns and exactly 43 placeholders; the position of each column here is the
        // bind index used below, for example `alignMode` is sixth so it is bound at 6. In SQLite,
        // OR REPLACE deletes any existing row that conflicts on a uniqueness constraint and then
        // inserts the new one. Saving settings again for the same key therefore overwrites the old
        // row rather than failing.
        return "INSERT OR REPLACE INTO `reader_settings` (`userId`,`readerMode`,`isNight`,`horizontalMargin`,`lineHeight`,`alignMode`,`isHyphenated`,`fontType`,`fontSize`,`isScreenBrightnessAuto`,`screenBrightness`,`brightnessGesture`,`screenOffTime`,`isAnimationEnabled`,`useVolumeButtons`,`orientation`,`showSystemStatusBar`,`showClock`,`showBattery`,`showProgress`,`customBarAlpha`,`topLeftTouchZone`,`topCenterTouchZone`,`topRightTouchZone`,`centerLeftTouchZone`,`centerTouchZone`,`centerRightTouchZone`,`bottomLeftTouchZone`,`bottomCenterTouchZone`,`bottomRightTouchZone`,`columnsCount`,`dayMode_defaultColorScheme`,`dayMode_isCustomColorSchemeSelected`,`dayMode_customFontColorGradient`,`dayMode_customFontColorFinal`,`dayMode_customBackgroundColorGradient`,`dayMode_customBackgroundColorFinal`,`nightMode_defaultColorScheme`,`nightMode_isCustomColorSchemeSelected`,`nightMode_customFontColorGradient`,`nightMode_customFontColorFinal`,`nightMode_customBackgroundColorGradient`,`nightMode_customBackgroundColorFinal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the placeholders by 1-based index in the same order as the column list. Adding a
      // column requires updating the SQL text, this method and both cursor mappings together.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ReaderSettingsEntity entity) {
        // The user id goes first, matching the `userId` column used by the WHERE clause of both
        // queries.
        statement.bindLong(1, entity.getUserId());
        // The converter's result is bound with bindLong, so reader mode is stored as an integer
        // and read back with getInt plus toReaderMode.
        statement.bindLong(2, __readerModeConverter.fromReaderMode(entity.getReaderMode()));
        // Booleans become 1L or 0L because SQLite has no boolean type. The read side treats any
        // nonzero value as true, so a stored 1 reads back as true and 0 as false.
        statement.bindLong(3, entity.isNight() ? 1L : 0L);
        statement.bindLong(4, entity.getHorizontalMargin());
        statement.bindLong(5, entity.getLineHeight());
        // Align mode is stored as text. The converter may return null, which must be bound
        // separately because bindString does not take a null value.
        final String _tmp = __alignModeConverter.fromAlignMode(entity.getAlignMode());
        // On null, the column gets SQL NULL, which the read side detects with isNull and passes as
        // null back into toAlignMode.
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp);
        }
        statement.bindLong(7, entity.isHyphenated() ? 1L : 0L);
        // Font type is a nullable string stored directly without a converter. A null becomes SQL
        // NULL here and comes back as a Java null on read.
        if (entity.getFontType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFontType());
        }
        statement.bindLong(9, entity.getFontSize());
        statement.bindLong(10, entity.isScreenBrightnessAuto() ? 1L : 0L);
        // Screen brightness is an int widened to long for binding and read back with getInt.
        statement.bindLong(11, entity.getScreenBrightness());
        statement.bindLong(12, entity.getBrightnessGesture() ? 1L : 0L);
        // Screen-off time is converted to a number and bound as an integer at index 13.
        statement.bindLong(13, __screenOffTimeConverter.fromScreenOffTime(entity.getScreenOffTime()));
        statement.bindLong(14, entity.isAnimationEnabled() ? 1L : 0L);
        statement.bindLong(15, entity.getUseVolumeButtons() ? 1L : 0L);
        // Orientation is converted to a number and bound as an integer at index 16.
        statement.bindLong(16, __orientationConverter.fromOrientation(entity.getOrientation()));
        statement.bindLong(17, entity.getShowSystemStatusBar() ? 1L : 0L);
        statement.bindLong(18, entity.getShowClock() ? 1L : 0L);
        statement.bindLong(19, entity.getShowBattery() ? 1L : 0L);
        statement.bindLong(20, entity.getShowProgress() ? 1L : 0L);
        // The float alpha is widened to double for bindDouble and read back with getFloat. Every
        // float value is exactly representable as a double, so the stored value round-trips.
        statement.bindDouble(21, entity.getCustomBarAlpha());
        // Nine touch-zone ints fill indexes 22 through 30, in row order: top left, center and
        // right, then the center row, then the bottom row.
        statement.bindLong(22, entity.getTopLeftTouchZone());
        statement.bindLong(23, entity.getTopCenterTouchZone());
        statement.bindLong(24, entity.getTopRightTouchZone());
        statement.bindLong(25, entity.getCenterLeftTouchZone());
        statement.bindLong(26, entity.getCenterTouchZone());
        statement.bindLong(27, entity.getCenterRightTouchZone());
        statement.bindLong(28, entity.getBottomLeftTouchZone());
        statement.bindLong(29, entity.getBottomCenterTouchZone());
        statement.bindLong(30, entity.getBottomRightTouchZone());
        // Column count sits at index 31, the last top-level column before the embedded day and
        // night groups.
        statement.bindLong(31, entity.getColumnsCount());
        // The day mode object is flattened into six columns at indexes 32 to 37. It is
        // dereferenced without a null check, so the entity must carry a non-null day mode or the
        // insert throws.
        final ReaderSettingsEntity.ReaderDaytimeMode _tmpDayMode = entity.getDayMode();
        // The day color scheme is converted to text, and a null result again gets an explicit
        // bindNull.
        final String _tmp_1 = __colorSchemeDefaultConverter.fromColorSchemeDefault(_tmpDayMode.getDefaultColorScheme());
        if (_tmp_1 == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, _tmp_1);
        }
        // Four int colors follow the custom-scheme flag: font gradient, font final, background
        // gradient, background final, in that order at indexes 34 to 37.
        statement.bindLong(33, _tmpDayMode.isCustomColorSchemeSelected() ? 1L : 0L);
        statement.bindLong(34, _tmpDayMode.getCustomFontColorGradient());
        statement.bindLong(35, _tmpDayMode.getCustomFontColorFinal());
        statement.bindLong(36, _tmpDayMode.getCustomBackgroundColorGradient());
        statement.bindLong(37, _tmpDayMode.getCustomBackgroundColorFinal());
        // Night mode uses the same six-field layout as day mode, shifted to indexes 38 to 43. It
        // must also be non-null.
        final ReaderSettingsEntity.ReaderDaytimeMode _tmpNightMode = entity.getNightMode();
        final String _tmp_2 = __colorSchemeDefaultConverter.fromColorSchemeDefault(_tmpNightMode.getDefaultColorScheme());
        if (_tmp_2 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_2);
        }
        statement.bindLong(39, _tmpNightMode.isCustomColorSchemeSelected() ? 1L : 0L);
        statement.bindLong(40, _tmpNightMode.getCustomFontColorGradient());
        statement.bindLong(41, _tmpNightMode.getCustomFontColorFinal());
        statement.bindLong(42, _tmpNightMode.getCustomBackgroundColorGradient());
        statement.bindLong(43, _tmpNightMode.getCustomBackgroundColorFinal());
      }
    };
  }

  // Returns an empty list because every converter this DAO needs is constructed in its own fields
  // rather than supplied through the database builder.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Suspend-style insert; the Continuation parameter and Object return let Kotlin callers await
  // it. Passing true to CoroutinesRoom.execute marks the work as transactional so Room runs it on
  // its transaction context.
  @Override
  public Object insert(final ReaderSettingsEntity readerSettings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the write atomic. If the adapter throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
        // change back.
        __db.beginTransaction();
        try {
          // Runs the INSERT OR REPLACE via the shared adapter, which binds this entity and
          // executes the prepared statement.
          __insertionAdapterOfReaderSettingsEntity.insert(readerSettings);
          // Must come after the insert and before endTransaction. Without it, endTransaction would
          // roll back even a successful write.
          __db.setTransactionSuccessful();
          // Kotlin Unit is the result value that resumes the caller's suspend call.
          return Unit.INSTANCE;
        } finally {
          // Always closes the transaction, committing or rolling back depending on whether it was
          // marked successful.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // One-shot suspend read of the settings row for a user. It resolves to null when the user has no
  // row.
  @Override
  public Object getReaderSettings(final int userId,
      final Continuation<? super ReaderSettingsEntity> $completion) {
    // Selects every column, so the mapping below looks columns up by name instead of relying on
    // table column order.
    final String _sql = "SELECT * FROM reader_settings WHERE userId = ?";
    // Takes a pooled query object sized for one argument. It must be released after use, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the user id to the single placeholder, using 1-based indexing as SQLite does.
    _statement.bindLong(_argIndex, userId);
    // A cancellation signal is passed to CoroutinesRoom.execute so that cancelling the calling
    // coroutine can cancel the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the read does not need a transaction; a single SELECT is consistent
    // on its own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ReaderSettingsEntity>(
        ) {
      @Override
      @Nullable
      public ReaderSettingsEntity call() throws Exception {
        // Runs the query against the database and returns a cursor the finally block must close.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is resolved by name once, before reading the row.
          // getColumnIndexOrThrow throws if a column is missing, which surfaces schema drift
          // immediately rather than yielding wrong values.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfReaderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "readerMode");
          final int _cursorIndexOfIsNight = CursorUtil.getColumnIndexOrThrow(_cursor, "isNight");
          final int _cursorIndexOfHorizontalMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalMargin");
          final int _cursorIndexOfLineHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "lineHeight");
          final int _cursorIndexOfAlignMode = CursorUtil.getColumnIndexOrThrow(_cursor, "alignMode");
          final int _cursorIndexOfIsHyphenated = CursorUtil.getColumnIndexOrThrow(_cursor, "isHyphenated");
          final int _cursorIndexOfFontType = CursorUtil.getColumnIndexOrThrow(_cursor, "fontType");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfIsScreenBrightnessAuto = CursorUtil.getColumnIndexOrThrow(_cursor, "isScreenBrightnessAuto");
          final int _cursorIndexOfScreenBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "screenBrightness");
          final int _cursorIndexOfBrightnessGesture = CursorUtil.getColumnIndexOrThrow(_cursor, "brightnessGesture");
          final int _cursorIndexOfScreenOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "screenOffTime");
          final int _cursorIndexOfIsAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnimationEnabled");
          final int _cursorIndexOfUseVolumeButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "useVolumeButtons");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfShowSystemStatusBar = CursorUtil.getColumnIndexOrThrow(_cursor, "showSystemStatusBar");
          final int _cursorIndexOfShowClock = CursorUtil.getColumnIndexOrThrow(_cursor, "showClock");
          final int _cursorIndexOfShowBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "showBattery");
          final int _cursorIndexOfShowProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "showProgress");
          final int _cursorIndexOfCustomBarAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "customBarAlpha");
          final int _cursorIndexOfTopLeftTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "topLeftTouchZone");
          final int _cursorIndexOfTopCenterTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "topCenterTouchZone");
          final int _cursorIndexOfTopRightTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "topRightTouchZone");
          final int _cursorIndexOfCenterLeftTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLeftTouchZone");
          final int _cursorIndexOfCenterTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "centerTouchZone");
          final int _cursorIndexOfCenterRightTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "centerRightTouchZone");
          final int _cursorIndexOfBottomLeftTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomLeftTouchZone");
          final int _cursorIndexOfBottomCenterTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomCenterTouchZone");
          final int _cursorIndexOfBottomRightTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomRightTouchZone");
          final int _cursorIndexOfColumnsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "columnsCount");
          // Embedded day-mode columns are found by their `dayMode_` prefixed names, matching the
          // names used in the insert statement.
          final int _cursorIndexOfDayModeDefaultColorScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_defaultColorScheme");
          final int _cursorIndexOfDayModeIsCustomColorSchemeSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_isCustomColorSchemeSelected");
          final int _cursorIndexOfDayModeCustomFontColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customFontColorGradient");
          final int _cursorIndexOfDayModeCustomFontColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customFontColorFinal");
          final int _cursorIndexOfDayModeCustomBackgroundColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customBackgroundColorGradient");
          final int _cursorIndexOfDayModeCustomBackgroundColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customBackgroundColorFinal");
          final int _cursorIndexOfNightModeDefaultColorScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_defaultColorScheme");
          final int _cursorIndexOfNightModeIsCustomColorSchemeSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_isCustomColorSchemeSelected");
          final int _cursorIndexOfNightModeCustomFontColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customFontColorGradient");
          final int _cursorIndexOfNightModeCustomFontColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customFontColorFinal");
          final int _cursorIndexOfNightModeCustomBackgroundColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customBackgroundColorGradient");
          final int _cursorIndexOfNightModeCustomBackgroundColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customBackgroundColorFinal");
          final ReaderSettingsEntity _result;
          // Only the first row is read. If the query returns no rows, for example for a user id
          // that was never saved, moveToFirst is false and the result is null.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final ReaderMode _tmpReaderMode;
            final int _tmp;
            // The stored integer is handed to toReaderMode, the inverse of the fromReaderMode call
            // used when binding.
            _tmp = _cursor.getInt(_cursorIndexOfReaderMode);
            _tmpReaderMode = __readerModeConverter.toReaderMode(_tmp);
            final boolean _tmpIsNight;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNight);
            // Any nonzero integer counts as true, so a stored 1 (or even 2) yields true and 0
            // yields false.
            _tmpIsNight = _tmp_1 != 0;
            final int _tmpHorizontalMargin;
            _tmpHorizontalMargin = _cursor.getInt(_cursorIndexOfHorizontalMargin);
            final int _tmpLineHeight;
            _tmpLineHeight = _cursor.getInt(_cursorIndexOfLineHeight);
            final AlignMode _tmpAlignMode;
            final String _tmp_2;
            // isNull is checked first because getString on an SQL NULL is not a reliable way to
            // tell a stored null apart from text. The converter then receives a real null.
            if (_cursor.isNull(_cursorIndexOfAlignMode)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAlignMode);
            }
            _tmpAlignMode = __alignModeConverter.toAlignMode(_tmp_2);
            final boolean _tmpIsHyphenated;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsHyphenated);
            _tmpIsHyphenated = _tmp_3 != 0;
            final String _tmpFontType;
            // Font type has no converter, so the nullable string goes straight into the entity.
            if (_cursor.isNull(_cursorIndexOfFontType)) {
              _tmpFontType = null;
            } else {
              _tmpFontType = _cursor.getString(_cursorIndexOfFontType);
            }
            final int _tmpFontSize;
            _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
            final boolean _tmpIsScreenBrightnessAuto;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsScreenBrightnessAuto);
            _tmpIsScreenBrightnessAuto = _tmp_4 != 0;
            final int _tmpScreenBrightness;
            _tmpScreenBrightness = _cursor.getInt(_cursorIndexOfScreenBrightness);
            final boolean _tmpBrightnessGesture;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBrightnessGesture);
            _tmpBrightnessGesture = _tmp_5 != 0;
            final ScreenOffTime _tmpScreenOffTime;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfScreenOffTime);
            // Converts the stored number back into a ScreenOffTime through the same converter
            // instance used by bind.
            _tmpScreenOffTime = __screenOffTimeConverter.toScreenOffTime(_tmp_6);
            final boolean _tmpIsAnimationEnabled;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsAnimationEnabled);
            _tmpIsAnimationEnabled = _tmp_7 != 0;
            final boolean _tmpUseVolumeButtons;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUseVolumeButtons);
            _tmpUseVolumeButtons = _tmp_8 != 0;
            final Orientation _tmpOrientation;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfOrientation);
            _tmpOrientation = __orientationConverter.toOrientation(_tmp_9);
            final boolean _tmpShowSystemStatusBar;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowSystemStatusBar);
            _tmpShowSystemStatusBar = _tmp_10 != 0;
            final boolean _tmpShowClock;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfShowClock);
            _tmpShowClock = _tmp_11 != 0;
            final boolean _tmpShowBattery;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfShowBattery);
            _tmpShowBattery = _tmp_12 != 0;
            final boolean _tmpShowProgress;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfShowProgress);
            _tmpShowProgress = _tmp_13 != 0;
            final float _tmpCustomBarAlpha;
            // Reads the alpha stored by bindDouble, narrowing it back to float.
            _tmpCustomBarAlpha = _cursor.getFloat(_cursorIndexOfCustomBarAlpha);
            final int _tmpTopLeftTouchZone;
            _tmpTopLeftTouchZone = _cursor.getInt(_cursorIndexOfTopLeftTouchZone);
            final int _tmpTopCenterTouchZone;
            _tmpTopCenterTouchZone = _cursor.getInt(_cursorIndexOfTopCenterTouchZone);
            final int _tmpTopRightTouchZone;
            _tmpTopRightTouchZone = _cursor.getInt(_cursorIndexOfTopRightTouchZone);
            final int _tmpCenterLeftTouchZone;
            _tmpCenterLeftTouchZone = _cursor.getInt(_cursorIndexOfCenterLeftTouchZone);
            final int _tmpCenterTouchZone;
            _tmpCenterTouchZone = _cursor.getInt(_cursorIndexOfCenterTouchZone);
            final int _tmpCenterRightTouchZone;
            _tmpCenterRightTouchZone = _cursor.getInt(_cursorIndexOfCenterRightTouchZone);
            final int _tmpBottomLeftTouchZone;
            _tmpBottomLeftTouchZone = _cursor.getInt(_cursorIndexOfBottomLeftTouchZone);
            final int _tmpBottomCenterTouchZone;
            _tmpBottomCenterTouchZone = _cursor.getInt(_cursorIndexOfBottomCenterTouchZone);
            final int _tmpBottomRightTouchZone;
            _tmpBottomRightTouchZone = _cursor.getInt(_cursorIndexOfBottomRightTouchZone);
            final int _tmpColumnsCount;
            _tmpColumnsCount = _cursor.getInt(_cursorIndexOfColumnsCount);
            // Rebuilds the day-mode object from its six prefixed columns before the outer entity
            // is created, because the entity constructor takes it as a whole value.
            final ReaderDaytimeMode _tmpDayMode;
            final DefaultColorScheme _tmpDefaultColorScheme;
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfDayModeDefaultColorScheme)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfDayModeDefaultColorScheme);
            }
            // A NULL day color scheme column reaches the converter as null, mirroring the bindNull
            // on the write side.
            _tmpDefaultColorScheme = __colorSchemeDefaultConverter.toColorSchemeDefault(_tmp_14);
            final boolean _tmpIsCustomColorSchemeSelected;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfDayModeIsCustomColorSchemeSelected);
            _tmpIsCustomColorSchemeSelected = _tmp_15 != 0;
            final int _tmpCustomFontColorGradient;
            _tmpCustomFontColorGradient = _cursor.getInt(_cursorIndexOfDayModeCustomFontColorGradient);
            final int _tmpCustomFontColorFinal;
            _tmpCustomFontColorFinal = _cursor.getInt(_cursorIndexOfDayModeCustomFontColorFinal);
            final int _tmpCustomBackgroundColorGradient;
            _tmpCustomBackgroundColorGradient = _cursor.getInt(_cursorIndexOfDayModeCustomBackgroundColorGradient);
            final int _tmpCustomBackgroundColorFinal;
            _tmpCustomBackgroundColorFinal = _cursor.getInt(_cursorIndexOfDayModeCustomBackgroundColorFinal);
            // The constructor argument order is scheme, custom flag, font gradient, font final,
            // background gradient, background final, the same order as the six bound columns.
            _tmpDayMode = new ReaderDaytimeMode(_tmpDefaultColorScheme,_tmpIsCustomColorSchemeSelected,_tmpCustomFontColorGradient,_tmpCustomFontColorFinal,_tmpCustomBackgroundColorGradient,_tmpCustomBackgroundColorFinal);
            final ReaderDaytimeMode _tmpNightMode;
            final DefaultColorScheme _tmpDefaultColorScheme_1;
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfNightModeDefaultColorScheme)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfNightModeDefaultColorScheme);
            }
            // The night color scheme is decoded through the same converter instance as the day
            // scheme.
            _tmpDefaultColorScheme_1 = __colorSchemeDefaultConverter.toColorSchemeDefault(_tmp_16);
            final boolean _tmpIsCustomColorSchemeSelected_1;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfNightModeIsCustomColorSchemeSelected);
            _tmpIsCustomColorSchemeSelected_1 = _tmp_17 != 0;
            final int _tmpCustomFontColorGradient_1;
            _tmpCustomFontColorGradient_1 = _cursor.getInt(_cursorIndexOfNightModeCustomFontColorGradient);
            final int _tmpCustomFontColorFinal_1;
            _tmpCustomFontColorFinal_1 = _cursor.getInt(_cursorIndexOfNightModeCustomFontColorFinal);
            final int _tmpCustomBackgroundColorGradient_1;
            _tmpCustomBackgroundColorGradient_1 = _cursor.getInt(_cursorIndexOfNightModeCustomBackgroundColorGradient);
            final int _tmpCustomBackgroundColorFinal_1;
            _tmpCustomBackgroundColorFinal_1 = _cursor.getInt(_cursorIndexOfNightModeCustomBackgroundColorFinal);
            // Night mode is built exactly like day mode, but from the `nightMode_` columns.
            _tmpNightMode = new ReaderDaytimeMode(_tmpDefaultColorScheme_1,_tmpIsCustomColorSchemeSelected_1,_tmpCustomFontColorGradient_1,_tmpCustomFontColorFinal_1,_tmpCustomBackgroundColorGradient_1,_tmpCustomBackgroundColorFinal_1);
            // The constructor order differs from the column order: day and night modes come fourth
            // and fifth, ahead of horizontal margin. The values are matched by variable, not by
            // column position, so reordering constructor parameters requires updating this call.
            _result = new ReaderSettingsEntity(_tmpUserId,_tmpReaderMode,_tmpIsNight,_tmpDayMode,_tmpNightMode,_tmpHorizontalMargin,_tmpLineHeight,_tmpAlignMode,_tmpIsHyphenated,_tmpFontType,_tmpFontSize,_tmpIsScreenBrightnessAuto,_tmpScreenBrightness,_tmpBrightnessGesture,_tmpScreenOffTime,_tmpIsAnimationEnabled,_tmpUseVolumeButtons,_tmpOrientation,_tmpShowSystemStatusBar,_tmpShowClock,_tmpShowBattery,_tmpShowProgress,_tmpCustomBarAlpha,_tmpTopLeftTouchZone,_tmpTopCenterTouchZone,_tmpTopRightTouchZone,_tmpCenterLeftTouchZone,_tmpCenterTouchZone,_tmpCenterRightTouchZone,_tmpBottomLeftTouchZone,_tmpBottomCenterTouchZone,_tmpBottomRightTouchZone,_tmpColumnsCount);
          } else {
            // An empty result gives null rather than an exception, so callers must handle a user
            // without saved settings.
            _result = null;
          }
          return _result;
        } finally {
          // Cursor and statement are both freed after this single run, because the query object is
          // not reused by this method.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observable read of the settings row for a user. The returned Flow emits the current row, or
  // null when there is none, and emits again after every change to the table. The statement is
  // bound once here and reused on every re-run.
  @Override
  public Flow<ReaderSettingsEntity> getReaderSettingsFlow(final int userId) {
    // Same SQL as the one-shot read, so both paths see identical rows for a given user id.
    final String _sql = "SELECT * FROM reader_settings WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The user id is bound once. Each re-query after an invalidation reuses this binding, so the
    // Flow always tracks the same user.
    _statement.bindLong(_argIndex, userId);
    // Room watches the `reader_settings` table named in this array. Any committed write to it,
    // including the insert above, causes the callable to run again and emit a fresh value.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"reader_settings"}, new Callable<ReaderSettingsEntity>(
        ) {
      @Override
      @Nullable
      public ReaderSettingsEntity call() throws Exception {
        // Each emission opens a new cursor on the shared statement. Only the cursor is closed
        // afterwards, so the statement remains usable for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookup repeats the one in getReaderSettings and must be kept identical to
          // it, or the two read paths would build different entities from the same row.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfReaderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "readerMode");
          final int _cursorIndexOfIsNight = CursorUtil.getColumnIndexOrThrow(_cursor, "isNight");
          final int _cursorIndexOfHorizontalMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalMargin");
          final int _cursorIndexOfLineHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "lineHeight");
          final int _cursorIndexOfAlignMode = CursorUtil.getColumnIndexOrThrow(_cursor, "alignMode");
          final int _cursorIndexOfIsHyphenated = CursorUtil.getColumnIndexOrThrow(_cursor, "isHyphenated");
          final int _cursorIndexOfFontType = CursorUtil.getColumnIndexOrThrow(_cursor, "fontType");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfIsScreenBrightnessAuto = CursorUtil.getColumnIndexOrThrow(_cursor, "isScreenBrightnessAuto");
          final int _cursorIndexOfScreenBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "screenBrightness");
          final int _cursorIndexOfBrightnessGesture = CursorUtil.getColumnIndexOrThrow(_cursor, "brightnessGesture");
          final int _cursorIndexOfScreenOffTime = CursorUtil.getColumnIndexOrThrow(_cursor, "screenOffTime");
          final int _cursorIndexOfIsAnimationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnimationEnabled");
          final int _cursorIndexOfUseVolumeButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "useVolumeButtons");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final int _cursorIndexOfShowSystemStatusBar = CursorUtil.getColumnIndexOrThrow(_cursor, "showSystemStatusBar");
          final int _cursorIndexOfShowClock = CursorUtil.getColumnIndexOrThrow(_cursor, "showClock");
          final int _cursorIndexOfShowBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "showBattery");
          final int _cursorIndexOfShowProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "showProgress");
          final int _cursorIndexOfCustomBarAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "customBarAlpha");
          final int _cursorIndexOfTopLeftTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "topLeftTouchZone");
          final int _cursorIndexOfTopCenterTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "topCenterTouchZone");
          final int _cursorIndexOfTopRightTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "topRightTouchZone");
          final int _cursorIndexOfCenterLeftTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "centerLeftTouchZone");
          final int _cursorIndexOfCenterTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "centerTouchZone");
          final int _cursorIndexOfCenterRightTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "centerRightTouchZone");
          final int _cursorIndexOfBottomLeftTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomLeftTouchZone");
          final int _cursorIndexOfBottomCenterTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomCenterTouchZone");
          final int _cursorIndexOfBottomRightTouchZone = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomRightTouchZone");
          final int _cursorIndexOfColumnsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "columnsCount");
          final int _cursorIndexOfDayModeDefaultColorScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_defaultColorScheme");
          final int _cursorIndexOfDayModeIsCustomColorSchemeSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_isCustomColorSchemeSelected");
          final int _cursorIndexOfDayModeCustomFontColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customFontColorGradient");
          final int _cursorIndexOfDayModeCustomFontColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customFontColorFinal");
          final int _cursorIndexOfDayModeCustomBackgroundColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customBackgroundColorGradient");
          final int _cursorIndexOfDayModeCustomBackgroundColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMode_customBackgroundColorFinal");
          final int _cursorIndexOfNightModeDefaultColorScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_defaultColorScheme");
          final int _cursorIndexOfNightModeIsCustomColorSchemeSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_isCustomColorSchemeSelected");
          final int _cursorIndexOfNightModeCustomFontColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customFontColorGradient");
          final int _cursorIndexOfNightModeCustomFontColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customFontColorFinal");
          final int _cursorIndexOfNightModeCustomBackgroundColorGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customBackgroundColorGradient");
          final int _cursorIndexOfNightModeCustomBackgroundColorFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "nightMode_customBackgroundColorFinal");
          final ReaderSettingsEntity _result;
          // As in the one-shot read, only the first row is used, and no row produces a null
          // emission.
          if (_cursor.moveToFirst()) {
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            final ReaderMode _tmpReaderMode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfReaderMode);
            _tmpReaderMode = __readerModeConverter.toReaderMode(_tmp);
            final boolean _tmpIsNight;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNight);
            _tmpIsNight = _tmp_1 != 0;
            final int _tmpHorizontalMargin;
            _tmpHorizontalMargin = _cursor.getInt(_cursorIndexOfHorizontalMargin);
            final int _tmpLineHeight;
            _tmpLineHeight = _cursor.getInt(_cursorIndexOfLineHeight);
            final AlignMode _tmpAlignMode;
            final String _tmp_2;
            // Align mode is nullable text here too, handled with the same isNull guard before
            // conversion.
            if (_cursor.isNull(_cursorIndexOfAlignMode)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfAlignMode);
            }
            _tmpAlignMode = __alignModeConverter.toAlignMode(_tmp_2);
            final boolean _tmpIsHyphenated;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsHyphenated);
            _tmpIsHyphenated = _tmp_3 != 0;
            final String _tmpFontType;
            if (_cursor.isNull(_cursorIndexOfFontType)) {
              _tmpFontType = null;
            } else {
              _tmpFontType = _cursor.getString(_cursorIndexOfFontType);
            }
            final int _tmpFontSize;
            _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
            final boolean _tmpIsScreenBrightnessAuto;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsScreenBrightnessAuto);
            _tmpIsScreenBrightnessAuto = _tmp_4 != 0;
            final int _tmpScreenBrightness;
            _tmpScreenBrightness = _cursor.getInt(_cursorIndexOfScreenBrightness);
            final boolean _tmpBrightnessGesture;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBrightnessGesture);
            _tmpBrightnessGesture = _tmp_5 != 0;
            final ScreenOffTime _tmpScreenOffTime;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfScreenOffTime);
            // The screen-off time is decoded with the shared converter, so a change to its
            // encoding affects both read paths and the write path at once.
            _tmpScreenOffTime = __screenOffTimeConverter.toScreenOffTime(_tmp_6);
            final boolean _tmpIsAnimationEnabled;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsAnimationEnabled);
            _tmpIsAnimationEnabled = _tmp_7 != 0;
            final boolean _tmpUseVolumeButtons;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfUseVolumeButtons);
            _tmpUseVolumeButtons = _tmp_8 != 0;
            final Orientation _tmpOrientation;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfOrientation);
            _tmpOrientation = __orientationConverter.toOrientation(_tmp_9);
            final boolean _tmpShowSystemStatusBar;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowSystemStatusBar);
            _tmpShowSystemStatusBar = _tmp_10 != 0;
            final boolean _tmpShowClock;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfShowClock);
            _tmpShowClock = _tmp_11 != 0;
            final boolean _tmpShowBattery;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfShowBattery);
            _tmpShowBattery = _tmp_12 != 0;
            final boolean _tmpShowProgress;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfShowProgress);
            _tmpShowProgress = _tmp_13 != 0;
            final float _tmpCustomBarAlpha;
            // The alpha comes back as a float, matching the double that was bound on insert.
            _tmpCustomBarAlpha = _cursor.getFloat(_cursorIndexOfCustomBarAlpha);
            final int _tmpTopLeftTouchZone;
            _tmpTopLeftTouchZone = _cursor.getInt(_cursorIndexOfTopLeftTouchZone);
            final int _tmpTopCenterTouchZone;
            _tmpTopCenterTouchZone = _cursor.getInt(_cursorIndexOfTopCenterTouchZone);
            final int _tmpTopRightTouchZone;
            _tmpTopRightTouchZone = _cursor.getInt(_cursorIndexOfTopRightTouchZone);
            final int _tmpCenterLeftTouchZone;
            _tmpCenterLeftTouchZone = _cursor.getInt(_cursorIndexOfCenterLeftTouchZone);
            final int _tmpCenterTouchZone;
            _tmpCenterTouchZone = _cursor.getInt(_cursorIndexOfCenterTouchZone);
            final int _tmpCenterRightTouchZone;
            _tmpCenterRightTouchZone = _cursor.getInt(_cursorIndexOfCenterRightTouchZone);
            final int _tmpBottomLeftTouchZone;
            _tmpBottomLeftTouchZone = _cursor.getInt(_cursorIndexOfBottomLeftTouchZone);
            final int _tmpBottomCenterTouchZone;
            _tmpBottomCenterTouchZone = _cursor.getInt(_cursorIndexOfBottomCenterTouchZone);
            final int _tmpBottomRightTouchZone;
            _tmpBottomRightTouchZone = _cursor.getInt(_cursorIndexOfBottomRightTouchZone);
            final int _tmpColumnsCount;
            _tmpColumnsCount = _cursor.getInt(_cursorIndexOfColumnsCount);
            final ReaderDaytimeMode _tmpDayMode;
            final DefaultColorScheme _tmpDefaultColorScheme;
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfDayModeDefaultColorScheme)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfDayModeDefaultColorScheme);
            }
            // A NULL day color scheme reaches the converter as null, the same as in the one-shot
            // read.
            _tmpDefaultColorScheme = __colorSchemeDefaultConverter.toColorSchemeDefault(_tmp_14);
            final boolean _tmpIsCustomColorSchemeSelected;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfDayModeIsCustomColorSchemeSelected);
            _tmpIsCustomColorSchemeSelected = _tmp_15 != 0;
            final int _tmpCustomFontColorGradient;
            _tmpCustomFontColorGradient = _cursor.getInt(_cursorIndexOfDayModeCustomFontColorGradient);
            final int _tmpCustomFontColorFinal;
            _tmpCustomFontColorFinal = _cursor.getInt(_cursorIndexOfDayModeCustomFontColorFinal);
            final int _tmpCustomBackgroundColorGradient;
            _tmpCustomBackgroundColorGradient = _cursor.getInt(_cursorIndexOfDayModeCustomBackgroundColorGradient);
            final int _tmpCustomBackgroundColorFinal;
            _tmpCustomBackgroundColorFinal = _cursor.getInt(_cursorIndexOfDayModeCustomBackgroundColorFinal);
            // The day-mode group is assembled from its six columns before the outer entity, in the
            // same argument order as the one-shot read.
            _tmpDayMode = new ReaderDaytimeMode(_tmpDefaultColorScheme,_tmpIsCustomColorSchemeSelected,_tmpCustomFontColorGradient,_tmpCustomFontColorFinal,_tmpCustomBackgroundColorGradient,_tmpCustomBackgroundColorFinal);
            final ReaderDaytimeMode _tmpNightMode;
            final DefaultColorScheme _tmpDefaultColorScheme_1;
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfNightModeDefaultColorScheme)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfNightModeDefaultColorScheme);
            }
            _tmpDefaultColorScheme_1 = __colorSchemeDefaultConverter.toColorSchemeDefault(_tmp_16);
            final boolean _tmpIsCustomColorSchemeSelected_1;
            final int _tmp_17;
            _tmp_17 = _cursor.getInt(_cursorIndexOfNightModeIsCustomColorSchemeSelected);
            _tmpIsCustomColorSchemeSelected_1 = _tmp_17 != 0;
            final int _tmpCustomFontColorGradient_1;
            _tmpCustomFontColorGradient_1 = _cursor.getInt(_cursorIndexOfNightModeCustomFontColorGradient);
            final int _tmpCustomFontColorFinal_1;
            _tmpCustomFontColorFinal_1 = _cursor.getInt(_cursorIndexOfNightModeCustomFontColorFinal);
            final int _tmpCustomBackgroundColorGradient_1;
            _tmpCustomBackgroundColorGradient_1 = _cursor.getInt(_cursorIndexOfNightModeCustomBackgroundColorGradient);
            final int _tmpCustomBackgroundColorFinal_1;
            _tmpCustomBackgroundColorFinal_1 = _cursor.getInt(_cursorIndexOfNightModeCustomBackgroundColorFinal);
            // The night-mode group is built from the `nightMode_` columns in the same argument
            // order.
            _tmpNightMode = new ReaderDaytimeMode(_tmpDefaultColorScheme_1,_tmpIsCustomColorSchemeSelected_1,_tmpCustomFontColorGradient_1,_tmpCustomFontColorFinal_1,_tmpCustomBackgroundColorGradient_1,_tmpCustomBackgroundColorFinal_1);
            // Same constructor call as the one-shot read: day and night modes come before
            // horizontal margin, so any change to the entity constructor must be mirrored here
            // too.
            _result = new ReaderSettingsEntity(_tmpUserId,_tmpReaderMode,_tmpIsNight,_tmpDayMode,_tmpNightMode,_tmpHorizontalMargin,_tmpLineHeight,_tmpAlignMode,_tmpIsHyphenated,_tmpFontType,_tmpFontSize,_tmpIsScreenBrightnessAuto,_tmpScreenBrightness,_tmpBrightnessGesture,_tmpScreenOffTime,_tmpIsAnimationEnabled,_tmpUseVolumeButtons,_tmpOrientation,_tmpShowSystemStatusBar,_tmpShowClock,_tmpShowBattery,_tmpShowProgress,_tmpCustomBarAlpha,_tmpTopLeftTouchZone,_tmpTopCenterTouchZone,_tmpTopRightTouchZone,_tmpCenterLeftTouchZone,_tmpCenterTouchZone,_tmpCenterRightTouchZone,_tmpBottomLeftTouchZone,_tmpBottomCenterTouchZone,_tmpBottomRightTouchZone,_tmpColumnsCount);
          } else {
            // Emitted as null when the user's row is absent, for example after the table changes
            // but this user still has no saved settings.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed. The statement is kept because later invalidations run this
          // callable again with the same binding.
          _cursor.close();
        }
      }

      // The shared query object is returned to its pool only when this callable is finalized,
      // since the Flow may re-run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
