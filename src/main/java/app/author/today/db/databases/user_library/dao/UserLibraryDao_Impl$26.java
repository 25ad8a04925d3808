/*
 * Turns the first row of a Room query into a WorkMetaInfoDb, or null when the result is empty.
 * call runs the bound query against the database it gets from dao and looks up every column index
 * by name. It then reads each column into a local whose Java type matches the entity field, and
 * passes all the locals by position to the WorkMetaInfoDb constructor. Timestamps, enum codes and
 * the marks list go through converters that the dao supplies. Both fields must be set before call
 * runs. The cursor is closed and the query released on every exit path, including exceptions.
 */
package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb;
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb;
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;

import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.datetime.Instant;

// Reads the first row of the query as a WorkMetaInfoDb, or null when there is none.
class UserLibraryDao_Impl$26 implements Callable<WorkMetaInfoDb> {
    /**
     * Bound statement that call executes; it is released in the finally block, so it belongs to
     * this callable and must not be reused after call returns.
     */
    RoomSQLiteQuery query;
    /**
     * Gives access to the database and to every type converter, all reached through static getters
     * on UserLibraryDao_Impl rather than through fields held here.
     */
    UserLibraryDao_Impl dao;

    /**
     * Builds the result in three phases: resolve column indexes, read the first row field by
     * field, then construct the entity. Any exception from a lookup, a read or a converter still
     * reaches the finally block.
     */
    @Override
    public WorkMetaInfoDb call() {
        // The false argument asks DBUtil not to copy the result into memory, and the null argument
        // means no cancellation signal. The cursor therefore stays live and has to be closed,
        // which the finally block does.
        final Cursor _cursor = DBUtil.query(UserLibraryDao_Impl.getDb(dao), query, false, null);
        try {
            // Each lookup throws if the named column is absent from the result set. Because the
            // lookups run before moveToFirst, a query whose column names or aliases don't match
            // these strings fails even when it returns no rows.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfLastModificationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModificationTime");
            final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
            final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
            final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
            final int _cursorIndexOfTextLength = CursorUtil.getColumnIndexOrThrow(_cursor, "textLength");
            final int _cursorIndexOfTextLengthLastRead = CursorUtil.getColumnIndexOrThrow(_cursor, "textLengthLastRead");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            final int _cursorIndexOfWorkForm = CursorUtil.getColumnIndexOrThrow(_cursor, "workForm");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorId");
            final int _cursorIndexOfAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "authorFIO");
            final int _cursorIndexOfAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUserName");
            final int _cursorIndexOfOriginalAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "originalAuthor");
            final int _cursorIndexOfTranslator = CursorUtil.getColumnIndexOrThrow(_cursor, "translator");
            final int _cursorIndexOfCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorId");
            final int _cursorIndexOfCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorFIO");
            final int _cursorIndexOfCoAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorUserName");
            final int _cursorIndexOfCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "coAuthorConfirmed");
            final int _cursorIndexOfSecondCoAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorId");
            final int _cursorIndexOfSecondCoAuthorFIO = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorFIO");
            final int _cursorIndexOfSecondCoAuthorUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorUserName");
            final int _cursorIndexOfSecondCoAuthorConfirmed = CursorUtil.getColumnIndexOrThrow(_cursor, "secondCoAuthorConfirmed");
            final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchased");
            final int _cursorIndexOfUserLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "userLikeId");
            final int _cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadTime");
            final int _cursorIndexOfLastChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapterId");
            final int _cursorIndexOfLastChapterProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapterProgress");
            final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
            final int _cursorIndexOfCollectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionCount");
            final int _cursorIndexOfRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardCount");
            final int _cursorIndexOfAddedToLibraryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addedToLibraryTime");
            final int _cursorIndexOfInLibraryState = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryState");
            final int _cursorIndexOfPrivacyDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyDisplay");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "isDraft");
            final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
            final int _cursorIndexOfSeriesOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesOrder");
            final int _cursorIndexOfSeriesTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesTitle");
            final int _cursorIndexOfSeriesNextWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesNextWorkId");
            final int _cursorIndexOfGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "genreId");
            final int _cursorIndexOfFirstSubGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "firstSubGenreId");
            final int _cursorIndexOfSecondSubGenreId = CursorUtil.getColumnIndexOrThrow(_cursor, "secondSubGenreId");
            final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncTime");
            final int _cursorIndexOfAdultOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "adultOnly");
            final int _cursorIndexOfEnableRedLine = CursorUtil.getColumnIndexOrThrow(_cursor, "enableRedLine");
            final int _cursorIndexOfEnableTTS = CursorUtil.getColumnIndexOrThrow(_cursor, "enableTTS");
            final int _cursorIndexOfRewardsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rewardsEnabled");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfReciter = CursorUtil.getColumnIndexOrThrow(_cursor, "reciter");
            final int _cursorIndexOfAfterword = CursorUtil.getColumnIndexOrThrow(_cursor, "afterword");
            final int _cursorIndexOfMarks = CursorUtil.getColumnIndexOrThrow(_cursor, "marks");
            final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
            final int _cursorIndexOfLikeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "likeTime");
            final int _cursorIndexOfMarkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "markTime");
            final WorkMetaInfoDb _result;
            // Only the first row is read. When the query returns several rows the rest are
            // ignored, and when it returns none the result is null instead of an exception.
            if (_cursor.moveToFirst()) {
                final int _tmpUserId;
                // Columns mapped to Java primitives are read directly with no isNull test, so the
                // entity relies on these columns never holding SQL NULL.
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpWorkId;
                _tmpWorkId = _cursor.getInt(_cursorIndexOfWorkId);
                final String _tmpTitle;
                // Nullable text columns test isNull first, so an SQL NULL becomes a Java null
                // explicitly instead of depending on what getString returns for NULL.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                final Instant _tmpLastModificationTime;
                final long _rawLastModificationTime;
                // Timestamp columns are read as raw longs with no null test, and the number is
                // handed to the dao's date converter unchanged. The converter alone decides how
                // the number becomes an Instant.
                _rawLastModificationTime = _cursor.getLong(_cursorIndexOfLastModificationTime);
                _tmpLastModificationTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawLastModificationTime);
                final Instant _tmpLastUpdateTime;
                final long _rawLastUpdateTime;
                _rawLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                _tmpLastUpdateTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawLastUpdateTime);
                final Instant _tmpFinishTime;
                final long _rawFinishTime;
                _rawFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
                _tmpFinishTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawFinishTime);
                final boolean _tmpIsFinished;
                final int _rawIsFinished;
                _rawIsFinished = _cursor.getInt(_cursorIndexOfIsFinished);
                // SQLite has no boolean type, so the flag is stored as an integer and any nonzero
                // value counts as true. For example 1 gives true, 0 gives false, and -1 also gives
                // true.
                _tmpIsFinished = _rawIsFinished != 0;
                final int _tmpTextLength;
                _tmpTextLength = _cursor.getInt(_cursorIndexOfTextLength);
                final int _tmpTextLengthLastRead;
                _tmpTextLengthLastRead = _cursor.getInt(_cursorIndexOfTextLengthLastRead);
                final double _tmpPrice;
                // Price and discount are read as doubles straight from their columns, with no
                // rounding or null handling here.
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                final double _tmpDiscount;
                _tmpDiscount = _cursor.getDouble(_cursorIndexOfDiscount);
                final String _tmpWorkForm;
                if (_cursor.isNull(_cursorIndexOfWorkForm)) {
                    _tmpWorkForm = null;
                } else {
                    _tmpWorkForm = _cursor.getString(_cursorIndexOfWorkForm);
                }
                final WorkStatusDb _tmpStatus;
                final int _rawStatus;
                _rawStatus = _cursor.getInt(_cursorIndexOfStatus);
                // The status column holds an integer code that the dao's WorkStatusDb converter
                // maps to an enum constant. Handling of codes with no matching constant is left to
                // that converter.
                _tmpStatus = UserLibraryDao_Impl.getWorkStatusConverter(dao).fromValue(_rawStatus);
                final int _tmpAuthorId;
                _tmpAuthorId = _cursor.getInt(_cursorIndexOfAuthorId);
                final String _tmpAuthorFIO;
                if (_cursor.isNull(_cursorIndexOfAuthorFIO)) {
                    _tmpAuthorFIO = null;
                } else {
                    _tmpAuthorFIO = _cursor.getString(_cursorIndexOfAuthorFIO);
                }
                final String _tmpAuthorUserName;
                if (_cursor.isNull(_cursorIndexOfAuthorUserName)) {
                    _tmpAuthorUserName = null;
                } else {
                    _tmpAuthorUserName = _cursor.getString(_cursorIndexOfAuthorUserName);
                }
                final String _tmpOriginalAuthor;
                if (_cursor.isNull(_cursorIndexOfOriginalAuthor)) {
                    _tmpOriginalAuthor = null;
                } else {
                    _tmpOriginalAuthor = _cursor.getString(_cursorIndexOfOriginalAuthor);
                }
                final String _tmpTranslator;
                if (_cursor.isNull(_cursorIndexOfTranslator)) {
                    _tmpTranslator = null;
                } else {
                    _tmpTranslator = _cursor.getString(_cursorIndexOfTranslator);
                }
                // The co-author id is boxed as an Integer so that a NULL column stays null. A work
                // with no co-author then carries null rather than an id of 0.
                final Integer _tmpCoAuthorId;
                if (_cursor.isNull(_cursorIndexOfCoAuthorId)) {
                    _tmpCoAuthorId = null;
                } else {
                    _tmpCoAuthorId = _cursor.getInt(_cursorIndexOfCoAuthorId);
                }
                final String _tmpCoAuthorFIO;
                if (_cursor.isNull(_cursorIndexOfCoAuthorFIO)) {
                    _tmpCoAuthorFIO = null;
                } else {
                    _tmpCoAuthorFIO = _cursor.getString(_cursorIndexOfCoAuthorFIO);
                }
                final String _tmpCoAuthorUserName;
                if (_cursor.isNull(_cursorIndexOfCoAuthorUserName)) {
                    _tmpCoAuthorUserName = null;
                } else {
                    _tmpCoAuthorUserName = _cursor.getString(_cursorIndexOfCoAuthorUserName);
                }
                final Boolean _tmpCoAuthorConfirmed;
                // The confirmation flag has three states. NULL gives null, 0 gives false, and any
                // other integer, such as 1 or 5, gives true. The raw value is boxed first so the
                // null case survives the conversion.
                final Integer _rawCoAuthorConfirmed;
                if (_cursor.isNull(_cursorIndexOfCoAuthorConfirmed)) {
                    _rawCoAuthorConfirmed = null;
                } else {
                    _rawCoAuthorConfirmed = _cursor.getInt(_cursorIndexOfCoAuthorConfirmed);
                }
                _tmpCoAuthorConfirmed = _rawCoAuthorConfirmed == null ? null : _rawCoAuthorConfirmed != 0;
                final Integer _tmpSecondCoAuthorId;
                if (_cursor.isNull(_cursorIndexOfSecondCoAuthorId)) {
                    _tmpSecondCoAuthorId = null;
                } else {
                    _tmpSecondCoAuthorId = _cursor.getInt(_cursorIndexOfSecondCoAuthorId);
                }
                final String _tmpSecondCoAuthorFIO;
                if (_cursor.isNull(_cursorIndexOfSecondCoAuthorFIO)) {
                    _tmpSecondCoAuthorFIO = null;
                } else {
                    _tmpSecondCoAuthorFIO = _cursor.getString(_cursorIndexOfSecondCoAuthorFIO);
                }
                final String _tmpSecondCoAuthorUserName;
                if (_cursor.isNull(_cursorIndexOfSecondCoAuthorUserName)) {
                    _tmpSecondCoAuthorUserName = null;
                } else {
                    _tmpSecondCoAuthorUserName = _cursor.getString(_cursorIndexOfSecondCoAuthorUserName);
                }
                // The second co-author uses the same three-state mapping as the first: NULL gives
                // null, 0 gives false, and anything else gives true.
                final Boolean _tmpSecondCoAuthorConfirmed;
                final Integer _rawSecondCoAuthorConfirmed;
                if (_cursor.isNull(_cursorIndexOfSecondCoAuthorConfirmed)) {
                    _rawSecondCoAuthorConfirmed = null;
                } else {
                    _rawSecondCoAuthorConfirmed = _cursor.getInt(_cursorIndexOfSecondCoAuthorConfirmed);
                }
                _tmpSecondCoAuthorConfirmed = _rawSecondCoAuthorConfirmed == null ? null : _rawSecondCoAuthorConfirmed != 0;
                final boolean _tmpIsPurchased;
                final int _rawIsPurchased;
                _rawIsPurchased = _cursor.getInt(_cursorIndexOfIsPurchased);
                // Purchase status is a non-null flag, so a zero or nonzero integer maps directly
                // to false or true.
                _tmpIsPurchased = _rawIsPurchased != 0;
                final int _tmpUserLikeId;
                // Unlike the co-author ids, the like id is a primitive int with no null path, so
                // this column is expected to always hold a value.
                _tmpUserLikeId = _cursor.getInt(_cursorIndexOfUserLikeId);
                final Instant _tmpLastReadTime;
                final long _rawLastReadTime;
                _rawLastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _tmpLastReadTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawLastReadTime);
                // The last chapter id may be NULL, for example when nothing has been read yet, and
                // the boxed Integer keeps that distinct from chapter 0.
                final Integer _tmpLastChapterId;
                if (_cursor.isNull(_cursorIndexOfLastChapterId)) {
                    _tmpLastChapterId = null;
                } else {
                    _tmpLastChapterId = _cursor.getInt(_cursorIndexOfLastChapterId);
                }
                final double _tmpLastChapterProgress;
                // Chapter progress is a non-null double read directly from its column.
                _tmpLastChapterProgress = _cursor.getDouble(_cursorIndexOfLastChapterProgress);
                final int _tmpLikeCount;
                _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                final int _tmpCollectionCount;
                _tmpCollectionCount = _cursor.getInt(_cursorIndexOfCollectionCount);
                final int _tmpRewardCount;
                _tmpRewardCount = _cursor.getInt(_cursorIndexOfRewardCount);
                final Instant _tmpAddedToLibraryTime;
                final long _rawAddedToLibraryTime;
                _rawAddedToLibraryTime = _cursor.getLong(_cursorIndexOfAddedToLibraryTime);
                _tmpAddedToLibraryTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawAddedToLibraryTime);
                final WorkInLibraryStateDb _tmpInLibraryState;
                final int _rawInLibraryState;
                _rawInLibraryState = _cursor.getInt(_cursorIndexOfInLibraryState);
                // The library state and the privacy display each have their own converter on the
                // dao, which turns the stored integer code into the matching enum constant.
                _tmpInLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(dao).fromValue(_rawInLibraryState);
                final PrivacyWorkDisplayDb _tmpPrivacyDisplay;
                final int _rawPrivacyDisplay;
                _rawPrivacyDisplay = _cursor.getInt(_cursorIndexOfPrivacyDisplay);
                _tmpPrivacyDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(dao).fromValue(_rawPrivacyDisplay);
                final EntityStateDb _tmpState;
                final int _rawState;
                _rawState = _cursor.getInt(_cursorIndexOfState);
                // The entity state uses a separate converter from the library state even though
                // both columns hold integer codes, so each code space is mapped independently.
                _tmpState = UserLibraryDao_Impl.getEntityStateConverter(dao).fromValue(_rawState);
                final boolean _tmpIsDraft;
                final int _rawIsDraft;
                _rawIsDraft = _cursor.getInt(_cursorIndexOfIsDraft);
                _tmpIsDraft = _rawIsDraft != 0;
                // All series and genre identifiers are nullable Integers, so a work outside a
                // series or without sub-genres keeps null in these fields.
                final Integer _tmpSeriesId;
                if (_cursor.isNull(_cursorIndexOfSeriesId)) {
                    _tmpSeriesId = null;
                } else {
                    _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
                }
                final Integer _tmpSeriesOrder;
                if (_cursor.isNull(_cursorIndexOfSeriesOrder)) {
                    _tmpSeriesOrder = null;
                } else {
                    _tmpSeriesOrder = _cursor.getInt(_cursorIndexOfSeriesOrder);
                }
                final String _tmpSeriesTitle;
                if (_cursor.isNull(_cursorIndexOfSeriesTitle)) {
                    _tmpSeriesTitle = null;
                } else {
                    _tmpSeriesTitle = _cursor.getString(_cursorIndexOfSeriesTitle);
                }
                final Integer _tmpSeriesNextWorkId;
                if (_cursor.isNull(_cursorIndexOfSeriesNextWorkId)) {
                    _tmpSeriesNextWorkId = null;
                } else {
                    _tmpSeriesNextWorkId = _cursor.getInt(_cursorIndexOfSeriesNextWorkId);
                }
                final Integer _tmpGenreId;
                if (_cursor.isNull(_cursorIndexOfGenreId)) {
                    _tmpGenreId = null;
                } else {
                    _tmpGenreId = _cursor.getInt(_cursorIndexOfGenreId);
                }
                final Integer _tmpFirstSubGenreId;
                if (_cursor.isNull(_cursorIndexOfFirstSubGenreId)) {
                    _tmpFirstSubGenreId = null;
                } else {
                    _tmpFirstSubGenreId = _cursor.getInt(_cursorIndexOfFirstSubGenreId);
                }
                final Integer _tmpSecondSubGenreId;
                if (_cursor.isNull(_cursorIndexOfSecondSubGenreId)) {
                    _tmpSecondSubGenreId = null;
                } else {
                    _tmpSecondSubGenreId = _cursor.getInt(_cursorIndexOfSecondSubGenreId);
                }
                final Instant _tmpLastSyncTime;
                final long _rawLastSyncTime;
                _rawLastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
                _tmpLastSyncTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawLastSyncTime);
                final boolean _tmpAdultOnly;
                final int _rawAdultOnly;
                _rawAdultOnly = _cursor.getInt(_cursorIndexOfAdultOnly);
                _tmpAdultOnly = _rawAdultOnly != 0;
                final boolean _tmpEnableRedLine;
                final int _rawEnableRedLine;
                _rawEnableRedLine = _cursor.getInt(_cursorIndexOfEnableRedLine);
                _tmpEnableRedLine = _rawEnableRedLine != 0;
                final boolean _tmpEnableTTS;
                final int _rawEnableTTS;
                _rawEnableTTS = _cursor.getInt(_cursorIndexOfEnableTTS);
                _tmpEnableTTS = _rawEnableTTS != 0;
                final boolean _tmpRewardsEnabled;
                final int _rawRewardsEnabled;
                _rawRewardsEnabled = _cursor.getInt(_cursorIndexOfRewardsEnabled);
                _tmpRewardsEnabled = _rawRewardsEnabled != 0;
                final WorkFormatDb _tmpFormat;
                final int _rawFormat;
                _rawFormat = _cursor.getInt(_cursorIndexOfFormat);
                // The format column is an integer code turned into a WorkFormatDb by its own
                // converter, and it is read without a null test like the other enum columns.
                _tmpFormat = UserLibraryDao_Impl.getWorkFormatConverter(dao).fromValue(_rawFormat);
                final String _tmpReciter;
                if (_cursor.isNull(_cursorIndexOfReciter)) {
                    _tmpReciter = null;
                } else {
                    _tmpReciter = _cursor.getString(_cursorIndexOfReciter);
                }
                final String _tmpAfterword;
                if (_cursor.isNull(_cursorIndexOfAfterword)) {
                    _tmpAfterword = null;
                } else {
                    _tmpAfterword = _cursor.getString(_cursorIndexOfAfterword);
                }
                final List _tmpMarks;
                final String _rawMarks;
                // The marks column holds JSON text. A NULL column yields a null string, which is
                // still passed on to fromJson, so the converter decides what a missing marks value
                // becomes.
                if (_cursor.isNull(_cursorIndexOfMarks)) {
                    _rawMarks = null;
                } else {
                    _rawMarks = _cursor.getString(_cursorIndexOfMarks);
                }
                // fromJson returns a raw List, and that list is stored in the entity as it is,
                // without an element type check here.
                _tmpMarks = UserLibraryDao_Impl.getIntListConverter(dao).fromJson(_rawMarks);
                final Instant _tmpPurchaseTime;
                final long _rawPurchaseTime;
                _rawPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
                _tmpPurchaseTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawPurchaseTime);
                final Instant _tmpLikeTime;
                final long _rawLikeTime;
                _rawLikeTime = _cursor.getLong(_cursorIndexOfLikeTime);
                _tmpLikeTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawLikeTime);
                final Instant _tmpMarkTime;
                final long _rawMarkTime;
                _rawMarkTime = _cursor.getLong(_cursorIndexOfMarkTime);
                _tmpMarkTime = UserLibraryDao_Impl.getDateConverter(dao).fromEpochMillis(_rawMarkTime);
                // Arguments are positional and must follow the constructor's parameter order
                // exactly. Adding a column means editing three places: the index lookup, the read
                // block and this argument slot. Swapping two arguments of the same type, such as
                // likeCount and commentCount, would still compile but would store wrong values.
                _result = new WorkMetaInfoDb(_tmpUserId,_tmpWorkId,_tmpTitle,_tmpCoverUrl,_tmpLastModificationTime,_tmpLastUpdateTime,_tmpFinishTime,_tmpIsFinished,_tmpTextLength,_tmpTextLengthLastRead,_tmpPrice,_tmpDiscount,_tmpWorkForm,_tmpStatus,_tmpAuthorId,_tmpAuthorFIO,_tmpAuthorUserName,_tmpOriginalAuthor,_tmpTranslator,_tmpCoAuthorId,_tmpCoAuthorFIO,_tmpCoAuthorUserName,_tmpCoAuthorConfirmed,_tmpSecondCoAuthorId,_tmpSecondCoAuthorFIO,_tmpSecondCoAuthorUserName,_tmpSecondCoAuthorConfirmed,_tmpIsPurchased,_tmpUserLikeId,_tmpLastReadTime,_tmpLastChapterId,_tmpLastChapterProgress,_tmpLikeCount,_tmpCommentCount,_tmpCollectionCount,_tmpRewardCount,_tmpAddedToLibraryTime,_tmpInLibraryState,_tmpPrivacyDisplay,_tmpState,_tmpIsDraft,_tmpSeriesId,_tmpSeriesOrder,_tmpSeriesTitle,_tmpSeriesNextWorkId,_tmpGenreId,_tmpFirstSubGenreId,_tmpSecondSubGenreId,_tmpLastSyncTime,_tmpAdultOnly,_tmpEnableRedLine,_tmpEnableTTS,_tmpRewardsEnabled,_tmpFormat,_tmpReciter,_tmpAfterword,_tmpMarks,_tmpPurchaseTime,_tmpLikeTime,_tmpMarkTime);
            } else {
                // An empty result produces null, so callers must handle a missing work.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and the finally block guarantees
            // both happen even when a lookup or a converter throws.
            _cursor.close();
            // release hands the statement back to Room's shared query pool, so the query must not
            // be touched afterwards, and call can only be run once for each bound query.
            query.release();
        }
    }
}
