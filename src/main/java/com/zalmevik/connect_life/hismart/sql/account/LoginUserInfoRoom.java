/*
 * Room database with one table, opened lazily as a process-wide singleton. Callers get the DAO
 * from loginUserInfoProvider and then read, insert, update or delete rows keyed by customer id.
 */
package com.zalmevik.connect_life.hismart.sql.account;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Entity;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.PrimaryKey;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import com.zalmevik.connect_life.core.utils.SPUtils;
import java.util.List;

/**
 * The users who signed in on this device, one row each: what the sign-in list shows and what signs
 * them in again.
 */
@Database(entities = {LoginUserInfoRoom.LoginUserInfo.class}, version = 1, exportSchema = false)
public abstract class LoginUserInfoRoom extends RoomDatabase {
    // Set once, under the class lock in loginUserInfoProvider, and then kept for the life of the
    // process.
    private static LoginUserInfoRoom database;

    @Entity(tableName = "login_user_info")
    public static class LoginUserInfo {
        /**
         * Primary key: inserting an id that is already present replaces the whole row, so signing
         * in the same customer twice still leaves one row.
         */
        @PrimaryKey @NonNull public String customer_id = "";
        public String login_name;
        public String email;
        public String psw;
        public String refresh_token;
        public String login_source;
        public String third_platform_id;
        public String first_name;
        public String last_name;
        public String photo_url;
    }

    @Dao
    public interface LoginUserInfoDao {
        /**
         * The query has no ORDER BY, so rows come back in no set order.
         */
        @Query("SELECT * FROM login_user_info")
        List<LoginUserInfo> getAll();

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(LoginUserInfo loginUserInfo);

        /**
         * Changes only refresh_token; if no row has that id, nothing is updated and no error is
         * raised.
         */
        @Query("UPDATE login_user_info SET refresh_token = :refreshToken WHERE customer_id = :customerId")
        void updateRefreshToken(String refreshToken, String customerId);

        @Query("DELETE FROM login_user_info WHERE customer_id = :customerId")
        void deleteById(String customerId);
    }

    public abstract LoginUserInfoDao loginUserInfoDao();

    /**
     * The screens read it on the main thread too.
     */
    public static synchronized LoginUserInfoDao loginUserInfoProvider() {
        // Because the method is synchronized, two first callers get the same instance instead of
        // each building the database.
        if (database == null) {
            database = Room.databaseBuilder(SPUtils.INSTANCE.getContext(), LoginUserInfoRoom.class, "login_user_info.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return database.loginUserInfoDao();
    }
}
