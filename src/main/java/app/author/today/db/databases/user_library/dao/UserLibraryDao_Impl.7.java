package app.author.today.db.databases.user_library.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.author.today.db.convertors.DateConverter;
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb;
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb;
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusConverter;
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;
import kotlinx.datetime.Instant;

public final class UserLibraryDao_Impl extends UserLibraryDao {

    private final RoomDatabase database_field;

    private final EntityInsertionAdapter adapter;

    private final DateConverter dateConverter = new DateConverter();

    private final WorkStatusConverter workStatusConverter = new WorkStatusConverter();

    private final WorkInLibraryStateConverter workInLibraryStateConverter = new WorkInLibraryStateConverter();

    private final WorkFormatConverter workFormatConverter = new WorkFormatConverter();

    private final SharedSQLiteStatement sQLiteStatement;

    /**
     * Returns library rows for one user whose library state is any of the given states and whose
     * format equals the given format. States and format are stored as integers through their
     * converters, and the result is delivered through the continuation.
     */
    @Override
    public Object getWorksByStatusAndFormat(final int userId, final List list, final WorkFormatDb workFormatDb, Continuation continuation) {
        // The SQL is built at call time because the IN clause needs one "?" for each requested
        // library state. A fixed query string cannot hold a list of any length.
        StringBuilder b = StringUtil.newStringBuilder();
        b.append("SELECT * FROM user_library WHERE userId = ");
        b.append("?");
        b.append(" AND inLibraryState IN (");
        // The size is read once and used for the placeholder count, the bind count and the last
        // slot index. If the list changes before the query is built, these stop matching the SQL.
        int size = list.size();
        // An empty list writes "IN ()" with no placeholders. The query then expects only 2 binds,
        // userId in slot 1 and format in slot 2.
        StringUtil.appendPlaceholders(b, size);
        b.append(") AND format = ");
        b.append("?");
        // Bind count is one userId, one placeholder per list element, and one format, so size + 2.
        // For example, a list of 3 states gives 5 bind slots, numbered 1 to 5.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(b.toString(), size + 2);
        query.bindLong(1, userId);
        Iterator it = list.iterator();
        // State placeholders start at slot 2 because slot 1 holds userId, and they are bound in
        // the list's iteration order. Duplicate states just bind the same value twice, and IN
        // matches them once.
        int i = 2;
        while (it.hasNext()) {
            query.bindLong(i, this.workInLibraryStateConverter.toValue((WorkInLibraryStateDb) it.next()));
            i++;
        }
        // The format goes in the last slot, size + 2, right after the placeholders for the states.
        // With 3 states the states fill slots 2 to 4 and the format goes in slot 5.
        query.bindLong(size + 2, this.workFormatConverter.toValue(workFormatDb));
        // The statement is fully bound before the callable runs, so the callable reads no caller
        // arguments. It runs on the coroutine path without a transaction, the false argument, and
        // the cancellation signal lets a cancelled coroutine stop the read.
        return CoroutinesRoom.execute(this.database_field, false, DBUtil.createCancellationSignal(), new Callable<List<WorkMetaInfoDb>>() {
            @Override
            public List<WorkMetaInfoDb> call() {
                Cursor cursor = DBUtil.query(UserLibraryDao_Impl.getDatabase(UserLibraryDao_Impl.this), query, false, null);
                List<WorkMetaInfoDb> result;
                try {
                    // Every column index is looked up by name before any row is read. If a column
                    // is missing the lookup fails here, not partway through building the list.
                    int userIdIndex = CursorUtil.e(cursor, "userId");
                    int workIdIndex = CursorUtil.e(cursor, "workId");
                    int titleIndex = CursorUtil.e(cursor, "title");
                    int coverUrlIndex = CursorUtil.e(cursor, "coverUrl");
                    int lastModificationTimeIndex = CursorUtil.e(cursor, "lastModificationTime");
                    int lastUpdateTimeIndex = CursorUtil.e(cursor, "lastUpdateTime");
                    int finishTimeIndex = CursorUtil.e(cursor, "finishTime");
                    int isFinishedIndex = CursorUtil.e(cursor, "isFinished");
                    int textLengthIndex = CursorUtil.e(cursor, "textLength");
                    int textLengthLastReadIndex = CursorUtil.e(cursor, "textLengthLastRead");
                    int priceIndex = CursorUtil.e(cursor, "price");
                    int discountIndex = CursorUtil.e(cursor, "discount");
                    int workFormIndex = CursorUtil.e(cursor, "workForm");
                    int statusIndex = CursorUtil.e(cursor, "status");
                    int authorIdIndex = CursorUtil.e(cursor, "authorId");
                    int authorFIOIndex = CursorUtil.e(cursor, "authorFIO");
                    int authorUserNameIndex = CursorUtil.e(cursor, "authorUserName");
                    int originalAuthorIndex = CursorUtil.e(cursor, "originalAuthor");
                    int translatorIndex = CursorUtil.e(cursor, "translator");
                    int coAuthorIdIndex = CursorUtil.e(cursor, "coAuthorId");
                    int coAuthorFIOIndex = CursorUtil.e(cursor, "coAuthorFIO");
                    int coAuthorUserNameIndex = CursorUtil.e(cursor, "coAuthorUserName");
                    int coAuthorConfirmedIndex = CursorUtil.e(cursor, "coAuthorConfirmed");
                    int secondCoAuthorIdIndex = CursorUtil.e(cursor, "secondCoAuthorId");
                    int secondCoAuthorFIOIndex = CursorUtil.e(cursor, "secondCoAuthorFIO");
                    int secondCoAuthorUserNameIndex = CursorUtil.e(cursor, "secondCoAuthorUserName");
                    int secondCoAuthorConfirmedIndex = CursorUtil.e(cursor, "secondCoAuthorConfirmed");
                    int isPurchasedIndex = CursorUtil.e(cursor, "isPurchased");
                    int userLikeIdIndex = CursorUtil.e(cursor, "userLikeId");
                    int lastReadTimeIndex = CursorUtil.e(cursor, "lastReadTime");
                    int lastChapterIdIndex = CursorUtil.e(cursor, "lastChapterId");
                    int lastChapterProgressIndex = CursorUtil.e(cursor, "lastChapterProgress");
                    int likeCountIndex = CursorUtil.e(cursor, "likeCount");
                    int commentCountIndex = CursorUtil.e(cursor, "commentCount");
                    int collectionCountIndex = CursorUtil.e(cursor, "collectionCount");
                    int rewardCountIndex = CursorUtil.e(cursor, "rewardCount");
                    int addedToLibraryTimeIndex = CursorUtil.e(cursor, "addedToLibraryTime");
                    int inLibraryStateIndex = CursorUtil.e(cursor, "inLibraryState");
                    int privacyDisplayIndex = CursorUtil.e(cursor, "privacyDisplay");
                    int stateIndex = CursorUtil.e(cursor, "state");
                    int isDraftIndex = CursorUtil.e(cursor, "isDraft");
                    int seriesIdIndex = CursorUtil.e(cursor, "seriesId");
                    int seriesOrderIndex = CursorUtil.e(cursor, "seriesOrder");
                    int seriesTitleIndex = CursorUtil.e(cursor, "seriesTitle");
                    int seriesNextWorkIdIndex = CursorUtil.e(cursor, "seriesNextWorkId");
                    int genreIdIndex = CursorUtil.e(cursor, "genreId");
                    int firstSubGenreIdIndex = CursorUtil.e(cursor, "firstSubGenreId");
                    int secondSubGenreIdIndex = CursorUtil.e(cursor, "secondSubGenreId");
                    int lastSyncTimeIndex = CursorUtil.e(cursor, "lastSyncTime");
                    int adultOnlyIndex = CursorUtil.e(cursor, "adultOnly");
                    int enableRedLineIndex = CursorUtil.e(cursor, "enableRedLine");
                    int enableTTSIndex = CursorUtil.e(cursor, "enableTTS");
                    int rewardsEnabledIndex = CursorUtil.e(cursor, "rewardsEnabled");
                    int formatIndex = CursorUtil.e(cursor, "format");
                    int reciterIndex = CursorUtil.e(cursor, "reciter");
                    int afterwordIndex = CursorUtil.e(cursor, "afterword");
                    int marksIndex = CursorUtil.e(cursor, "marks");
                    int purchaseTimeIndex = CursorUtil.e(cursor, "purchaseTime");
                    int likeTimeIndex = CursorUtil.e(cursor, "likeTime");
                    int markTimeIndex = CursorUtil.e(cursor, "markTime");
                    // The list is sized to the row count up front. A query that matches nothing
                    // gives an empty list, never null.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int userId = cursor.getInt(userIdIndex);
                        int workId = cursor.getInt(workIdIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String coverUrl = cursor.isNull(coverUrlIndex) ? null : cursor.getString(coverUrlIndex);
                        // Time columns are read with getLong without an isNull check, so a SQL
                        // NULL arrives as 0 and is then converted from 0 epoch millis.
                        long lastModificationMillis = cursor.getLong(lastModificationTimeIndex);
                        Instant lastModificationTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastModificationMillis);
                        long lastUpdateMillis = cursor.getLong(lastUpdateTimeIndex);
                        Instant lastUpdateTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastUpdateMillis);
                        long finishMillis = cursor.getLong(finishTimeIndex);
                        Instant finishTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(finishMillis);
                        // Booleans are stored as integers, and any nonzero value reads as true.
                        boolean isFinished = cursor.getInt(isFinishedIndex) != 0;
                        int textLength = cursor.getInt(textLengthIndex);
                        int textLengthLastRead = cursor.getInt(textLengthLastReadIndex);
                        double price = cursor.getDouble(priceIndex);
                        double discount = cursor.getDouble(discountIndex);
                        String workForm = cursor.isNull(workFormIndex) ? null : cursor.getString(workFormIndex);
                        // Status, library state, privacy display, entity state and format are
                        // stored as integers and mapped back through their converters. A stored
                        // value is decoded by the same converter type that was used to encode it.
                        int statusValue = cursor.getInt(statusIndex);
                        WorkStatusDb status = UserLibraryDao_Impl.getWorkStatusConverter(UserLibraryDao_Impl.this).fromValue(statusValue);
                        int authorId = cursor.getInt(authorIdIndex);
                        String authorFIO = cursor.isNull(authorFIOIndex) ? null : cursor.getString(authorFIOIndex);
                        String authorUserName = cursor.isNull(authorUserNameIndex) ? null : cursor.getString(authorUserNameIndex);
                        String originalAuthor = cursor.isNull(originalAuthorIndex) ? null : cursor.getString(originalAuthorIndex);
                        String translator = cursor.isNull(translatorIndex) ? null : cursor.getString(translatorIndex);
                        // Columns that may be NULL are read as boxed values after an isNull check.
                        // Reading them with getInt would turn a stored NULL into 0.
                        Integer coAuthorId = cursor.isNull(coAuthorIdIndex) ? null : Integer.valueOf(cursor.getInt(coAuthorIdIndex));
                        String coAuthorFIO = cursor.isNull(coAuthorFIOIndex) ? null : cursor.getString(coAuthorFIOIndex);
                        String coAuthorUserName = cursor.isNull(coAuthorUserNameIndex) ? null : cursor.getString(coAuthorUserNameIndex);
                        // Nullable booleans keep three states. SQL NULL becomes null, 0 becomes
                        // false, and any other value becomes true.
                        Integer coAuthorConfirmedValue = cursor.isNull(coAuthorConfirmedIndex) ? null : Integer.valueOf(cursor.getInt(coAuthorConfirmedIndex));
                        Boolean coAuthorConfirmed = coAuthorConfirmedValue == null ? null : Boolean.valueOf(coAuthorConfirmedValue.intValue() != 0);
                        Integer secondCoAuthorId = cursor.isNull(secondCoAuthorIdIndex) ? null : Integer.valueOf(cursor.getInt(secondCoAuthorIdIndex));
                        String secondCoAuthorFIO = cursor.isNull(secondCoAuthorFIOIndex) ? null : cursor.getString(secondCoAuthorFIOIndex);
                        String secondCoAuthorUserName = cursor.isNull(secondCoAuthorUserNameIndex) ? null : cursor.getString(secondCoAuthorUserNameIndex);
                        Integer secondCoAuthorConfirmedValue = cursor.isNull(secondCoAuthorConfirmedIndex) ? null : Integer.valueOf(cursor.getInt(secondCoAuthorConfirmedIndex));
                        Boolean secondCoAuthorConfirmed = secondCoAuthorConfirmedValue == null ? null : Boolean.valueOf(secondCoAuthorConfirmedValue.intValue() != 0);
                        boolean isPurchased = cursor.getInt(isPurchasedIndex) != 0;
                        int userLikeId = cursor.getInt(userLikeIdIndex);
                        long lastReadMillis = cursor.getLong(lastReadTimeIndex);
                        Instant lastReadTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastReadMillis);
                        Integer lastChapterId = cursor.isNull(lastChapterIdIndex) ? null : Integer.valueOf(cursor.getInt(lastChapterIdIndex));
                        double lastChapterProgress = cursor.getDouble(lastChapterProgressIndex);
                        int likeCount = cursor.getInt(likeCountIndex);
                        int commentCount = cursor.getInt(commentCountIndex);
                        int collectionCount = cursor.getInt(collectionCountIndex);
                        int rewardCount = cursor.getInt(rewardCountIndex);
                        long addedToLibraryMillis = cursor.getLong(addedToLibraryTimeIndex);
                        Instant addedToLibraryTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(addedToLibraryMillis);
                        int inLibraryStateValue = cursor.getInt(inLibraryStateIndex);
                        WorkInLibraryStateDb inLibraryState = UserLibraryDao_Impl.getWorkInLibraryStateConverter(UserLibraryDao_Impl.this).fromValue(inLibraryStateValue);
                        int privacyDisplayValue = cursor.getInt(privacyDisplayIndex);
                        PrivacyWorkDisplayDb privacyDisplay = UserLibraryDao_Impl.getPrivacyWorkDisplayConverter(UserLibraryDao_Impl.this).fromValue(privacyDisplayValue);
                        int stateValue = cursor.getInt(stateIndex);
                        EntityStateDb entityState = UserLibraryDao_Impl.getEntityStateConverter(UserLibraryDao_Impl.this).fromValue(stateValue);
                        boolean isDraft = cursor.getInt(isDraftIndex) != 0;
                        Integer seriesId = cursor.isNull(seriesIdIndex) ? null : Integer.valueOf(cursor.getInt(seriesIdIndex));
                        Integer seriesOrder = cursor.isNull(seriesOrderIndex) ? null : Integer.valueOf(cursor.getInt(seriesOrderIndex));
                        String seriesTitle = cursor.isNull(seriesTitleIndex) ? null : cursor.getString(seriesTitleIndex);
                        Integer seriesNextWorkId = cursor.isNull(seriesNextWorkIdIndex) ? null : Integer.valueOf(cursor.getInt(seriesNextWorkIdIndex));
                        Integer genreId = cursor.isNull(genreIdIndex) ? null : Integer.valueOf(cursor.getInt(genreIdIndex));
                        Integer firstSubGenreId = cursor.isNull(firstSubGenreIdIndex) ? null : Integer.valueOf(cursor.getInt(firstSubGenreIdIndex));
                        Integer secondSubGenreId = cursor.isNull(secondSubGenreIdIndex) ? null : Integer.valueOf(cursor.getInt(secondSubGenreIdIndex));
                        long lastSyncMillis = cursor.getLong(lastSyncTimeIndex);
                        Instant lastSyncTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(lastSyncMillis);
                        boolean adultOnly = cursor.getInt(adultOnlyIndex) != 0;
                        boolean enableRedLine = cursor.getInt(enableRedLineIndex) != 0;
                        boolean enableTTS = cursor.getInt(enableTTSIndex) != 0;
                        boolean rewardsEnabled = cursor.getInt(rewardsEnabledIndex) != 0;
                        int formatValue = cursor.getInt(formatIndex);
                        WorkFormatDb workFormat = UserLibraryDao_Impl.getWorkFormatConverter(UserLibraryDao_Impl.this).fromValue(formatValue);
                        String reciter = cursor.isNull(reciterIndex) ? null : cursor.getString(reciterIndex);
                        String afterword = cursor.isNull(afterwordIndex) ? null : cursor.getString(afterwordIndex);
                        // Marks are stored as a single string, or NULL, and the converter turns
                        // that string into a list.
                        String marksValue = cursor.isNull(marksIndex) ? null : cursor.getString(marksIndex);
                        List marks = UserLibraryDao_Impl.getIntListConverter(UserLibraryDao_Impl.this).fromString(marksValue);
                        long purchaseMillis = cursor.getLong(purchaseTimeIndex);
                        Instant purchaseTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(purchaseMillis);
                        long likeMillis = cursor.getLong(likeTimeIndex);
                        Instant likeTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(likeMillis);
                        long markMillis = cursor.getLong(markTimeIndex);
                        Instant markTime = UserLibraryDao_Impl.getDateConverter(UserLibraryDao_Impl.this).fromEpochMillis(markMillis);
                        // The constructor arguments are positional, so their order must match the
                        // WorkMetaInfoDb constructor exactly. A column added to the entity needs
                        // its read and its argument placed at the same position.
                        result.add(new WorkMetaInfoDb(userId, workId, title, coverUrl, lastModificationTime, lastUpdateTime, finishTime, isFinished, textLength, textLengthLastRead, price, discount, workForm,
                                status, authorId, authorFIO, authorUserName, originalAuthor, translator, coAuthorId, coAuthorFIO, coAuthorUserName, coAuthorConfirmed, secondCoAuthorId, secondCoAuthorFIO, secondCoAuthorUserName, secondCoAuthorConfirmed, isPurchased, userLikeId, lastReadTime,
                                lastChapterId, lastChapterProgress, likeCount, commentCount, collectionCount, rewardCount, addedToLibraryTime, inLibraryState, privacyDisplay, entityState, isDraft, seriesId, seriesOrder, seriesTitle,
                                seriesNextWorkId, genreId, firstSubGenreId, secondSubGenreId, lastSyncTime, adultOnly, enableRedLine, enableTTS, rewardsEnabled, workFormat, reciter, afterword, marks,
                                purchaseTime, likeTime, markTime));
                    }
                } finally {
                    // The cursor is closed and the query handed back in finally, so both happen
                    // even if building a row throws. The query holds its bindings until this point
                    // because it is used only inside this callable.
                    cursor.close();
                    query.h();
                }
                return result;
            }
        }, continuation);
    }

}
